/*
 * Tests the drawer against a live Parse Server. ParseRest seeds category and statusphoto objects
 * with uploaded files, AppHost launches the home screen, and the helpers read the drawer's and
 * grid's adapters back as plain lists. clear runs both before and after each test, so no test's
 * objects reach the next, and stop then resets Parse and the image loader. The tests cover the
 * SQLite cache, the offline fallback, the grid's paging with its extra row, and when the grid is
 * hidden.
 */
package com.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;
import com.photo.CategoryContainer;
import com.photo.DataBaseHandler;
import com.photo.DataContainer;
import com.photo.ViwePagerItemDisplay;
import com.sia.whatstauts.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The drawer's categories and the image grid, against the Parse Server that backend/run.sh starts. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    @After
    public void clear() throws Exception {
        ParseRest.clear("category");
        ParseRest.clear("statusphoto");
    }

    @After
    public void stop() throws Exception {
        AppHost.stop();
    }

    /**
     * Uploads a file under the name, links it to a new category object and returns the file's URL,
     * which the drawer keeps as the image.
     */
    static String category(String name) throws Exception {
        JSONObject photo = ParseRest.upload(name);
        ParseRest.create("category", new JSONObject().put("name", name).put("photo", photo));
        return photo.getString("url");
    }

    static List<String> titles(List<CategoryContainer> categories) {
        List<String> titles = new ArrayList<>();
        for (CategoryContainer c : categories) {
            // Title and URL joined by a space, so one list compare checks both fields and their
            // order.
            titles.add(c.title + " " + c.image);
        }
        return titles;
    }

    static RecyclerView drawer(MainActivity home) {
        return home.findViewById(R.id.drawerList);
    }

    static List<CategoryContainer> drawerOnceLoaded(MainActivity home, int count) {
        // Polls until the adapter has exactly count items; a cached list of that size satisfies it
        // as well as the server's.
        AppHost.waitFor("the drawer's categories", () -> drawer(home).getAdapter().getItemCount() == count);
        return ((MainActivity.NavigationDrawerAdapter) drawer(home).getAdapter()).data;
    }

    static void tap(RecyclerView list, int position) {
        // Scrolls, then measures and lays out at 600 by 1000 px, so that a view holder exists for
        // the position when it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RecyclerView grid(MainActivity home) {
        return home.findViewById(R.id.recyleritemdata);
    }

    static String header(MainActivity home) {
        return ((TextView) home.findViewById(R.id.tvHeader)).getText().toString();
    }

    @Test
    public void drawerShowsAndCachesTheServersCategories() throws Exception {
        String quotes = category("Quotes");
        String festivals = category("Festivals");
        // Expected with Festivals before Quotes, the reverse of the order they were created in.
        List<String> expected = List.of("Festivals " + festivals, "Quotes " + quotes);

        MainActivity home = AppHost.launch();
        assertEquals(expected, titles(drawerOnceLoaded(home, 2)));
        // Binds a fresh row by hand to check the text the adapter writes: position 1 is Quotes.
        RecyclerView.ViewHolder row = drawer(home).getAdapter().createViewHolder(drawer(home), 0);
        drawer(home).getAdapter().bindViewHolder(row, 1);
        assertEquals("Quotes", ((TextView) row.itemView.findViewById(R.id.category_name)).getText().toString());
        // The same list, in the same order, must have been written to the SQLite cache.
        assertEquals(expected, titles(new DataBaseHandler(home).getAllCategory()));

        // The server out of reach: the cached list shows and stays, and a toast says so once
        // Parse has given up retrying (quickly here).
        AppHost.stop();
        // Retries after 10 ms instead of 1 s, so Parse gives up well within the wait.
        AppHost.parseRetryDelay(10);
        // Re-initialised by hand towards port 9 on the local host, where no server is expected, so
        // requests fail to connect.
        Parse.initialize(new Parse.Configuration.Builder(home.getApplication()).applicationId("whatstauts")
                .server("http://127.0.0.1:9/parse/").build());
        MainActivity offline = AppHost.launch();
        // Before any answer, the drawer already shows the two cached categories.
        assertEquals(expected, titles(drawerOnceLoaded(offline, 2)));
        AppHost.waitFor("the toast", () -> "You are not connected to the Internet".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the cached list is still shown rather than replaced.
        assertEquals(expected, titles(drawerOnceLoaded(offline, 2)));
    }

    static List<String> images(MainActivity home) {
        List<String> urls = new ArrayList<>();
        for (DataContainer d : ((MainActivity.GridAdapter) grid(home).getAdapter()).data) {
            urls.add(d.image);
        }
        return urls;
    }

    @Test
    public void gridPagesThroughTheNewestImagesAndOpensTheViewer() throws Exception {
        category("Diwali");
        List<String> newest = new ArrayList<>();
        // 35 images: more than the 30 of one page, so a second page of 5 must follow.
        for (int i = 0; i < 35; i++) {
            JSONObject image = ParseRest.upload("diwali" + i);
            ParseRest.create("statusphoto", new JSONObject().put("category", "Diwali").put("image", image));
            // Inserted at the front so the list runs newest first; the 2 ms sleep keeps creation
            // times apart.
            newest.add(0, image.getString("url"));
            Thread.sleep(2);
        }
        MainActivity home = AppHost.launch();
        drawerOnceLoaded(home, 1);
        tap(drawer(home), 0);
        // The tap sets the header to the name plus Images and shows the grid before its query
        // returns.
        assertEquals("Diwali Images", header(home));
        assertEquals(View.VISIBLE, grid(home).getVisibility());
        AppHost.waitFor("the first page", () -> grid(home).getAdapter() != null);
        assertEquals(newest.subList(0, 30), images(home));
        // 31 = 30 images plus one row of view type 1 at position 30.
        assertEquals(31, grid(home).getAdapter().getItemCount());
        assertEquals(1, grid(home).getAdapter().getItemViewType(30));

        // Scrolling to the last image asks for the next page; all 35 must then be listed in order.
        grid(home).scrollToPosition(29);
        AppHost.waitFor("the next page", () -> images(home).size() == 35);
        assertEquals(newest, images(home));

        tap(grid(home), 4);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ViwePagerItemDisplay.class.getName(), open.getComponent().getClassName());
        // The viewer opens at the tapped position, 4, and pages over all 35 images, the second
        // page included.
        assertEquals(4, open.getIntExtra("pos", -1));
        ViwePagerItemDisplay viewer = AppHost.<ViwePagerItemDisplay>controller(open).setup().get();
        // The viewer's header is the bare category name, without Images.
        assertEquals("Diwali", ((TextView) viewer.findViewById(R.id.tvHeader)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(35, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void emptyOrUnreachableCategoryAndBackHideTheGrid() throws Exception {
        category("Diwali");
        category("Holi");
        ParseRest.create("statusphoto", new JSONObject().put("category", "Diwali").put("image", ParseRest.upload("diwali")));
        MainActivity home = AppHost.launch();
        drawerOnceLoaded(home, 2);
        tap(drawer(home), 0);
        AppHost.waitFor("Diwali's image", () -> grid(home).getAdapter() != null && images(home).size() == 1);
        // An empty category empties the grid, and is no connection fault.
        tap(drawer(home), 1);
        // The query has finished once its progress dialog is no longer showing.
        AppHost.waitFor("Holi's query", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), images(home));
        // No toast: an empty result is not treated as a connection failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The status-message button hides the grid and restores the home header.
        home.findViewById(R.id.statusmessage).performClick();
        assertEquals(View.GONE, grid(home).getVisibility());
        assertEquals("New Whatsapp Status", header(home));

        tap(drawer(home), 0);
        AppHost.waitFor("Diwali's image", () -> images(home).size() == 1);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so the connection check sees none.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(drawer(home), 1);
        // Offline, the tap shows an alert instead of a query, yet still sets the header and
        // empties the grid.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are not connected to internet!!!", shadowOf(alert).getMessage().toString());
        assertEquals("Holi Images", header(home));
        assertEquals(List.of(), images(home));

        // The first back closes the grid only; the second one finishes the activity.
        home.onBackPressed();
        assertEquals(View.GONE, grid(home).getVisibility());
        assertEquals("New Whatsapp Status", header(home));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

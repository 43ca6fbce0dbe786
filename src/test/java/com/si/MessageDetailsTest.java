/*
 * Checks the message details screen, reached as a user would reach it. AppHost opens a category
 * from home, open taps a row of the message list, which starts details for a result, and back
 * returns that result to the list. Favourites live in SqliteHelper's per-language tables, one row
 * per message in a msg column, and db and saved read them directly. The tests cover paging and the
 * favourite icon, copy and share, saving and removing favourites and what the list shows
 * afterwards, and the ad reload.
 */
package com.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sia.whatstauts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailsTest {
    /**
     * Kept from open so back can hand the result to the list under the request it belongs to.
     */
    IntentForResult request;

    @After
    public void stop() throws Exception {
        AppHost.stop();
    }

    MessageDetails open(StatusTypeActivity list, int position) {
        shadowOf((ListView) list.findViewById(R.id.msglist)).performItemClick(position);
        // The list starts details for a result; the request holds the intent that is then run as
        // details.
        request = shadowOf(list).getNextStartedActivityForResult();
        return AppHost.<MessageDetails>controller(request.intent).setup().get();
    }

    /** Back on the details screen, and its result handed to the list as the system would. */
    void back(MessageDetails details, StatusTypeActivity list) {
        details.onBackPressed();
        // receiveResult calls the list's onActivityResult with the code and data that details set.
        shadowOf(list).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    static SQLiteDatabase db() {
        return new SqliteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static boolean saved(String table, String msg) {
        // True when at least one row holds exactly this message.
        return db().query(table, null, "msg= ?", new String[]{msg}, null, null, null).moveToFirst();
    }

    static int icon(MessageDetails details) {
        // The resource id the icon drawable was created from tells favourite from not.
        return shadowOf(((ImageView) details.findViewById(R.id.faverite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesBySwipeAndButtonsWithTheIconFollowingThePage() throws Exception {
        List<String> love = AppHost.messages("Love-English.txt");
        ContentValues cv = new ContentValues();
        // Marks the third Love message as an English favourite before the screen opens.
        cv.put("msg", love.get(2));
        db().insert("english", null, cv);
        MessageDetails details = open(AppHost.category("Love"), 1);
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals("Love", ((TextView) details.findViewById(R.id.toptext)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.color_love),
                ((ColorDrawable) details.findViewById(R.id.toplyt).getBackground()).getColor());
        // Opened at row 1 of the list, the pager starts on page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.unfavouritemessage, icon(details));
        details.findViewById(R.id.btnnext).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Page 2 holds the saved message, so the icon turns to favourite; it follows every page
        // change, by button or by swipe.
        assertEquals(R.drawable.favourite, icon(details));
        details.findViewById(R.id.btnprev).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.unfavouritemessage, icon(details));
        pager.setCurrentItem(2);
        assertEquals(R.drawable.favourite, icon(details));
        pager.setCurrentItem(0);
        // Previous on page 0 stays at 0 instead of wrapping.
        details.findViewById(R.id.btnprev).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void copiesAndSharesTheMessageOnScreen() throws Exception {
        // Index 1 of the lines after the first, the message at row 1.
        String msg = AppHost.messages("Funny-English.txt").get(1);
        MessageDetails details = open(AppHost.category("Funny"), 1);
        details.findViewById(R.id.btncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(msg, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.shareimg).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Shared as plain text, exactly the message on screen.
        assertEquals(msg, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteSavesAndRemovesInTheLanguagesTable() throws Exception {
        String msg = AppHost.messages("Sad-Hindi.txt").get(0);
        StatusTypeActivity list = AppHost.category("Sad");
        // With Hindi picked, details saves into the hindi table and leaves english untouched.
        StatusTypeActivityTest.pickLanguage(list, R.id.menu_hindi);
        MessageDetails details = open(list, 0);
        details.findViewById(R.id.faverite).performClick();
        assertTrue(saved("hindi", msg));
        assertFalse(saved("english", msg));
        assertEquals(R.drawable.favourite, icon(details));
        details.findViewById(R.id.faverite).performClick();
        assertFalse(saved("hindi", msg));
        assertEquals(R.drawable.unfavouritemessage, icon(details));
        details.onBackPressed();
        // Back sets result code 1 with the category and the language code the list was showing.
        assertEquals(1, shadowOf(details).getResultCode());
        assertEquals("Sad", shadowOf(details).getResultIntent().getStringExtra("category"));
        assertEquals(StatusTypeActivity.hindi, shadowOf(details).getResultIntent().getIntExtra("lang", 0));
    }

    @Test
    public void favouriteListDropsWhatDetailsUnfavourites() throws Exception {
        List<String> life = AppHost.messages("Life-English.txt");
        StatusTypeActivity lifeList = AppHost.category("Life");
        // Favourites the first two Life messages, returning to the list each time as the system
        // would.
        for (int i = 0; i < 2; i++) {
            MessageDetails details = open(lifeList, i);
            details.findViewById(R.id.faverite).performClick();
            back(details, lifeList);
        }
        StatusTypeActivity favourites = AppHost.category("Favourite");
        // The Favourite category lists them in the order saved, and only under English.
        assertEquals(life.subList(0, 2), StatusTypeActivityTest.shown(favourites));
        StatusTypeActivityTest.pickLanguage(favourites, R.id.menu_hindi);
        assertEquals(Arrays.asList(), StatusTypeActivityTest.shown(favourites));
        StatusTypeActivityTest.pickLanguage(favourites, R.id.menu_english);

        MessageDetails details = open(favourites, 0);
        // Opened from the favourites list, unfavouriting drops the page at once: 2 pages become 1.
        details.findViewById(R.id.faverite).performClick();
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(saved("english", life.get(0)));
        // The last one removed, the buttons have no message to act on.
        details.findViewById(R.id.faverite).performClick();
        assertEquals(0, pager.getAdapter().getCount());
        // Further taps with no page left must not throw.
        details.findViewById(R.id.faverite).performClick();
        details.findViewById(R.id.btncopy).performClick();
        details.findViewById(R.id.shareimg).performClick();
        back(details, favourites);
        // The returned result makes the list reload, and it is now empty.
        assertEquals(Arrays.asList(), StatusTypeActivityTest.shown(favourites));
    }

    @Test
    public void interstitialReloadRunsEvery30sWhileResumed() throws Exception {
        StatusTypeActivity list = AppHost.category("Sad");
        shadowOf((ListView) list.findViewById(R.id.msglist)).performItemClick(0);
        // The details intent is built into a controller so the helper can swap the handler between
        // create and resume.
        AppHost.assertAdReloadFollowsResume(AppHost.controller(shadowOf(list).getNextStartedActivity()));
    }
}

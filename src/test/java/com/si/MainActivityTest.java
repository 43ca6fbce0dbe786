/*
 * Checks the home screen launched from the manifest. It covers the fixed list of message
 * categories and where a tap leads, and the popup behind the share icon with its rate, share and
 * more-apps entries. It also covers the rating's fall back from the store app to the web, and the
 * repeating ad reload. Each test launches a fresh MainActivity through AppHost, and stop resets
 * static state after it.
 */
package com.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sia.whatstauts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void stop() throws Exception {
        AppHost.stop();
    }

    @Test
    public void homeListsTheCategoriesAndOpensTheTappedOne() {
        MainActivity activity = AppHost.launch();
        ListView list = activity.findViewById(R.id.listview);
        // Fourteen names in screen order, Favourite last.
        String[] names = {"Attitude", "Birthday", "Good Morning", "Good Night", "Friendship", "Funny",
                "Inspirational", "Life", "Love", "Sad", "Success", "Valentine Day", "Wishes", "Favourite"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtmsg)).getText().toString());
        }
        // Position 8 is Love, which arrives in the started intent's category extra.
        shadowOf(list).performItemClick(8);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Love", next.getStringExtra("category"));
    }

    private View openPopup(MainActivity activity) {
        activity.findViewById(R.id.shareimg).performClick();
        // Reads the newest popup from the application shadow, so each call gets the window that
        // its click just opened.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void popupRatesSharesAndShowsMoreApps() {
        MainActivity activity = AppHost.launch();
        openPopup(activity).findViewById(R.id.menu_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.sia.whatstauts", rate.getDataString());

        openPopup(activity).findViewById(R.id.menu_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end is fixed, so any text before the store link passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sia.whatstauts"));

        openPopup(activity).findViewById(R.id.menu_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebWhenNothingHandlesTheMarket() {
        MainActivity activity = AppHost.launch();
        // With activity checks on, starting an intent that nothing resolves throws, as on a
        // device.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only the web form of the store page resolves, so the rate click must fall back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.sia.whatstauts")),
                new android.content.pm.ResolveInfo());
        openPopup(activity).findViewById(R.id.menu_rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.sia.whatstauts",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialReloadRunsEvery30sWhileResumed() throws Exception {
        // Passes the launcher controller itself, since the helper must create the activity to swap
        // its handler.
        AppHost.assertAdReloadFollowsResume(AppHost.launcher());
    }
}

/*
 * Robolectric tests for the screen that lists one category's status messages. Each test opens a
 * category through AppHost and compares the ListView's adapter items with the text that
 * AppHost.messages gives for that category and language file. The tests also check the header
 * title and bar colour, the styling of the heading rows in Wishes, and the reloading done by the
 * language popup. The last test opens a category from the home list and checks the timed ad
 * reload. AppHost.stop runs after every test.
 */
package com.si;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sia.whatstauts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusTypeActivityTest {

    @After
    public void stop() throws Exception {
        AppHost.stop();
    }

    /**
     * Reads the items straight from the adapter instead of from the drawn rows, so every message
     * counts, including those scrolled off screen.
     */
    static List<String> shown(StatusTypeActivity activity) {
        ListView list = activity.findViewById(R.id.msglist);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add((String) list.getAdapter().getItem(i));
        }
        return texts;
    }

    static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    @Test
    public void categoryShowsItsMessagesTitleAndColour() throws Exception {
        StatusTypeActivity activity = AppHost.category("Good Night");
        assertEquals(AppHost.messages("GN-English.txt"), shown(activity));
        assertEquals("Good Night", ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(color(R.color.color_goodnight),
                ((ColorDrawable) activity.findViewById(R.id.topbar).getBackground()).getColor());
    }

    @Test
    public void wishesDrawsHeadingLinesAsHeadings() throws Exception {
        StatusTypeActivity activity = AppHost.category("Wishes");
        ListView list = activity.findViewById(R.id.msglist);
        assertEquals(AppHost.messages("Wishes-English.txt"), shown(activity));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView gives the adapter no recycled row, so each position's
            // own styling is what gets checked.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            // Exactly these three texts must get both the wishes colour background and bold italic
            // type, and every other row must have neither.
            boolean heading = row.getText().toString().matches("Happy Diwali|Christmas|Happy new year");
            assertEquals(heading, row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == color(R.color.color_wishes));
            assertEquals(heading, row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD_ITALIC);
        }
    }

    static void pickLanguage(StatusTypeActivity activity, int item) {
        activity.findViewById(R.id.dropdownarrow).performClick();
        // Clicking the arrow opens a PopupWindow, and Robolectric's shadow application keeps the
        // latest one, whose content view holds the language items.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
    }

    @Test
    public void languagePopupReloadsTheList() throws Exception {
        StatusTypeActivity activity = AppHost.category("Love");
        pickLanguage(activity, R.id.menu_hindi);
        assertEquals(AppHost.messages("Love-Hindi.txt"), shown(activity));
        pickLanguage(activity, R.id.menu_guajarati);
        assertEquals(AppHost.messages("Love-Gujarati.txt"), shown(activity));
        pickLanguage(activity, R.id.menu_english);
        assertEquals(AppHost.messages("Love-English.txt"), shown(activity));
    }

    @Test
    public void startAppReloadRunsEvery30sWhileResumed() throws Exception {
        MainActivity home = AppHost.launch();
        // Clicking the first home item starts the category screen, and the intent Robolectric
        // recorded for it is handed to AppHost.controller for the resume and reload check.
        shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
        AppHost.assertAdReloadFollowsResume(AppHost.controller(shadowOf(home).getNextStartedActivity()));
    }
}

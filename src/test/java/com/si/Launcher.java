/*
 * Prints, for a person running it by hand, what the launched home screen shows once the drawer has
 * heard from the server or given up. It reports the header, the home list's categories, each
 * drawer category with its image URL, and any toast. It asserts nothing and does not call
 * AppHost.stop.
 */
package com.si;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sia.whatstauts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part in starting the app: runs the launcher activity that the manifest names, with
 * the app's Application, and prints what the home screen shows. Run it on its own (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws InterruptedException {
        MainActivity home = AppHost.launch();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        // A new adapter object marks the server's answer, so the loop compares identity, not
        // contents.
        RecyclerView.Adapter<?> cached = drawer.getAdapter();
        // The server's answer replaces the drawer's cached list or shows a toast; it may have
        // come already, so this waits a few seconds at most.
        for (int i = 0; i < 100 && drawer.getAdapter() == cached && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("Title: " + ((TextView) home.findViewById(R.id.tvHeader)).getText());
        ListView list = home.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Category: " + list.getAdapter().getItem(i));
        }
        for (com.photo.CategoryContainer c : ((MainActivity.NavigationDrawerAdapter) drawer.getAdapter()).data) {
            System.out.println("Drawer: " + c.title + " (" + c.image + ")");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

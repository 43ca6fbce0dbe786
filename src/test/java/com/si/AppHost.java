/*
 * Drives the app under Robolectric the way a device would. launcher, controller and next build
 * activities from real intents, so the manifest and Intent extras are exercised, and category
 * walks from the home list into a message list. waitFor pumps the main looper while Parse and
 * image loads finish on their own threads. stop clears the static state left by StatusApplication
 * and the image loader, and the test classes call it after each test. assertAdReloadFollowsResume
 * swaps a screen's mHandler for a recording one.
 */
package com.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;
import com.sia.whatstauts.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as a phone does, and waits for its background work. */
final class AppHost {

    /** The launcher activity that the manifest names, with the launcher's intent. */
    static <T extends Activity> ActivityController<T> launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as launcher, so this starts
        // whatever that is, not a fixed class.
        return controller(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Forgets what the app's start set up in static state, as a new process would. */
    static void stop() throws Exception {
        // Parse's own reset, less its offline queue, which a plain start never opens.
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        // Back to 1000 ms so a shorter delay set by one test does not carry into the next.
        parseRetryDelay(1000);
        // Drops the loader's configuration so the next start can initialise it afresh.
        ImageLoader.getInstance().destroy();
    }

    /** How long Parse waits before its first retry of a request that could not connect. */
    static void parseRetryDelay(long millis) throws Exception {
        Method set = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
        set.setAccessible(true);
        set.invoke(null, millis);
    }

    static MainActivity launch() {
        // setup runs create, start, post-create, resume and visible, so the screen is fully shown.
        return AppHost.<MainActivity>launcher().setup().get();
    }

    /** Starts, as the system would, the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            // The component's class name is loaded by reflection, so an intent without an explicit
            // component fails here with a NullPointerException.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, run to resumed. */
    static <T extends Activity> T next(Activity from) {
        // Takes the oldest started intent not yet taken from the shadow, so each call moves one
        // step along the started activities.
        return AppHost.<T>controller(shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps a category of the home list and opens its messages. */
    static StatusTypeActivity category(String name) {
        MainActivity home = launch();
        ListView list = home.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names are compared with the adapter's items, so an absent name taps nothing and next
            // then fails.
            if (name.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        return next(home);
    }

    /** The lines of an asset file less its first, as the message lists show them. */
    static List<String> messages(String file) throws Exception {
        // Resolved against the working directory, so the tests must run from the module root.
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets", file));
        // An empty file makes subList throw, as 1 exceeds the size 0.
        return lines.subList(1, lines.size());
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every task due on the main looper, so results posted back from background
            // threads are handled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // At 20 ms per round, about 1000 polls fit in the 20 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Creates the screen, resumes it and checks that its ad reload is posted 30 s ahead, runs then
     * and posts itself again, and is dropped on pause.
     */
    static void assertAdReloadFollowsResume(ActivityController<? extends Activity> controller) throws Exception {
        // Created only, so onCreate has set its own mHandler before it is replaced below.
        Activity activity = controller.create().get();
        List<Long> delays = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Records how far ahead of now each message is due: a post delayed by 30000 ms
                // records 30000.
                delays.add(uptimeMillis - SystemClock.uptimeMillis());
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        Field f = activity.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        // Replaced before start and resume so the first post goes through the recording handler.
        f.set(activity, handler);
        controller.start().resume();
        assertEquals(Arrays.asList(30000L), delays);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29999));
        assertEquals(1, delays.size());
        // The last millisecond runs the reload, which posts itself again 30000 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(30000L, 30000L), delays);
        controller.pause();
        assertFalse(handler.hasCallbacks((Runnable) field(activity, "runnable")));
    }
}

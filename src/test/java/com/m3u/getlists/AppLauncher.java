/*
 * Runs one screen of the app inside Robolectric and prints it so a person can read the result; it
 * asserts nothing. start serves the stub backend data, loads the config for any screen other than
 * splash, and builds the activity from its class name. It then pumps the main looper, walks the
 * window's view tree and any showing dialog with print, and reports the next started intent. The
 * backend is stopped in finally, so every run leaves the port free.
 */
package com.m3u.getlists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start (not part of the test run): with the backend stand-in up, Robolectric builds the
 * screen as Android would (the launcher activity splash, or -Dscreen=NAME for one behind the check,
 * after loading the config as splash would), runs the main looper through its delays and prints
 * what the screen shows, or what stopped it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Any value other than splash must be a simple class name in com.m3u.getlists that extends
        // Activity. An unknown name throws ClassNotFoundException, which is checked, so it escapes
        // start instead of being printed. A class that is not an Activity fails asSubclass with a
        // ClassCastException, which is caught below.
        String screen = System.getProperty("screen", "splash");
        TestSupport.serve(TestSupport.DATA);
        try {
            if (!screen.equals("splash")) TestSupport.loadConfig();
            Class<? extends Activity> type = Class.forName("com.m3u.getlists." + screen).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Forty rounds of 200 ms of looper time plus 25 ms of real sleep. That runs 8 s of
            // scheduled delays, and the real sleeps, 1 s in all, give Volley's worker threads time
            // to answer.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                Thread.sleep(25);
            }
            System.out.println("screen " + screen + " (" + activity.getTitle() + "):");
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("opens: " + next);
        } catch (RuntimeException e) {
            // Only the top frame is printed, so a failure reads as the exception and the method
            // that threw it.
            StackTraceElement at = e.getStackTrace()[0];
            System.out.println(screen + " stopped: " + e + " at " + at.getClassName() + "." + at.getMethodName());
        } finally {
            TestSupport.stopBackend();
        }
    }

    /**
     * Walks the tree depth first and prints every visible TextView with text, buttons included, at
     * the same indent. Both INVISIBLE and GONE return before the children are visited, so a hidden
     * group hides its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}

package com.m3u.getlists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * One day in milliseconds, 86,400,000, used to back-date the first launch.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public ExternalResource config = TestSupport.configLoaded();

    private first_java open() {
        // setup runs create, start and resume, so the menu's dialogs and listeners are in place on
        // return.
        return Robolectric.buildActivity(first_java.class).setup().get();
    }

    private String nextStarted(first_java menu) {
        // Removes the next queued intent, so each call sees the following one; nothing started
        // means next is null and this throws.
        Intent next = shadowOf(menu).getNextStartedActivity();
        // In-app screens are named by their component class, and links by their data URI.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withConfigShowsBadgeNoticeAndBanner() {
        first_java menu = open();
        TextView badge = menu.findViewById(R.id.notification_1);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The config's backslash-n comes out as the platform line separator in the notice dialog.
        String notice = "New playlists are up." + System.lineSeparator() + "Tap Start to see them.";
        assertEquals(notice, text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertTrue(((ViewGroup) menu.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineOrNoConfigShowsConnectionErrorAndOkGoesBackToSplash() throws Exception {
        // Cleared after the rule loaded the config, to stand for a fetch that failed.
        ConfigLoader.configLoaded = false;
        first_java menu = open();
        android.support.v7.app.AlertDialog error = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.connectionerror_msg), text(error, android.R.id.message));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks deliver through the main looper, so idling runs the listener before
        // the intent is checked.
        TestSupport.idle();
        assertEquals(splash.class.getName(), nextStarted(menu));
        assertTrue(menu.isFinishing());

        // Second case: the config is loaded but no network is active, and the same error still
        // shows.
        TestSupport.loadConfig();
        TestSupport.goOffline();
        open();
        assertEquals(menu.getString(R.string.connectionerror_msg), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void howToOpensHttpTextElseToastsIt() {
        open().findViewById(R.id.m_btnhow).performClick();
        assertEquals(ConfigLoader.howToText, ShadowToast.getTextOfLatestToast());
        // Text that starts with http is opened as a link instead.
        ConfigLoader.howToText = "http://127.0.0.1:18765/how";
        first_java menu = open();
        menu.findViewById(R.id.m_btnhow).performClick();
        assertEquals("http://127.0.0.1:18765/how", nextStarted(menu));
    }

    @Test
    public void privacyRateAndStartOpenTheirScreens() {
        first_java menu = open();
        menu.findViewById(R.id.m_btnprivacy).performClick();
        assertEquals(privacy_java.class.getName(), nextStarted(menu));
        menu.findViewById(R.id.m_btnrate).performClick();
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.m3u.getlists", nextStarted(menu));
        menu.findViewById(R.id.m_btnstart).performClick();
        assertEquals(recycleview.class.getName(), nextStarted(menu));
    }

    @Test
    public void moreAppsOpensLinkElseToastsIt() {
        first_java menu = open();
        menu.findViewById(R.id.m_btnmore).performClick();
        assertEquals(ConfigLoader.moreAppsUrl, nextStarted(menu));
        // Any text that is not a link is toasted instead of opened.
        ConfigLoader.moreAppsUrl = "Soon";
        open().findViewById(R.id.m_btnmore).performClick();
        assertEquals("Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumAsksBeforeOpeningItsLink() {
        first_java menu = open();
        menu.findViewById(R.id.btnpremium).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ConfigLoader.premiumText, text(ask, android.R.id.message));
        // No closes the dialog and starts nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // A second click builds a new dialog, and getLatestDialog picks it up.
        menu.findViewById(R.id.btnpremium).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(ConfigLoader.premiumUrl, nextStarted(menu));
    }

    @Test
    public void plainPremiumTextHidesTheBadgeAndToasts() {
        // A premiumUrl that is not a link hides the badge as INVISIBLE, not GONE, and turns the
        // button into a toast.
        ConfigLoader.premiumUrl = "Soon";
        first_java menu = open();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.notification_1).getVisibility());
        menu.findViewById(R.id.btnpremium).performClick();
        assertEquals("Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExitAndNoStays() {
        first_java menu = open();
        // Back asks first; No keeps the menu open.
        menu.onBackPressed();
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
    }

    private SharedPreferences rater(long launches, long firstLaunch) {
        // Mode 0 is private mode; these are the preferences that rateAppIfDue reads.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // commit writes synchronously, so the activity opened next reads these values.
        prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
        return prefs;
    }

    @Test
    public void fifthLaunchAfterThreeDaysAsksForARating() {
        // Four earlier launches, with the first three days back: opening the menu is the fifth
        // launch, so the prompt shows.
        SharedPreferences prefs = rater(4, System.currentTimeMillis() - 3 * DAY);
        first_java menu = open();
        TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate Daily IPTV m3u").performClick();
        // Rating sets dontshowagain and opens the store page.
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals("market://details?id=com.m3u.getlists", nextStarted(menu));
    }

    /**
     * help_java opens no dialog of its own, so getLatestDialog sees only the rate prompt, unlike
     * first_java, whose notice dialog would be the latest.
     */
    private static help_java menuContext() {
        return Robolectric.buildActivity(help_java.class).setup().get();
    }

    @Test
    public void ratePromptWaitsAndRemindOrNoTakeEffect() {
        // Four launches after three days is too few, so there is no prompt.
        SharedPreferences prefs = rater(3, System.currentTimeMillis() - 3 * DAY);
        AppDialogs.rateAppIfDue(menuContext());
        assertNull(ShadowDialog.getLatestDialog());
        // Five launches, but only two days, so there is still no prompt.
        rater(4, System.currentTimeMillis() - 2 * DAY);
        AppDialogs.rateAppIfDue(menuContext());
        assertNull(ShadowDialog.getLatestDialog());

        rater(4, System.currentTimeMillis() - 3 * DAY);
        AppDialogs.rateAppIfDue(menuContext());
        TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remind me later").performClick();
        // Remind me later sets date_firstlaunch to 0 and leaves dontshowagain false.
        assertEquals(0, prefs.getLong("date_firstlaunch", -1));
        assertFalse(prefs.getBoolean("dontshowagain", false));

        rater(4, System.currentTimeMillis() - 3 * DAY);
        AppDialogs.rateAppIfDue(menuContext());
        TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No, thanks").performClick();
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Clears the latest dialog so the null check below sees only what this call shows.
        ShadowDialog.reset();
        // Ten launches over nine days would be due, but rater writes only the two longs, so
        // dontshowagain stays true and no prompt shows.
        rater(10, System.currentTimeMillis() - 9 * DAY);
        AppDialogs.rateAppIfDue(menuContext());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

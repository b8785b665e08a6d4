/*
 * Smoke checks for two screens that no other test opens. Under Robolectric, splash stops inside
 * its package-name check; help opens with its layout.
 */
package com.m3u.getlists;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void splashStopsAtThePackageNameCheck() {
        ActivityController<splash> launch = Robolectric.buildActivity(splash.class);
        try {
            launch.setup();
            fail("splash passed the package-name check");
        } catch (NullPointerException e) {
            assertEquals("checkPackageName", e.getStackTrace()[0].getMethodName());
        }
        // The layout was set before the check threw, so its views exist even though setup failed.
        assertNotNull(launch.get().findViewById(R.id.img_circle));
    }

    @Test
    public void helpScreenOpens() {
        help_java help = Robolectric.buildActivity(help_java.class).setup().get();
        // The content frame holds exactly one child, the help layout.
        assertEquals(1, ((ViewGroup) help.findViewById(android.R.id.content)).getChildCount());
    }
}

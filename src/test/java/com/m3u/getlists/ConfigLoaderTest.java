package com.m3u.getlists;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * A fresh folder for each test, served in place of stubs/backend to cause the failures.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Rule
    public ExternalResource config = TestSupport.configLoaded();

    @Test
    public void readsEveryFieldOfTheServersConfig() throws Exception {
        assertTrue(ConfigLoader.configLoaded);
        // The doubled backslash means the expected text holds a backslash followed by n, not a
        // line break; MainMenuTest shows the menu turning it into a line separator.
        assertEquals("New playlists are up.\\nTap Start to see them.", ConfigLoader.noticeText);
        assertEquals("Today's pick", ConfigLoader.promoText);
        assertEquals("Tap Start, then a list's link to download it.", ConfigLoader.howToText);
        assertEquals("1.0", ConfigLoader.version);
        assertEquals("http://127.0.0.1:18765/image.png", ConfigLoader.premiumUrl);
        assertFalse(ConfigLoader.promoEnabled);
    }

    /** Each failure logs a message under "json" (Android's Log throws on a null one) and leaves configLoaded false. */
    private void fetchFails() throws Exception {
        // Set to true first, so the assertion below proves that this fetch cleared it rather than
        // reading an old value.
        ConfigLoader.configLoaded = true;
        // Counting the existing "json" entries lets the wait end on this fetch's own entry, and
        // lets the check below read that entry.
        int logged = ShadowLog.getLogsForTag("json").size();
        ConfigLoader.fetchConfig(RuntimeEnvironment.getApplication());
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("json").size() > logged);
        assertFalse(ConfigLoader.configLoaded);
        assertNotNull(ShadowLog.getLogsForTag("json").get(logged).msg);
    }

    @Test
    public void badJsonMissingFileOrNoServerLeaveConfigUnloaded() throws Exception {
        // Valid JSON that holds only version, which fetchConfig must treat as a failure.
        Files.write(new File(data.getRoot(), "config.json").toPath(), "{\"version\":\"1.0\"}".getBytes());
        TestSupport.serve(data.getRoot());
        fetchFails();
        TestSupport.serve(data.newFolder());
        fetchFails();
        // With no server the request cannot connect at all.
        TestSupport.stopBackend();
        fetchFails();
    }
}

package com.m3u.getlists;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3u.getlists.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Runs the backend stand-in at the port that the app's config_url names, and waits for Volley's answers. */
class TestSupport {
    /**
     * A relative path, so tests must run with the project root as the working directory.
     */
    static final File DATA = new File("stubs/backend");
    private static BackendServer backend;

    static void serve(File dataDir) throws IOException {
        stopBackend();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_url)).getPort();
        backend = new BackendServer(port, dataDir);
    }

    static void stopBackend() {
        if (backend != null) backend.stop();
        // Set to null so that a second stop does nothing.
        backend = null;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network makes NetworkUtils.isConnected return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where Volley delivers, until the condition holds (10 s at most). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with 20 ms of sleep each, about 10 s. On timeout it returns without failing,
        // so the caller's assertions report the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** A rule: the stand-in up with its data folder and the config loaded, for each test. */
    static ExternalResource configLoaded() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                serve(DATA);
                loadConfig();
            }

            @Override
            protected void after() {
                stopBackend();
            }
        };
    }

    /** Loads the config from the stand-in as splash would, behind its check. */
    static void loadConfig() throws Exception {
        // Cleared first, so the wait ends only when this fetch sets it.
        ConfigLoader.configLoaded = false;
        ConfigLoader.fetchConfig(RuntimeEnvironment.getApplication());
        // If the fetch fails, this waits the full 10 s and returns with configLoaded still false.
        idleUntil(() -> ConfigLoader.configLoaded);
    }

    /** The first view under root that shows this text. */
    static View withText(View root, String text) {
        // Needs an exact match on the whole text. The search is depth first, so the first match in
        // child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

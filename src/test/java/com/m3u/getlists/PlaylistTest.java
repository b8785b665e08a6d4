package com.m3u.getlists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * The one toast text the screen shows for every load failure.
     */
    static final String ERROR = "Error loading data , please try again";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Rule
    public ExternalResource config = TestSupport.configLoaded();

    private recycleview open() throws Exception {
        recycleview activity = Robolectric.buildActivity(recycleview.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Without an adapter or a toast after 10 s, this returns anyway, and the caller's
        // assertions fail.
        TestSupport.idleUntil(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private void servePlaylist(String json) throws Exception {
        Files.write(new File(data.getRoot(), "playlist.json").toPath(), json.getBytes());
        TestSupport.serve(data.getRoot());
    }

    private View row(recycleview activity, int i, int id) {
        return ((RecyclerView) activity.findViewById(R.id.recycleview)).getChildAt(i).findViewById(id);
    }

    @Test
    public void showsEntriesAndDateAndRefreshLoadsAgain() throws Exception {
        recycleview activity = open();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Last Update : 2026-12-16", ((TextView) activity.findViewById(R.id.txtupdate)).getText().toString());

        // One entry whose link fields are not http links, and a new Close value that becomes the
        // Last Update text.
        servePlaylist("{\"BASE64\":[{\"HROJSF\":\"Kids\",\"RYZZWK\":\"http://127.0.0.1/kids.png\",\"CLMVBG\":\"\",\"RQAEAD\":\"\"}],"
                + "\"DFINSX\":[{\"Close\":\"2026-12-17\"}]}");
        activity.findViewById(R.id.btnRefresh).performClick();
        // The refresh answers through Volley on the main looper, so the wait idles it until the
        // list shrinks to one entry.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Last Update : 2026-12-17", ((TextView) activity.findViewById(R.id.txtupdate)).getText().toString());
    }

    @Test
    public void offlineBadJsonMissingFileOrNoServerShowTheErrorToast() throws Exception {
        // An entry that lacks the other fields the screen reads makes the load fail.
        servePlaylist("{\"BASE64\":[{\"HROJSF\":\"no links\"}]}");
        open();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());

        // a 404 has no message, and Android's Log throws on a null one
        ShadowToast.reset();
        TestSupport.serve(data.newFolder());
        // Counting earlier entries lets the check below read the entry that this load logged.
        int logged = ShadowLog.getLogsForTag("json").size();
        open();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowLog.getLogsForTag("json").get(logged).msg);

        ShadowToast.reset();
        // With no server the request cannot connect.
        TestSupport.stopBackend();
        open();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The backend is still stopped and the network is now reported as absent.
        TestSupport.goOffline();
        open();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoDialogWhenAdsAreEnabled() throws Exception {
        ConfigLoader.promoEnabled = true;
        ConfigLoader.promoCancelable = true;
        recycleview activity = open();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Today's pick", ((TextView) promo.findViewById(R.id.text)).getText().toString());
        // The OK button and the image both open promoTarget.
        promo.findViewById(R.id.btnok).performClick();
        assertEquals(ConfigLoader.promoTarget, shadowOf(activity).getNextStartedActivity().getDataString());
        promo.findViewById(R.id.img).performClick();
        assertEquals(ConfigLoader.promoTarget, shadowOf(activity).getNextStartedActivity().getDataString());
        // With promoCancelable true, exit only closes the dialog.
        promo.findViewById(R.id.btnexit).performClick();
        assertFalse(promo.isShowing());
        assertFalse(activity.isFinishing());

        // With promoCancelable false, exit also finishes the screen; the new screen's promo is the
        // latest dialog.
        ConfigLoader.promoCancelable = false;
        activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnexit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowShowsTitleAndOnlyHttpLinks() throws Exception {
        recycleview activity = open();
        // Entry 0 has only its first link as an http link, and entry 1 only its second, so each
        // shows just that button.
        assertEquals("News", ((TextView) row(activity, 0, R.id.txtname)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 0, R.id.btnlink1).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 0, R.id.btnlink2).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 1, R.id.btnlink1).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1, R.id.btnlink2).getVisibility());

        // a recycled row shows the link that its new entry has
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Binding row 1's holder with entry 0 must set both buttons, so a reused row does not keep
        // the visibility from its old entry.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        assertEquals(View.VISIBLE, row(activity, 1, R.id.btnlink1).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 1, R.id.btnlink2).getVisibility());
    }

    @Test
    public void downloadAsksForStoragePermissionFirst() throws Exception {
        recycleview activity = open();
        row(activity, 0, R.id.btnlink1).performClick();
        // Without the storage permission, a click only asks for it, with request code 10, and
        // enqueues nothing.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void downloadEnqueuesAnM3uFileWithAnInterstitialEverySecondTime() throws Exception {
        // Granted up front, so the click goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recycleview activity = open();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        row(activity, 0, R.id.btnlink1).performClick();
        assertEquals(1, shadowOf(dm).getRequestCount());
        // requestCount counts downloads: 1 after the first, and back to 0 at the second, the point
        // where an interstitial is due.
        assertEquals(1, recycleview.requestCount);
        row(activity, 1, R.id.btnlink2).performClick();
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertEquals(0, recycleview.requestCount);
        // The entry News is saved as news.m3u under a Download folder.
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath().endsWith("/Download/news.m3u"));
    }
}

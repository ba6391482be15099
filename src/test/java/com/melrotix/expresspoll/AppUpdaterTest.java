/*
 * Robolectric tests of AppUpdater, with the download link injected by reflection. The first test
 * checks that downloadAndUpdate enqueues one DownloadManager request for the link, saved to
 * Downloads/AppName.apk with a completion notification. It then checks that a completion broadcast
 * for another id is ignored, while the matching id shows a toast, opens the APK for install and
 * drops the receiver. The second test serves a Last-Modified header from a local HTTP server and
 * expects checkUpdates to answer true for a newer file, false for an older one and false when the
 * server is gone.
 */
package com.melrotix.expresspoll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /**
     * This field is initialised before the updater below, so AppUpdater receives an activity that
     * is already created; JUnit builds a fresh pair for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppUpdater updater = new AppUpdater(activity);

    /**
     * Sets AppUpdater's private uriStr by reflection, so each test chooses the link that
     * downloadAndUpdate and checkUpdates use.
     */
    private void setLink(String link) throws Exception {
        Field uriStr = AppUpdater.class.getDeclaredField("uriStr");
        uriStr.setAccessible(true);
        uriStr.set(updater, link);
    }

    private void complete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is only queued; idling the main looper runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True while any receiver on the application is registered for download completion.
     */
    private boolean listening() {
        return !shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty();
    }

    @Test
    public void downloadsTheUpdateAndInstallsItWhenItsDownloadCompletes() throws Exception {
        setLink("https://example.org/app.apk");
        assertFalse(listening());
        updater.downloadAndUpdate();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The shadow's cursor holds the single enqueued request, and its COLUMN_ID value is the id
        // that the completion broadcast must carry.
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        Uri file = Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/AppName.apk");
        assertEquals(Uri.parse("https://example.org/app.apk"), request.getUri());
        assertEquals(file, request.getDestination());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());

        // A completion for another download id must be ignored, with no toast and no install
        // screen.
        complete(id + 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        complete(id);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The toast above proves that a receiver handled the broadcast, so this shows it was
        // unregistered afterwards.
        assertFalse(listening());
    }

    /**
     * Runs checkUpdates and waits for its callback: up to 200 rounds of a 25 ms sleep plus a
     * main-looper idle, about 5 seconds, so a result posted to the main looper is delivered;
     * returns null if none arrives.
     */
    private Boolean check() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        updater.checkUpdates(result::set);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void checkUpdatesComparesTheLinksLastModifiedWithTheInstall() throws Exception {
        long installed = Instant.parse("2024-06-01T00:00:00Z").toEpochMilli();
        // Sets the installed package's lastUpdateTime in the shadow package manager, which is the
        // time the link's Last-Modified is compared against.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).lastUpdateTime = installed;
        AtomicReference<Instant> lastModified = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below to build the link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request gets status 200 with no body (length -1) and a Last-Modified header, in
            // RFC 1123 form, taken from whatever instant the test set last.
            exchange.getResponseHeaders().set("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(lastModified.get().atOffset(ZoneOffset.UTC)));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        setLink("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
        try {
            lastModified.set(Instant.parse("2024-07-01T00:00:00Z"));
            // A Last-Modified one month after the install time reports an update; one month before
            // reports none.
            assertEquals(true, check());
            lastModified.set(Instant.parse("2024-05-01T00:00:00Z"));
            assertEquals(false, check());
        } finally {
            server.stop(0);
        }
        // With the server stopped the connection fails, and the check must still answer false
        // rather than leave the callback unset.
        assertEquals(false, check());
    }
}

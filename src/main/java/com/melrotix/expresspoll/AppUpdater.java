/*
 * Checks a remote file for a newer version and, on request, downloads it through the system
 * DownloadManager and opens it for install. checkUpdates runs a HEAD request on a background
 * thread and posts the boolean result to the main thread. downloadAndUpdate enqueues the download,
 * stores its id in downloadId and registers onComplete. When the matching completion broadcast
 * arrives, the receiver calls update with the file URI and unregisters itself. downloadId is the
 * shared state linking the enqueued request to the broadcast and to the MIME lookup in update.
 */
package com.melrotix.expresspoll;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class AppUpdater {
    private BroadcastReceiver onComplete;
    private DownloadManager downloadManager;
    private String uriStr;
    private Context context;
    /**
     * Holds -1 until downloadAndUpdate stores the enqueued id; onComplete and update both read it.
     */
    private long downloadId;

    public AppUpdater(Context context) {
        this.uriStr = "https://drive.google.com/uc?export=download&confirm=no_antivirus&id=YOUR_FILE_ID";
        this.downloadId = -1;
        this.onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast fires for every finished download on the device, so
                // comparing ids keeps only the one this instance enqueued.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (AppUpdater.this.downloadId == id) {
                    Toast.makeText(AppUpdater.this.context, "Download Completed", Toast.LENGTH_SHORT).show();
                    // Rebuilds the same Downloads/AppName.apk path that downloadAndUpdate set as
                    // the destination.
                    String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
                    String fileName = "AppName.apk";
                    destination += fileName;
                    Uri fileuri = Uri.parse("file://" + destination);
                    AppUpdater.this.update(fileuri);
                    // Unregistering after the first match means each downloadAndUpdate call
                    // handles one completion, and a later download needs a new call to register
                    // again.
                    AppUpdater.this.context.unregisterReceiver(this);
                }
            }
        };
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The consumer runs on the main looper, so it may touch views, while the network request stays
     * off the main thread.
     */
    public void checkUpdates(Consumer<Boolean> consumer) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean available = this.isUpdateAvailable();
            handler.post(() -> consumer.accept(available));
        }).start();
    }

    /**
     * Compares the server's Last-Modified header with the package's lastUpdateTime, both in
     * milliseconds. For example, 5000 against 3000 gives true. getLastModified returns 0 when the
     * header is absent, so that case gives false, as does any exception.
     */
    private boolean isUpdateAvailable() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.uriStr).openConnection();
            connection.setRequestMethod("HEAD");
            long lastModified = connection.getLastModified();
            connection.disconnect();
            long installed = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).lastUpdateTime;
            return lastModified > installed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void update(Uri fileuri) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The MIME type is looked up by downloadId, so this must run after that download has
        // finished.
        install.setDataAndType(fileuri, this.downloadManager.getMimeTypeForDownloadedFile(this.downloadId));
        this.context.startActivity(install);
    }

    public void downloadAndUpdate() {
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        String fileName = "AppName.apk";
        destination += fileName;
        Uri uri = Uri.parse("file://" + destination);
        Uri dUri = Uri.parse(this.uriStr);
        DownloadManager.Request request = new DownloadManager.Request(dUri);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        request.setDestinationUri(uri);
        this.downloadId = this.downloadManager.enqueue(request);
        // The receiver is registered only after enqueue, so downloadId already holds the new id
        // when the broadcast arrives.
        this.context.registerReceiver(this.onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}

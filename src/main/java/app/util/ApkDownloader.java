/*
 * Downloads an update package through the system DownloadManager to a fixed file and opens the
 * installer when it finishes. download cancels the tracked task, deletes the old file, enqueues
 * the new request and registers a completion receiver if none is registered. That receiver ignores
 * other downloads, unregisters itself, resets the shared state and checks the status before
 * installing. The single instance holds downloadId and receiver between calls, so only one update
 * download is tracked at a time.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dj.dianji.AppGl;

import java.io.File;

import app.storage.StoragePaths;

/**
 * 更新包下载：经系统 DownloadManager 下载到下载目录，完成后打开安装界面
 */
public class ApkDownloader {

    /**
     * File name in StoragePaths.getDownloadDir(); the update dialogs look for it there.
     */
    public static final String APK_NAME = "dianji.apk";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ApkDownloader instance;

    /**
     * -1 means no download is tracked. enqueue sets it, and completion resets it.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier download of the update; the notification shows title and description.
     */
    public void download(String url, String title, String description) {
        Context context = AppGl.getAppContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The earlier task is removed, so only the newest id is watched and the two do not write
        // the same file.
        if (downloadId != -1) {
            manager.remove(downloadId);
        }
        File apk = new File(StoragePaths.getDownloadDir(), APK_NAME);
        // DownloadManager does not overwrite; it would save under another name.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME);
        // The notification shows progress and stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        // The id returned here is what onReceive compares against.
        downloadId = manager.enqueue(request);
        registerReceiver(context, manager, apk);
    }

    private void registerReceiver(Context context, DownloadManager manager, File apk) {
        // A receiver from an earlier call stays registered. It compares against the field
        // downloadId, so it follows the newest download, and the file path is the same every time.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for downloads by other apps arrive here too.
                if (id != downloadId) {
                    return;
                }
                // The receiver unregisters and clears state before installing, so it handles one
                // completion only, and the next download registers a new receiver.
                context.unregisterReceiver(this);
                receiver = null;
                downloadId = -1;
                // The completion broadcast also comes for downloads that did not succeed, so the
                // status is read first. Anything but STATUS_SUCCESSFUL installs nothing.
                if (isSuccessful(manager, id)) {
                    install(context, apk);
                }
            }
        };
        // The broadcast comes from the download provider, another app.
        ContextCompat.registerReceiver(context, receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }

    private static boolean isSuccessful(DownloadManager manager, long id) {
        // try-with-resources closes the cursor. A null cursor or no row for the id gives false.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                return status == DownloadManager.STATUS_SUCCESSFUL;
            }
        }
        return false;
    }

    /**
     * 打开系统安装界面；7.0 起经 FileProvider（authority 为包名 + ".fileprovider"）提供文件
     */
    public void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK is needed because the context may be the application context and not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Queues a file download with the Android DownloadManager for page script and returns the download
 * id. download reads url, title, suffix, mimeType and desc from a JSON object. It builds a file
 * name with toFileName and lets getExternalStorageType pick the destination from the storage state
 * and the write permission. A missing DownloadManager, or any exception inside the try, yields -1
 * instead of an id.
 */
package com.dralarix.h5x.downloader;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.h5x.plugin.H5XPlugin;

import org.json.JSONObject;

public class DownloaderPlugin extends H5XPlugin {

    // 1: public external storage, 0: app-specific external dir, -1: internal storage
    private byte getExternalStorageType(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // With WRITE_EXTERNAL_STORAGE granted, the shared public Downloads folder can be
            // written.
            if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return 1;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Without that permission, API 19 and later can still write to the app's own
                // external files directory.
                return 0;
            }
        }
        // Reached when media is not mounted, or when the permission is missing below API 19.
        return -1;
    }

    private static String toFileName(String name) {
        // Path separators become underscores so the name cannot point into another directory, e.g.
        // "a/b.pdf" becomes "a_b.pdf"; a bare "." or ".." becomes "_" or "__".
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (".".equals(fileName) || "..".equals(fileName)) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    @JavascriptInterface
    public long download(Object params) {

        // The cast sits outside the try, so an argument that is not a JSONObject throws to the
        // caller instead of returning -1.
        JSONObject jsonParams = (JSONObject) params;

        try {
            DownloadManager manager = (DownloadManager) activity().getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {

                String ext = jsonParams.optString("suffix");
                String title = jsonParams.optString("title");

                String url = jsonParams.optString("url");
                Uri resource = Uri.parse(url);

                // An empty title falls back to the current time in milliseconds. For example,
                // title "report" with suffix "pdf" gives "report.pdf", while an empty suffix
                // leaves a trailing dot.
                String name = toFileName((TextUtils.isEmpty(title)
                        ? System.currentTimeMillis()
                        : title) + "." + ext);
                DownloadManager.Request request = new DownloadManager.Request(resource);
                byte storageType = getExternalStorageType(activity());
                if (storageType == 1) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                } else if (storageType == 0) {
                    request.setDestinationInExternalFilesDir(activity(), Environment.DIRECTORY_DOWNLOADS, name);
                } else {
                    // The fallback target is the app-private "DOWNLOADS" directory, which getDir
                    // creates under the app's data folder if it is absent.
                    request.setDestinationUri(Uri.withAppendedPath(
                            Uri.fromFile(activity().getDir("DOWNLOADS", Context.MODE_PRIVATE)),
                            name
                    ));
                }

                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                request.setMimeType(jsonParams.optString("mimeType"));

                // An empty title and an empty description each fall back to the same fixed label.
                request.setTitle(TextUtils.isEmpty(jsonParams.optString("title")) ? "下载" : title);
                String desc = jsonParams.optString("desc");
                request.setDescription(TextUtils.isEmpty(desc) ? "下载" : desc);

                // The returned id identifies the queued download in later DownloadManager queries.
                return manager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}

/*
 * downloadVideo shows a start toast, then a new thread fetches the URL over HttpURLConnection. It
 * writes the body to a file in StorageUtil.VIDEODIR named after the URL's last path segment. The
 * outcome goes back through a Handler on the main looper, which shows the result toast.
 */
package cc.pelvavio.waaa.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a video to the app's video folder on external storage, off the main thread.
 */
public class DownloadUtil {

    public static void downloadVideo(Context context, final String url) {
        // The thread keeps only the application context, so the calling activity is not held while
        // the download runs.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        Toast.makeText(appContext, "开始下载...", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                boolean ok = false;
                try {
                    file = new File(StorageUtil.VIDEODIR, Uri.parse(url).getLastPathSegment());
                    // Creates the folder if it is missing; an existing file of the same name is
                    // overwritten.
                    new File(StorageUtil.VIDEODIR).mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Only a 200 response is copied. Any other code leaves ok false, so no
                        // success is reported.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                                ok = true;
                            } finally {
                                // Both streams and the connection are closed even when reading or
                                // writing throws. Any exception ends in the catch with ok still
                                // false.
                                out.close();
                                in.close();
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    // Lets the gallery see the new video.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else if (file != null) {
                    // After a failure, any partly written file is removed.
                    file.delete();
                }
                final String result = ok ? "已保存到" + file.getPath() : "下载失败";
                // The toast is posted to the main looper because this code runs on the worker
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}

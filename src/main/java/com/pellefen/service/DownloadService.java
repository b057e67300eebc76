/*
 * Runs each download on the IntentService worker thread. It posts a notification, copies the
 * response in 4 KB chunks into the public downloads folder, and broadcasts progress only when the
 * whole percentage changes. It then rewrites the same notification with the outcome. Both notify
 * calls use one id, so the final text replaces the "Downloading" one instead of adding a second.
 */
package com.pellefen.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pellefen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the extra "file_url" into the device's download folder as "file_name", shows
 * "text_notification" in a notification, and broadcasts the action "com.pellefen.service" with the
 * int extra "progress" from 0 to 100; 100 is sent once the file is whole.
 */
public class DownloadService extends IntentService {

    public static final String ACTION = "com.pellefen.service";
    private static final int NOTIFICATION_ID = 1;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String file_url = intent.getStringExtra("file_url");
        String file_name = intent.getStringExtra("file_name");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(intent.getStringExtra("text_notification"))
                .setContentText("Downloading")
                .setSmallIcon(R.mipmap.ic_launcher);
        manager.notify(NOTIFICATION_ID, builder.build());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(file_url).openConnection();
            // This is -1 when the server sends no length; then every chunk computes 0, nothing
            // after the first 0 is broadcast, and the progress jumps straight to 100 at the end.
            long length = connection.getContentLengthLong();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, file_name))) {
                byte[] buffer = new byte[4096];
                long done = 0;
                int read;
                int sent = 0;
                sendProgress(sent);
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Capped at 99 so 100 only goes out after the streams close: for a length of
                    // 10000, 4096 bytes give 40, 8192 give 81, and the last chunk gives min(99,
                    // 100) = 99.
                    int progress = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (progress != sent) {
                        sendProgress(progress);
                        sent = progress;
                    }
                }
            }
            // Reached only if the copy finished without throwing; a failure skips the 100
            // broadcast, so listeners see progress stop short.
            sendProgress(100);
            builder.setContentText("Download complete");
        } catch (Exception e) {
            e.printStackTrace();
            builder.setContentText("Download failed");
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void sendProgress(int progress) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }
}

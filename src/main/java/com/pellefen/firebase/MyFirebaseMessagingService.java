/*
 * Turns incoming push data messages into system notifications, but only for the user whose id is
 * stored in preferences. onMessageReceived reads the type, id, user, reference, title and text
 * from the data map. It picks the activity to open from the type and builds a notification whose
 * tap opens that activity with the order and notification ids as extras. Every error in parsing or
 * building is caught at the end of the method, so a bad message shows nothing.
 */
package com.pellefen.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellefen.GlobalElements;
import com.pellefen.NotificationActivity;
import com.pellefen.OrderHistoryDetailActivity;
import com.pellefen.R;
import com.pellefen.netUtils.MyPreferences;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Id of the single channel that both notification kinds post to; on Android 8 and later it is
	 * created on each message before posting.
	 */
	private static final String CHANNEL_ID = "notifications";
	MyPreferences myPreferences;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String from = remoteMessage.getFrom();
		Log.d(TAG, "From: " + from);
		try {

			myPreferences = new MyPreferences(this);
			// These values come from the data payload, not the notification payload, so they are
			// present whether the app is in the foreground or background only if the sender puts
			// them in data.
			String notification_type = remoteMessage.getData().get("notification_type");
			String notification_id = remoteMessage.getData().get("id");
			String user_id = remoteMessage.getData().get("user_id");

			// Only notify when the message is addressed to the logged-in user
			if (!myPreferences.getPreferences(MyPreferences.cuid).equals("") && myPreferences.getPreferences(MyPreferences.cuid).equals(user_id+"")) {

				// From Android 8 a notification is shown only through a channel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Creating a channel that already exists with this id does not add a second
					// one, so repeating this call for every message is harmless.
					NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
				}

				// Type "1" opens the order detail screen with the referenced order; any other type
				// opens the notification list. A missing type makes equals throw, which the outer
				// catch swallows, so no notification appears.
				if (notification_type.equals("1")) {

					String referance_id = remoteMessage.getData().get("referance_id");
					String title = remoteMessage.getData().get("notification_title");
					String message = remoteMessage.getData().get("notification_description");

					int m = 0;

					Random generator = new Random();
					try {
						// m is both the PendingIntent request code and the notification id. For
						// example, id "42" gives m = 42, so a later message with id 42 replaces
						// that notification. A missing id becomes the string "null", which fails
						// to parse, so m falls back to a random value from 65 to 79.
						m = Integer.parseInt(notification_id + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
						m = generator.nextInt(15) + 65;
					}


					Intent intent = new Intent(MyFirebaseMessagingService.this, OrderHistoryDetailActivity.class);
					intent.putExtra("order_id", referance_id + "");
					intent.putExtra("notification_id", notification_id + "");
					intent.putExtra("activity_type", "notification");
					// FLAG_UPDATE_CURRENT makes a pending intent with the same request code carry
					// this message's extras instead of keeping older ones.
					PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
					Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


					// Each value is in milliseconds. The first is the delay before vibrating, and
					// the rest alternate between on and off.
					long[] pattern = {1000, 1000, 1000, 1000, 1000};

					Notification notification = new NotificationCompat.Builder(MyFirebaseMessagingService.this, CHANNEL_ID)
							.setContentTitle(GlobalElements.fromHtml(title))
							.setContentText(GlobalElements.fromHtml(message) + "")
							.setContentIntent(pIntent)
							.setSmallIcon(R.mipmap.ic_launcher)
							.setLargeIcon(bm)
							.setSound(uri)
							.setVibrate(pattern)
							.setAutoCancel(true).build();

					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyFirebaseMessagingService.this);
					notificationManager.notify(m, notification);



				} else {
					String referance_id = remoteMessage.getData().get("referance_id");
					String title = remoteMessage.getData().get("notification_title");
					String message = remoteMessage.getData().get("notification_description");

					int m = 0;

					Random generator = new Random();
					try {
						// Same id handling as the type "1" branch: a numeric id is used directly,
						// and otherwise m is a random value from 65 to 79.
						m = Integer.parseInt(notification_id + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
						m = generator.nextInt(15) + 65;
					}


					Intent intent = new Intent(MyFirebaseMessagingService.this, NotificationActivity.class);
					intent.putExtra("order_id", referance_id + "");
					intent.putExtra("notification_id", notification_id + "");
					intent.putExtra("activity_type", "notification");
					PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
					Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


					long[] pattern = {1000, 1000, 1000, 1000, 1000};

					Notification notification = new NotificationCompat.Builder(MyFirebaseMessagingService.this, CHANNEL_ID)
							.setContentTitle(GlobalElements.fromHtml(title))
							.setContentText(GlobalElements.fromHtml(message) + "")
							.setContentIntent(pIntent)
							.setSmallIcon(R.mipmap.ic_launcher)
							.setLargeIcon(bm)
							.setSound(uri)
							.setVibrate(pattern)
							.setAutoCancel(true).build();

					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyFirebaseMessagingService.this);
					notificationManager.notify(m, notification);

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}

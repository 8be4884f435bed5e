/*
 * Posts a notification with a given id, title and text, and clears all of the app's notifications.
 * Posting again with an id already in use replaces that notification.
 */
package com.brivolix.galaxyAttack;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import com.badlogic.gdx.Gdx;

/** Posts and clears the game's notifications through the system notification service. */
public class NotificationManager {
	public static final String CHANNEL_ID = "galaxy";
	private static final NotificationManager INSTANCE = new NotificationManager();

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	private static android.app.NotificationManager system(Context context) {
		return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void show(Context context, int id, String title, String text) {
		android.app.NotificationManager nm = system(context);
		Notification.Builder builder;
		// From Android O a notification needs a channel; creating a channel that already exists
		// changes nothing, so this repeats on every show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Galaxy",
					android.app.NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true);
		nm.notify(id, builder.build());
	}

	public void cancelAllNotifications() {
		// Uses Gdx.app as the Context, so unlike show it needs the running Android app.
		system((Context) Gdx.app).cancelAll();
	}
}

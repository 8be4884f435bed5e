/*
 * Takes the alarm broadcasts built by NotificationAlarmManager and passes their id, title and text
 * to NotificationManager to be posted.
 */
package com.brivolix.galaxyAttack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the notification an alarm of {@link NotificationAlarmManager} carries. */
public class NotificationAlarmReceiver extends BroadcastReceiver {
	public static final String EXTRA_ID = "notification_id";
	public static final String EXTRA_TITLE = "notification_title";
	public static final String EXTRA_TEXT = "notification_text";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id falls back to 0, which none of the alarm ids use.
		int id = intent.getIntExtra(EXTRA_ID, 0);
		String title = intent.getStringExtra(EXTRA_TITLE);
		String text = intent.getStringExtra(EXTRA_TEXT);
		NotificationManager.getInstance().show(context, id, title, text);
	}
}

/*
 * Schedules one-shot reminder alarms that later broadcast an id, title and text to
 * NotificationAlarmReceiver. Each kind of reminder has a fixed id that serves as both the
 * PendingIntent request code and the notification id. Scheduling a kind again therefore replaces
 * its pending alarm, and cancelling by id finds it. The Context comes from Gdx.app, so every call
 * needs the running Android libGDX application.
 */
package com.brivolix.galaxyAttack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

/** Schedules the game's reminder notifications as AlarmManager alarms. */
public class NotificationAlarmManager {
	public static final int RECALL_ID = 1;
	public static final int JACKPOT_ID = 2;
	public static final int ENERGY_ID = 3;
	/**
	 * One day in seconds, counted from the moment startRecallAlarm is called.
	 */
	public static final long RECALL_SECONDS = 24 * 60 * 60;

	private static final NotificationAlarmManager INSTANCE = new NotificationAlarmManager();

	public static NotificationAlarmManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Works only where Gdx.app is an Android Context; the application context outlives any single
	 * activity.
	 */
	private static Context context() {
		return ((Context) Gdx.app).getApplicationContext();
	}

	private static PendingIntent pendingIntent(Context ctx, int id, String title, String text) {
		Intent intent = new Intent(ctx, NotificationAlarmReceiver.class);
		intent.putExtra(NotificationAlarmReceiver.EXTRA_ID, id);
		intent.putExtra(NotificationAlarmReceiver.EXTRA_TITLE, title);
		intent.putExtra(NotificationAlarmReceiver.EXTRA_TEXT, text);
		return PendingIntent.getBroadcast(ctx, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void schedule(int id, long seconds, String title, String text) {
		Context ctx = context();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Wall-clock trigger that wakes the device: with seconds = 60, the alarm fires at now +
		// 60000 ms.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
				pendingIntent(ctx, id, title, text));
	}

	public void deleteOldAlarms() {
		Context ctx = context();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		for (int id : new int[]{RECALL_ID, JACKPOT_ID, ENERGY_ID}) {
			// Null extras still match, because PendingIntent matching ignores extras and looks at
			// the receiver class and request code.
			alarmManager.cancel(pendingIntent(ctx, id, null, null));
		}
	}

	public void startJackpotAlarm(long seconds) {
		schedule(JACKPOT_ID, seconds, "Jackpot", "Your free spin is ready. Come and try your luck!");
	}

	public void startEnergyAlarm(long seconds) {
		schedule(ENERGY_ID, seconds, "Energy full", "Your energy is full. Time to fly again!");
	}

	public void startRecallAlarm() {
		schedule(RECALL_ID, RECALL_SECONDS, "We miss you", "Your squadron is waiting for you, pilot!");
	}
}

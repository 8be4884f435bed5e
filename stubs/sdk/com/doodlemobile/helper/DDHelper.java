package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.doodlemobile.helper.time.DDServerTimeCallBack;

/**
 * Stand-in for the DoodleMobile helper SDK's utilities: daily bonus streak kept in ".dmgames_prefs",
 * server time taken from this machine's clock, network check and store rating link.
 */
public class DDHelper {
	private static final String PREFS = ".dmgames_prefs";
	private static final long DAY = 86400L;
	private static Context appContext;

	public static void initDailyBonus(Context context) {
		appContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 0 when never claimed or the streak is broken, -1 when already claimed today, otherwise the
	 * next day of the streak (BonusCount + 1) when the last claim was yesterday.
	 */
	public static int GetBonusDayCount(long nowSec) {
		if (appContext == null) {
			return 0;
		}
		SharedPreferences p = prefs(appContext);
		if (!p.contains("BonusTime")) {
			return 0;
		}
		int count = p.getInt("BonusCount", 0);
		long lastDay = p.getLong("BonusTime", 0) / DAY + count;
		long today = nowSec / DAY;
		if (lastDay == today) {
			return -1;
		}
		if (lastDay == today - 1) {
			return count + 1;
		}
		return 0;
	}

	public static void SetBonusDay(Context context, long nowSec) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		int c = GetBonusDayCount(nowSec);
		if (c < 0) {
			return;
		}
		SharedPreferences.Editor editor = prefs(context).edit();
		if (c == 0) {
			editor.putLong("BonusTime", nowSec).putInt("BonusCount", 0);
		} else {
			editor.putInt("BonusCount", c);
		}
		editor.apply();
	}

	/** Reports this machine's clock (ms) on a background thread. */
	public static void setGetServerTimeListener(final DDServerTimeCallBack callBack) {
		new Thread(() -> callBack.onTimeReceiveSuccess(System.currentTimeMillis()), "DDServerTime").start();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void rating(final Activity activity) {
		activity.runOnUiThread(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()))));
	}
}

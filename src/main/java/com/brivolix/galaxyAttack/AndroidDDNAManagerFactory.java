package com.brivolix.galaxyAttack;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brivolix.managers.DDNAManager;

import java.util.Map;
import java.util.UUID;

/** Gives the one analytics logger of the app; it logs events and keeps a stable user id. */
public class AndroidDDNAManagerFactory {
	private static final AndroidDDNAManager INSTANCE = new AndroidDDNAManager();

	public static AndroidDDNAManager getInstance() {
		return INSTANCE;
	}

	/** Logs events to logcat and remembers the last one. */
	public static class AndroidDDNAManager implements DDNAManager.Logger {
		private static final String TAG = "DDNA";
		public volatile String lastEventName;
		private String userId;

		@Override
		public void logEvent(String eventName, Map<String, Object> params) {
			lastEventName = eventName;
			Log.d(TAG, "event " + eventName + " " + params);
		}

		public void onActivityCreate() {
			Log.d(TAG, "started, user " + getUserId());
		}

		public void onActivityDestroy() {
			Log.d(TAG, "stopped");
		}

		/** A random id made once and kept in the libGDX preferences "ddna". */
		public synchronized String getUserId() {
			if (userId == null) {
				if (Gdx.app == null) {
					userId = UUID.randomUUID().toString();
				} else {
					Preferences prefs = Gdx.app.getPreferences("ddna");
					userId = prefs.getString("userId", null);
					if (userId == null) {
						userId = UUID.randomUUID().toString();
						prefs.putString("userId", userId);
						prefs.flush();
					}
				}
			}
			return userId;
		}
	}
}

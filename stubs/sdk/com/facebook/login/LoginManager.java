package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. A login succeeds as the user id in the system
 * property "facebook.user" (read when the login starts) and is cancelled when it is not set; the
 * result is posted to the main looper.
 */
public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private volatile FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final String user = System.getProperty("facebook.user");
		final FacebookCallback<LoginResult> cb = callback;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (user == null || user.isEmpty()) {
				if (cb != null) {
					cb.onCancel();
				}
				return;
			}
			if (cb != null) {
				cb.onSuccess(new LoginResult(new AccessToken(user)));
			}
		});
	}

	/** The stand-in keeps no session, so there is nothing to end. */
	public void logOut() {
	}
}

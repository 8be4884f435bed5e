/*
 * Wraps the Facebook SDK login. A click registers result handlers on the one shared
 * CallbackManager and starts a login that asks for read permission. The activity must pass its
 * results through onActivityResult, or those handlers never fire. Success, cancel and error are
 * posted to the libGDX render thread.
 */
package com.brivolix.galaxyAttack.fblogin;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.brivolix.utils.FbloginCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/** Facebook login and logout for the game, reporting through a {@link FbloginCallback} on the render thread. */
public class FacebookLoginManager {
	private static final CallbackManager callbackManager = CallbackManager.Factory.create();

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public static void onFacebookLoginClicked(Activity activity, final FbloginCallback callback) {
		// Registers on every click, so the callback passed with this click is the one that hears
		// this login's result.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				Gdx.app.postRunnable(() -> callback.onLoginSuccess(result.getAccessToken().getUserId()));
			}

			@Override
			public void onCancel() {
				// Cancel and error both reach the game as a plain failed login, with no detail.
				Gdx.app.postRunnable(callback::onLoginFailed);
			}

			@Override
			public void onError(FacebookException error) {
				Gdx.app.postRunnable(callback::onLoginFailed);
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
	}

	public static void onFacebookLogoutClicked(FbloginCallback callback) {
		LoginManager.getInstance().logOut();
		// Unlike login, this callback runs at once on the caller's thread and is not posted.
		callback.onLogout();
	}
}

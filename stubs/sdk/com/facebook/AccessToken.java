package com.facebook;

/** Stand-in for the Facebook SDK's access token: only the user id and the current token. */
public class AccessToken {
	private static volatile AccessToken current;
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}
}

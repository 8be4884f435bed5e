package com.brivolix.utils;

/**
 * The outcome of a Facebook login or logout.
 */
public interface FbloginCallback {
    void onLoginSuccess(String userId);

    void onLoginFailed();

    void onLogout();
}

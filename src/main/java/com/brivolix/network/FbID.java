package com.brivolix.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * What the server code remembers between starts, kept in libGDX Preferences: the Facebook id whose
 * data the server holds, whether the server is reached over HTTP, and the last check-update answer.
 */
public class FbID {
    private static final FbID instance = new FbID();

    public static FbID getInstance() {
        return instance;
    }

    private Preferences preferences() {
        return Gdx.app.getPreferences("fbid");
    }

    public void saveID(String id) {
        preferences().putString("id", id).flush();
    }

    public String getID() {
        return preferences().getString("id", null);
    }

    public boolean isGalaxyServerHttp() {
        return preferences().getBoolean("http", false);
    }

    public void saveCheckUpdateResponse(int newVersion, int status, String json) {
        preferences().putInteger("updateVersion", newVersion).putInteger("updateStatus", status)
                .putString("updateData", json).flush();
    }

    public void clearCheckUpdateResponse() {
        Preferences preferences = preferences();
        preferences.remove("updateVersion");
        preferences.remove("updateStatus");
        preferences.remove("updateData");
        preferences.flush();
    }
}

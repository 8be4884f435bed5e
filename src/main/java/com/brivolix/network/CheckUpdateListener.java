/*
 * Turns the server's answer to an update check into client state, doing all the work on the render
 * thread through Gdx.app.postRunnable. A status of 210 or 211 suppresses the release-notes popup
 * and clears any stored check-update response. Any other status has its data serialized back to
 * JSON, stored through FbID under the new version and status, and passed to
 * GalaxyServerUtils.processCheckUpdate. A parse error or a transport failure instead calls
 * GalaxyServerUtils.readLocalCheckUpdate with the values given to the constructor.
 */
package com.brivolix.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.brivolix.dialogs.ReleaseNotesDialog;
import com.brivolix.network.common.CheckUpdateData;
import com.brivolix.network.response.CheckUpdateResponse;
import com.brivolix.utils.Log;

/**
 * 处理检查更新请求的服务器响应
 */
class CheckUpdateListener implements Net.HttpResponseListener {
    /**
     * These are kept so the fallback path can call readLocalCheckUpdate with the same inputs the
     * request was made with; json also parses the reply.
     */
    final Json json;
    final int userVersion;
    final boolean claimed;

    CheckUpdateListener(Json json, int userVersion, boolean claimed) {
        this.json = json;
        this.userVersion = userVersion;
        this.claimed = claimed;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // The body is read here on the network thread, so the Runnable captures only the string.
        final String responseJson = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Log.log("GalaxyServerUtils", "checkUpdate onResponse " + responseJson);
                try {
                    CheckUpdateResponse checkUpdateResponse = json.fromJson(CheckUpdateResponse.class, responseJson);
                    int status = checkUpdateResponse.getStatus();
                    if (status == GalaxyServerUtils.RETCODE_CHECK_UPDATE_NOTHING || status == GalaxyServerUtils.RETCODE_CHECK_UPDATE_CLAIMED){
                        ReleaseNotesDialog.setCheckUpdateNoPopup();
                        FbID.getInstance().clearCheckUpdateResponse();
                        return;
                    }
                    CheckUpdateData checkUpdateData = checkUpdateResponse.getCheckUpdateData();
                    String saveJson = json.toJson(checkUpdateData);
                    // The re-serialized data is stored before processing, so the stored copy
                    // already exists if processCheckUpdate throws; that throw still ends in the
                    // catch below.
                    FbID.getInstance().saveCheckUpdateResponse(checkUpdateData.getNewVersion(), status, saveJson);
                    GalaxyServerUtils.processCheckUpdate(status, checkUpdateData);
                } catch (Exception e) {
                    e.printStackTrace();
                    GalaxyServerUtils.readLocalCheckUpdate(json, userVersion, claimed);
                }
            }
        });
    }

    @Override
    public void failed(Throwable t) {
        GalaxyServerUtils.checkCertException(t);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Log.log("GalaxyServerUtils", "checkUpdate failed " + t.getMessage());
                GalaxyServerUtils.readLocalCheckUpdate(json, userVersion, claimed);
            }
        });
    }

    @Override
    public void cancelled() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}

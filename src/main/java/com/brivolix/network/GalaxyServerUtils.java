/*
 * Sends the game's JSON requests to the sync and shop servers over libGDX Net and maps each
 * numeric status in the reply onto callbacks. Every request is a POST with a JSON body and a 30
 * second timeout. Each listener re-posts its outcome with Gdx.app.postRunnable, so callbacks and
 * shared state such as Configuration.settingData and FbID are touched on the render thread. Sync
 * requests go to the mutable GALAXY_SERVER_URL, which checkServerHttp can switch to the HTTP host
 * and so must run before them. A successful redeem chains straight into redeemConfirm.
 */
package com.brivolix.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.network.callback.RedeemCallback;
import com.brivolix.network.callback.SyncDataCallback;
import com.brivolix.network.common.CheckUpdateData;
import com.brivolix.network.common.GalaxyData;
import com.brivolix.network.request.RedeemConfirmRequest;
import com.brivolix.network.request.RedeemRequest;
import com.brivolix.network.request.SyncCrystalRequest;
import com.brivolix.network.request.SyncDataRequest;
import com.brivolix.network.response.RedeemResponse;
import com.brivolix.network.response.SyncCrystalResponse;
import com.brivolix.network.response.SyncDataResponse;
import com.brivolix.utils.IntIntMapSerializer;
import com.brivolix.utils.IntLongMap;
import com.brivolix.utils.IntLongMapSerializer;
import com.brivolix.utils.IntSetSerializer;
import com.brivolix.utils.Log;

import java.util.TimeZone;

public class GalaxyServerUtils {
    private static final String TAG = "GalaxyServerUtils";
    /**
     * This is not final because checkServerHttp may replace it; nothing in this class sets it back
     * to the HTTPS value.
     */
    private static String GALAXY_SERVER_URL = "https://sync.example/server";
    private static final String GALAXY_SERVER_URL_HTTP = "http://sync-cdn.example/server";
    /**
     * Request-name values written into each body; several operations share one URL, so this name
     * is what separates them on the server.
     */
    public static final String REQUEST_NAME_SYNCCRYSTAL = "sync_crystal";
    public static final String REQUEST_NAME_SYNCDATA = "sync_data";
    public static final String REQUEST_NAME_REDEEM = "redeem";
    public static final String REQUEST_NAME_CHECK_UPDATE = "check_update";
    public static final String REQUEST_NAME_REDEEM_CONFIRM = "redeem_confirm";

    /**
     * These are the statuses syncData handles; syncCrystal counts only 202 as success.
     */
    private static final int RETCODE_CREATE_NEW_USER = 200;   //没有之前的uid，新建用户
    private static final int RETCODE_FETCH_USER = 201;        //找到之前的uid，客户端比较cp，保留较高的cp数据
    private static final int RETCODE_OVERWRITE = 202;         //直接覆盖
    private static final int RETCODE_FAIL_CREATE = 203;       //创建失败
    private static final int RETCODE_FAIL_OVERWRITE = 204;    //覆盖失败

    /**
     * These are package-private so CheckUpdateListener can recognise the two statuses that
     * suppress the popup.
     */
    static final int RETCODE_CHECK_UPDATE_NOTHING = 210; //无更新信息
    static final int RETCODE_CHECK_UPDATE_CLAIMED = 211; //更新信息已读取
    private static final int RETCODE_CHECK_UPDATE_CLAIMABLE = 212;
    private static final int RETCODE_CHECK_UPDATE_SHOULD_UPDATE_NOT_FORCE = 213;
    private static final int RETCODE_CHECK_UPDATE_SHOULD_UPDATE_FORCE = 214;

    /**
     * Redeem statuses; redeem reports 303 and any unlisted code as a network failure.
     */
    private static final int RETCODE_REDEEM_SUCCESS = 300;  //兑换成功
    private static final int RETCODE_REDEEM_FAIL_NO_CODE = 301; //兑换失败，没有对应的兑换码
    private static final int RETCODE_REDEEM_FAIL_ALREADY_USED = 302; //兑换失败，兑换码已被使用
    private static final int RETCODE_REDEEM_FAIL_OTHER = 303; //兑换失败，其它原因

    //判断是否为证书异常
    static boolean checkCertException(Throwable e) {
        // Walks the cause chain, logging each exception's simple class name, and stops at null or
        // at the first name equal to CertPathValidatorException, ignoring case. For example, an
        // SSLHandshakeException caused by a CertPathValidatorException logs both names and returns
        // true.
        boolean flag = false;
        do {
            if (e == null) {
                break;
            }
            String msg = e.getClass().getSimpleName();
            Log.log(TAG, "failed " + msg);
            e = e.getCause();
            // Comparing simple names rather than using instanceof matches the class whatever
            // package it comes from.
            if (msg.equalsIgnoreCase("CertPathValidatorException")) {    //证书问题
                flag = true;
                break;
            }
        } while (true);
        return flag;
    }

    public static void syncData(final String userid, final boolean overwrite, final boolean saveFb, final SyncDataCallback syncDataCallback) {
        // A per-call id passed to every failure callback; the modulo keeps it below one billion,
        // so the int cast cannot overflow, e.g. 5000000123 ms gives 123.
        final int sessionId = (int) (System.currentTimeMillis() % 1000000000L);

        GalaxyData galaxyData = GalaxyData.newGalaxyData();

        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        final SyncDataRequest syncDataRequest = new SyncDataRequest(REQUEST_NAME_SYNCDATA, sessionId, userid, overwrite
                , galaxyData.getCrystal(), galaxyData.getPlaneList(), galaxyData.getPlaneBulletLevelList(), galaxyData.getPlaneLevelMaxList(), galaxyData.getPlaneSkinOwnerList(), galaxyData.getPlaneSkinLevelList()
                , galaxyData.getDroneList(), galaxyData.getDroneLevelList(), galaxyData.getLevelPassList(), galaxyData.getStar(), galaxyData.getBossDiamondList(), galaxyData.getBossSkinPiecesList()
                , galaxyData.getBossPassList(), galaxyData.getBossAppearList(), galaxyData.getDailyLevelMaxUnlockedList(), galaxyData.getSalePurchased(), galaxyData.getStartedEvent()
                , galaxyData.getCollectItemCount(), galaxyData.getClaimedRewards(), galaxyData.getPurchasedOneTimeOfferShopItems()
                , galaxyData.getProps(), galaxyData.getNormalExtraItemClaimed(), galaxyData.getBossExtraItemClaimed()
                , galaxyData.getCurrentDepotId(), galaxyData.getCurrentPriceId(), galaxyData.getCoinLimit(), galaxyData.getCurrentCoin(), galaxyData.getLastFullTipTimestamp()
                , galaxyData.getDataVersion(), galaxyData.getEventStateSpecial(), galaxyData.getEventRewardTypeSpecial(), galaxyData.getOnceStartedEventSpecial(), galaxyData.getEventEndTimeSpecial()
                , galaxyData.getEventLoopIdSpecial(), galaxyData.getEvolveLevelsPlaneEvolve(), galaxyData.getEvolveSubLevelsPlaneEvolve(), galaxyData.getLevelsDroneEvolve(), galaxyData.getSubLevelsDroneEvolve(), galaxyData.getDroneVideosDroneEvolve()
                , galaxyData.getPopupStartTime(), galaxyData.getPopupPurchased(), galaxyData.getPopupTodayPurchased(), galaxyData.getPopupStartedPopup()
                , galaxyData.getRealEventRewardTypeSpecial(), galaxyData.getVideoCountSpecial(), galaxyData.getVipPoint(), galaxyData.getVipRewardClaimState(), galaxyData.getVipPurchaseState()
                , galaxyData.getLastEventExtraCollectedItemCountSpecial(), galaxyData.getLastEventUnclaimedRewardsSpecial());
        // One Json instance both writes the request and parses the reply. The serializers cover
        // the IntSet, IntIntMap and IntLongMap fields, and ignoreUnknownFields lets reply fields
        // that SyncDataResponse lacks be skipped instead of throwing.
        final Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setSerializer(IntSet.class, new IntSetSerializer());
        json.setSerializer(IntIntMap.class, new IntIntMapSerializer());
        json.setSerializer(IntLongMap.class, new IntLongMapSerializer());
        json.setIgnoreUnknownFields(true);
        final String syncJson = json.toJson(syncDataRequest);
        Log.log(TAG, "syncData json " + syncJson);
        // The request goes to whatever GALAXY_SERVER_URL holds now, so the HTTP host is used only
        // if checkServerHttp ran first.
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(GALAXY_SERVER_URL).timeout(30000)
                .header("Content-Type", "application/json")
                .content(syncJson)
                .build();

        Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is read and logged here on the network thread, and only the string is
                // handed to the render thread.
                final String responseJson = httpResponse.getResultAsString();
                Log.log(TAG, "responseJson " + responseJson);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SyncDataResponse syncDataResponse = json.fromJson(SyncDataResponse.class, responseJson);
                            // A null parse result is reported as Null instead of being left to
                            // throw at getStatus.
                            if (syncDataResponse == null) {
                                Log.log(TAG, "syncDataResponse == null");
                                syncDataCallback.onSyncDataFailure("Null", sessionId);
                                return;
                            }
                            // New user: the uid is remembered through FbID and no local data
                            // changes.
                            if (syncDataResponse.getStatus() == RETCODE_CREATE_NEW_USER) {
                                Log.log(TAG, "status RETCODE_CREATE_NEW_USER ");
                                FbID.getInstance().saveID(userid);
                                syncDataCallback.onSyncDataSuccess();
                            } else if (syncDataResponse.getStatus() == RETCODE_FETCH_USER) {
                                Log.log(TAG, "status RETCODE_FETCH_USER " + syncDataResponse);
                                FbID.getInstance().saveID(userid);
                                try {
                                    // The server copy is first loaded into a scratch SettingData
                                    // that is used only for its getTotalCp4Comparison total. For
                                    // example, local 500 against server 480 keeps local data and
                                    // calls SyncQueue.changeOther(), while local 480 against
                                    // server 500 overwrites Configuration.settingData from the
                                    // response; a tie keeps local data.
                                    SettingData settingData = new SettingData();
                                    settingData.overwriteSettingDataFromSyncDataResponse(syncDataResponse);
                                    int cp1 = Configuration.settingData.getTotalCp4Comparison();
                                    int cp2 = settingData.getTotalCp4Comparison();
                                    Log.log(TAG, "status 202 cp1 " + cp1 + " cp2 " + cp2);
                                    if (cp1 >= cp2) {
                                        SyncQueue.changeOther();
                                    } else {
                                        Configuration.settingData.overwriteSettingDataFromSyncDataResponse(syncDataResponse);
                                    }
                                    // Either branch reports success with data; an exception while
                                    // loading or comparing reports Exception1 instead, after
                                    // saveID has already run.
                                    syncDataCallback.onSyncDataSuccessWithData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    syncDataCallback.onSyncDataFailure("Exception1", sessionId);
                                }
                            } else if (syncDataResponse.getStatus() == RETCODE_OVERWRITE) {
                                Log.log(TAG, "status RETCODE_OVERWRITE ");
                                // Overwrite accepted; the uid is saved only when the caller asked
                                // for it through saveFb.
                                if (saveFb) {
                                    FbID.getInstance().saveID(userid);
                                }
                                syncDataCallback.onSyncDataSuccess();
                            } else {
                                Log.log(TAG, "status RETCODE_FAIL " + syncDataResponse.getStatus());
                                // 203 maps to Create Error; 204 and any other unlisted status map
                                // to Overwrite Error.
                                if (syncDataResponse.getStatus() == RETCODE_FAIL_CREATE) {
                                    syncDataCallback.onSyncDataFailure("Create Error", sessionId);
                                } else {
                                    syncDataCallback.onSyncDataFailure("Overwrite Error", sessionId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other exception from parsing or from status handling outside the
                            // 201 branch is reported as Exception2.
                            syncDataCallback.onSyncDataFailure("Exception2", sessionId);
                        }
                    }
                });
            }

            @Override
            public void failed(final Throwable t) {
                Log.log(TAG, "failed " + t.getClass().getSimpleName());
                // Logs each class in the cause chain; the reason passed on is the outer
                // throwable's simple class name, for example SocketTimeoutException.
                checkCertException(t);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        syncDataCallback.onSyncDataFailure(t.getClass().getSimpleName(), sessionId);
                    }
                });
            }

            @Override
            public void cancelled() {
                Log.log(TAG, "cancelled ");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation reaches the caller through the same failure callback, with
                        // its own reason string.
                        syncDataCallback.onSyncDataFailure("Cancelled", sessionId);
                    }
                });
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, responseListener);
    }

    /**
     * Pushes only the current crystal count from Configuration.settingData and reports through the
     * same SyncDataCallback, with session id 0 and the short codes 1 to 4 as failure reasons.
     */
    public static void syncCrystal(final String userid, final SyncDataCallback syncDataCallback) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        final SyncCrystalRequest syncCrystalRequest = new SyncCrystalRequest(REQUEST_NAME_SYNCCRYSTAL, userid, Configuration.settingData.getProp(Constant.PROP_CRYSTAL));
        // Unlike the Json in syncData, this one has no custom serializers and does not ignore
        // unknown fields, so a reply field that SyncCrystalResponse lacks makes fromJson throw and
        // ends as failure 2.
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        final String syncJson = json.toJson(syncCrystalRequest);
        Log.log(TAG, "gson " + syncJson);
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(GALAXY_SERVER_URL).timeout(30000)
                .header("Content-Type", "application/json")
                .content(syncJson)
                .build();

        Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String responseString = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.log(TAG, "onResponse " + responseString);
                            final SyncCrystalResponse syncCrystalResponse = json.fromJson(SyncCrystalResponse.class, responseString);
                            // Only status 202 counts as success and any other status is failure 1;
                            // a null parse result throws at getStatus and becomes failure 2.
                            if (syncCrystalResponse.getStatus() == RETCODE_OVERWRITE) {
                                syncDataCallback.onSyncDataSuccess();
                            } else {
                                syncDataCallback.onSyncDataFailure("1", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            syncDataCallback.onSyncDataFailure("2", 0);
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure is 3 and cancellation is 4, so the four codes show
                        // where the request stopped.
                        syncDataCallback.onSyncDataFailure("3", 0);
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        syncDataCallback.onSyncDataFailure("4", 0);
                    }
                });
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, responseListener);
    }

    public static void checkUpdate(boolean flagForce) {
        return;
    }

    /**
     * Asks the shop server to redeem a code, sending both user ids, the code, the device's
     * whole-hour UTC offset from getTimeZone and the coin count.
     */
    public static void redeem(final String userid, final String fbid, final String redeemCode, final int galaxy_coins, final RedeemCallback redeemCallback) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        final RedeemRequest redeemRequest = new RedeemRequest(REQUEST_NAME_REDEEM, userid, fbid, redeemCode, getTimeZone(), galaxy_coins);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        final String syncJson = json.toJson(redeemRequest);
        Log.log(TAG, "gson " + syncJson);
        // This fixed shop URL is unaffected by checkServerHttp; redeemConfirm posts to the same
        // URL and differs only by request name.
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url("https://shop.example/redeem").timeout(30000)
                .header("Content-Type", "application/json")
                .content(syncJson)
                .build();

        Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String responseString = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Log.log(TAG, "onResponse " + responseString);
                        try {
                            RedeemResponse redeemResponse = json.fromJson(RedeemResponse.class, responseString);
                            int status = redeemResponse.getStatus();
                            // On 300 the items go to the caller first, and then redeemConfirm is
                            // sent; its outcome is only logged and never reaches redeemCallback.
                            if (status == RETCODE_REDEEM_SUCCESS) {
                                redeemCallback.onRedeemSuccess(redeemResponse.getRedeemItems());
                                redeemConfirm(userid, fbid, redeemCode);
                            } else if (status == RETCODE_REDEEM_FAIL_NO_CODE) {
                                redeemCallback.onRedeemFailureInvalidCode();
                            } else if (status == RETCODE_REDEEM_FAIL_ALREADY_USED) {
                                redeemCallback.onRedeemFailureUsed();
                            } else {
                                // 303, any unlisted status, parse errors, transport failures and
                                // cancellation are all reported as onRedeemFailureNetwork, so the
                                // caller cannot tell them apart.
                                redeemCallback.onRedeemFailureNetwork();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            redeemCallback.onRedeemFailureNetwork();
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        redeemCallback.onRedeemFailureNetwork();
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        redeemCallback.onRedeemFailureNetwork();
                    }
                });
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, responseListener);
    }

    /**
     * Follow-up to a successful redeem that returns nothing to the caller: the response and any
     * failure are only logged, and cancellation does nothing.
     */
    public static void redeemConfirm(final String userid, final String fbid, final String redeemCode) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        final RedeemConfirmRequest redeemConfirmRequest = new RedeemConfirmRequest(REQUEST_NAME_REDEEM_CONFIRM, userid, fbid, redeemCode);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        final String syncJson = json.toJson(redeemConfirmRequest);
        Log.log(TAG, "gson " + syncJson);
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url("https://shop.example/redeem").timeout(30000)
                .header("Content-Type", "application/json")
                .content(syncJson)
                .build();

        Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String responseString = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Log.log(TAG, "onResponse " + responseString);
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Failures are logged on the render thread like the response, and only the
                        // message is kept.
                        Log.log(TAG, "onResponse failed " + t.getMessage());
                    }
                });
            }

            @Override
            public void cancelled() {

            }
        };
        Gdx.net.sendHttpRequest(httpRequest, responseListener);
    }

    static void readLocalCheckUpdate(Json json, int userVersion, boolean claimed){
        return;
    }

    static void processCheckUpdate(int status, CheckUpdateData checkUpdateData){
        return;
    }

    /**
     * Returns the whole-hour offset from UTC at the current instant, so daylight saving is
     * included. Integer division truncates toward zero: for example, +5:30 (19800000 ms) gives 5
     * and -3:30 gives -3.
     */
    public static int getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * Switches later sync requests to the plain HTTP host when FbID reports that setting; with the
     * flag off it leaves the URL unchanged.
     */
    public static void checkServerHttp() {
        if (FbID.getInstance().isGalaxyServerHttp()) {
            GALAXY_SERVER_URL = GALAXY_SERVER_URL_HTTP;
        }
    }
}

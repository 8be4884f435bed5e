/*
 * Boots the game and ties it to its platform. create sets the device class, loads every asset,
 * reads the saved SettingData from the "galaxy_setting" preferences into
 * Configuration.settingData, hands the sound manager the platform's sound player, starts the
 * network and only then shows MainScreen, which reads both the assets and that data. render grants
 * the daily bonus once per run. pause saves the data and schedules a recall notification, and
 * resume cancels notifications. Gift codes and Facebook cloud saves go through GalaxyServerUtils
 * callbacks, which report through showMessage on MainScreen or through platform toasts.
 */
package com.brivolix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SoundManager;
import com.brivolix.network.GalaxyServerUtils;
import com.brivolix.network.SyncQueue;
import com.brivolix.network.callback.RedeemCallback;
import com.brivolix.network.callback.SyncDataCallback;
import com.brivolix.network.common.RedeemItem;
import com.brivolix.screen.MainScreen;
import com.brivolix.utils.IntIntMapSerializer;
import com.brivolix.utils.IntLongMap;
import com.brivolix.utils.IntLongMapSerializer;
import com.brivolix.utils.IntSetSerializer;
import com.brivolix.utils.Log;
import com.brivolix.utils.WebTime;
import com.brivolix.utils.zlibgdx.ZGame;

/**
 * The game: loads the assets and the saved data, shows MainScreen, and saves on pause.
 */
public class GalaxyAttackGame extends ZGame {
    /**
     * Built on the first getJson call and shared by every caller after that, including Assets
     * while it reads its data files.
     */
    private static Json json;
    private final LauncherListener launcherListener;
    private Preferences preferences;
    private boolean dailyBonusChecked;
    private boolean videoAdReady;

    public GalaxyAttackGame(LauncherListener launcherListener) {
        this.launcherListener = launcherListener;
    }

    /**
     * The serializers let Json read and write libGDX IntIntMap and IntSet and the game's
     * IntLongMap, which SettingData uses for most of its fields. OutputType.json writes standard
     * quoted JSON.
     */
    public static Json getJson() {
        if (json == null) {
            json = new Json(JsonWriter.OutputType.json);
            json.setSerializer(IntIntMap.class, new IntIntMapSerializer());
            json.setSerializer(IntSet.class, new IntSetSerializer());
            json.setSerializer(IntLongMap.class, new IntLongMapSerializer());
        }
        return json;
    }

    public LauncherListener getLauncherListener() {
        return launcherListener;
    }

    @Override
    public void create() {
        // Configuration.settingData must be set before MainScreen is built and before the first
        // render, because both read it.
        Configuration.poor = launcherListener.isLowEndDevices();
        Assets.instance.load();
        preferences = Gdx.app.getPreferences("galaxy_setting");
        Configuration.settingData = loadSettingData(preferences, SettingData.class);
        // The platform supplies the player. ThreadSoundPlayer is one such player, and it plays
        // each sound on a single background thread.
        SoundManager.getInstance().setMassiveSoundPlayer(launcherListener.getMassiveSoundPlayer());
        launcherListener.connectionNet();
        GalaxyServerUtils.checkServerHttp();
        setScreen(new MainScreen(this));
    }

    @Override
    public void render() {
        super.render();
        // The flag is set before the platform is asked, so each game instance checks the bonus at
        // most once. While WebTime reports offline, the check is tried again on every frame.
        if (!dailyBonusChecked && WebTime.isOnline()) {
            dailyBonusChecked = true;
            // The platform decides whether a bonus is due. obtainDailyBonus raises the bonus count
            // and adds Constant.DAILY_BONUS_COINS coins.
            if (launcherListener.checkDailyBonus()) {
                Configuration.settingData.obtainDailyBonus();
                showMessage("DAILY BONUS +" + Constant.DAILY_BONUS_COINS + " COINS");
            }
        }
    }

    /**
     * Shows a line on MainScreen when it is the current screen.
     */
    public void showMessage(String message) {
        // When any other screen is showing, the message is dropped rather than queued.
        if (getScreen() instanceof MainScreen) {
            ((MainScreen) getScreen()).showMessage(message);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The data is saved on every pause. The old alarms are then deleted before the recall
        // notification is added, and resume cancels all of them again.
        saveData(preferences, Configuration.settingData);
        LauncherListener.NotificationManager notificationManager = launcherListener.getNotificationManager();
        notificationManager.deleteOldAlarms();
        notificationManager.addRecallNotification();
    }

    @Override
    public void resume() {
        super.resume();
        launcherListener.getNotificationManager().cancelAllNotifications();
    }

    /**
     * Sends a gift code to the server as this device's player; the items of a good code go into
     * the player's data and MainScreen says what came.
     */
    public void redeem(String code) {
        Log.log("GalaxyAttackGame", "gift code " + code);
        // Sends the ADID, the stored Facebook id (null until onFacebookLogin has set one), the
        // code and the player's current coin count.
        GalaxyServerUtils.redeem(launcherListener.getADID(), Configuration.settingData.getFbUserId(), code,
                Configuration.settingData.getProp(Constant.PROP_COIN), new RedeemCallback() {
                    @Override
                    public void onRedeemSuccess(RedeemItem[] items) {
                        StringBuilder message = new StringBuilder("GIFT");
                        for (RedeemItem item : items) {
                            // Each item is credited before its name is looked up in
                            // Assets.itemBeans by the same id. Items with counts 100 and 2 give
                            // the message "GIFT +100 <name> +2 <name>".
                            Configuration.settingData.addProp(item.getId(), item.getCount());
                            message.append(" +").append(item.getCount()).append(" ")
                                    .append(Assets.instance.itemBeans.get(item.getId()).getName());
                        }
                        showMessage(message.toString());
                    }

                    @Override
                    public void onRedeemFailureInvalidCode() {
                        launcherListener.showToastMessage("This gift code does not exist");
                    }

                    @Override
                    public void onRedeemFailureUsed() {
                        launcherListener.showToastMessage("This gift code has already been used");
                    }

                    @Override
                    public void onRedeemFailureNetwork() {
                        launcherListener.showToastMessage("No connection to the server, please try again later");
                    }
                });
    }

    /**
     * Keeps the player's data on the server under the Facebook id. When the server's copy has the
     * lower CP, the local data is uploaded over it.
     */
    public void onFacebookLogin(final String userId) {
        // Stored first, so the id is saved with the data and later redeem calls send it.
        Configuration.settingData.setFbUserId(userId);
        GalaxyServerUtils.syncData(userId, false, true, new SyncDataCallback() {
            @Override
            public void onSyncDataSuccess() {
                showMessage("CLOUD SAVE DONE");
            }

            @Override
            public void onSyncDataSuccessWithData() {
                // When the server returned data but SyncQueue reports another change, the sync
                // runs again with this same callback. That round ends up in these same three
                // branches and can repeat for as long as takeOtherChanged returns true.
                if (SyncQueue.takeOtherChanged()) {
                    GalaxyServerUtils.syncData(userId, true, true, this);
                } else {
                    showMessage("CLOUD SAVE LOADED");
                }
            }

            @Override
            public void onSyncDataFailure(String reason, int sessionId) {
                // The session id is not used here; only the reason reaches the player.
                launcherListener.showToastMessage("Cloud save failed: " + reason);
            }
        });
    }

    /**
     * The game's own flag, set and cleared only by the two ad callbacks below. It is separate from
     * LauncherListener.isVideoAdReady.
     */
    public boolean isVideoAdReady() {
        return videoAdReady;
    }

    public void onVideoAdReady() {
        videoAdReady = true;
        Log.log("GalaxyAttackGame", "video ad ready");
    }

    public void onVideoAdLoadError(int adsType, int code) {
        videoAdReady = false;
        Log.log("GalaxyAttackGame", "video ad load error " + adsType + " " + code);
    }
}

package com.brivolix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.managers.SoundManager;
import com.brivolix.screen.MainScreen;
import com.brivolix.utils.IntIntMapSerializer;
import com.brivolix.utils.Log;
import com.brivolix.utils.WebTime;
import com.brivolix.utils.zlibgdx.ZGame;

/**
 * The game: loads the assets and the saved data, shows MainScreen, and saves on pause.
 */
public class GalaxyAttackGame extends ZGame {
    private static Json json;
    private final LauncherListener launcherListener;
    private Preferences preferences;
    private boolean dailyBonusChecked;
    private boolean videoAdReady;

    public GalaxyAttackGame(LauncherListener launcherListener) {
        this.launcherListener = launcherListener;
    }

    public static Json getJson() {
        if (json == null) {
            json = new Json(JsonWriter.OutputType.json);
            json.setSerializer(IntIntMap.class, new IntIntMapSerializer());
        }
        return json;
    }

    public LauncherListener getLauncherListener() {
        return launcherListener;
    }

    @Override
    public void create() {
        Configuration.poor = launcherListener.isLowEndDevices();
        Assets.instance.load();
        preferences = Gdx.app.getPreferences("galaxy_setting");
        Configuration.settingData = loadSettingData(preferences, SettingData.class);
        SoundManager.getInstance().setMassiveSoundPlayer(launcherListener.getMassiveSoundPlayer());
        launcherListener.connectionNet();
        setScreen(new MainScreen(this));
    }

    @Override
    public void render() {
        super.render();
        if (!dailyBonusChecked && WebTime.isOnline()) {
            dailyBonusChecked = true;
            if (launcherListener.checkDailyBonus()) {
                Configuration.settingData.obtainDailyBonus();
                showMessage("DAILY BONUS +" + com.brivolix.constants.Constant.DAILY_BONUS_COINS + " COINS");
            }
        }
    }

    /**
     * Shows a line on MainScreen when it is the current screen.
     */
    public void showMessage(String message) {
        if (getScreen() instanceof MainScreen) {
            ((MainScreen) getScreen()).showMessage(message);
        }
    }

    @Override
    public void pause() {
        super.pause();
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

    public void redeem(String code) {
        Log.log("GalaxyAttackGame", "gift code " + code);
    }

    public void onFacebookLogin(String userId) {
        Configuration.settingData.setFbUserId(userId);
    }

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

/*
 * Declares everything the game needs from its host platform: ads, purchases, analytics, Facebook
 * login, keyboard input, toasts, device facts and a nested NotificationManager for alarms.
 * GalaxyAttackGame calls isLowEndDevices, getMassiveSoundPlayer and connectionNet during create,
 * checkDailyBonus from render, and getNotificationManager on pause and resume.
 */
package com.brivolix;

import com.brivolix.managers.DDNAManager;
import com.brivolix.managers.SoundManager;
import com.brivolix.utils.FbloginCallback;
import com.brivolix.utils.listeners.RedeemDialogCallback;

import java.io.File;
import java.util.Map;

/**
 * What the game asks of the platform that hosts it (AndroidLauncher on Android).
 */
public interface LauncherListener {
    String getADID();

    void openWebLink(String url);

    long getInitBonusTime();

    void showToastMessage(String message);

    DDNAManager.Logger getDDNALogger();

    SoundManager.MassiveSoundPlayer getMassiveSoundPlayer();

    long getElapsedRealTime();

    void showBanner(boolean show);

    void showInterstitial(float delayInSec);

    /**
     * The PendingAction names the reward owed once the video has been watched: none or resetSkin.
     */
    void showVideoAds(PendingAction pendingAction);

    boolean isVideoAdReady();

    void rate();

    void inAppReview();

    PendingAction getPendingAction();

    void buy(int index);

    void connectionNet();

    /**
     * Called at most once per game instance, from render, once WebTime reports online. A true
     * result makes the game credit the daily coins.
     */
    boolean checkDailyBonus();

    UserEventTracker getUserEventTracker();

    void gaLog(String key, Map<String, Object> params);

    void gaLogFirebase(String key, Map<String, Object> params);

    void gaLogAF(String key, Map<String, Object> params);

    boolean isLowEndDevices();

    boolean useClearText();

    File getLocalContentPath();

    void startFAQ();

    void onFbLoginClicked(FbloginCallback callback);

    void onFbLogoutClicked(FbloginCallback callback);

    NotificationManager getNotificationManager();

    boolean isInAppReviewSupported();

    void showRedeemDialog(RedeemDialogCallback callback);

    boolean isNetworkAvailable();

    void showKeyboardInput(RedeemDialogCallback callback);

    void hideKeyboardInput();

    boolean isFullScreenAdReady();

    boolean isDebug();

    int getVersionCode();

    void setBIVersionName(String versionName);

    void recordDoodleBIInAppPurchase(int priceInCents, float price, String transactionId, String isoCurrencyCode);

    /**
     * On pause the game calls deleteOldAlarms and then addRecallNotification. On resume it calls
     * cancelAllNotifications.
     */
    interface NotificationManager {
        void deleteOldAlarms();

        void startJackpotAlarm(long seconds);

        void addRecallNotification();

        void cancelAllNotifications();

        void startEnergyAlarm(long seconds);
    }
}

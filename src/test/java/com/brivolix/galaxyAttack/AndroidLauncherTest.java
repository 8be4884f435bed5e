/*
 * Robolectric tests that start the Android launcher through GameDriver and check it end to end.
 * They cover the first screen and daily bonus, the sound player hand-off, rewarded-video actions,
 * the gift, Facebook and rate buttons, and saving, alarms and notifications on pause and resume.
 * Every test begins with GameDriver.start. frame or waitSeconds advances the game before
 * assertions read the dump, the settings or the Android shadows.
 */
package com.brivolix.galaxyAttack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brivolix.PendingAction;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SoundManager;
import com.brivolix.screen.BaseScreen;
import com.brivolix.screen.MainScreen;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import driver.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsMainScreenWithDailyBonusOnce() {
        AndroidLauncher launcher = GameDriver.start();
        GameDriver.waitSeconds(0.3f);
        String dump = GameDriver.dump();
        assertTrue(dump, dump.contains("screen: com.brivolix.screen.MainScreen"));
        for (String button : new String[]{"btn_gift", "btn_rate", "btn_facebook", "btn_faq"}) {
            assertTrue(dump, dump.contains("TextButton " + button));
        }
        assertTrue(dump, dump.contains("bannerShowing=true"));
        assertNotNull(launcher.getADID());
        // Coins equal exactly one daily bonus, so the start granted it once; checkDailyBonus then
        // reports nothing left for today.
        assertEquals(Constant.DAILY_BONUS_COINS, Configuration.settingData.getProp(Constant.PROP_COIN));
        assertTrue(dump, dump.contains("DAILY BONUS"));
        assertFalse("today's bonus is taken", launcher.checkDailyBonus());
        // The FAQ button is only tapped, so this step fails only if handling the tap throws.
        GameDriver.tap("btn_faq");
    }

    @Test
    public void soundsPlayThroughTheLaunchersPlayer() throws Exception {
        AndroidLauncher launcher = GameDriver.start();
        // Reads the private field by reflection, so renaming that field breaks this test.
        Field player = SoundManager.class.getDeclaredField("massiveSoundPlayer");
        player.setAccessible(true);
        assertSame(launcher.getMassiveSoundPlayer(), player.get(SoundManager.getInstance()));
        SoundManager.getInstance().play("click");
        assertEquals("click", SoundManager.getInstance().lastPlayed);
    }

    @Test
    public void rewardedVideoHandsItsActionToTheScreenOnce() {
        AndroidLauncher launcher = GameDriver.start();
        final List<String> seen = new ArrayList<>();
        launcher.getGame().setScreen(new BaseScreen(launcher.getGame()) {
            @Override
            public void handleVideoPendingAction(PendingAction pendingAction) {
                seen.add("watched " + pendingAction);
            }

            @Override
            public void handleVideoSkippedAction(PendingAction pendingAction) {
                seen.add("skipped " + pendingAction);
            }
        });
        // The trace below gives a watched video first, then a skipped one, then none because no
        // video is ready. Only the first two reach the screen.
        assertTrue(launcher.getGame().isVideoAdReady());
        launcher.showVideoAds(PendingAction.resetSkin);
        GameDriver.frame();
        DoodleAds.watchNextVideo = false;
        launcher.showVideoAds(PendingAction.resetSkin);
        GameDriver.frame();
        // After the skipped video, the launcher's pending action is back to none.
        assertEquals(PendingAction.none, launcher.getPendingAction());
        DoodleAds.videoReady = false;
        launcher.showVideoAds(PendingAction.resetSkin);
        GameDriver.frame();
        // With no video ready the screen hears nothing, as the two-entry list below confirms.
        assertEquals(PendingAction.none, launcher.getPendingAction());
        assertEquals("[watched resetSkin, skipped resetSkin]", seen.toString());
        // Reporting a load error marks the game as having no video ready.
        launcher.onVideoAdLoadError(AdsType.Admob, 3);
        GameDriver.frame();
        assertFalse(launcher.getGame().isVideoAdReady());
    }

    @Test
    public void giftDialogLikeUsOpensThePageAndCancelDoesNothing() {
        GameDriver.start();
        GameDriver.tap("btn_gift");
        // The third dialog button starts the intent to the Facebook page. The second one, used
        // below, starts nothing more, which leaves the count at 1.
        GameDriver.button(3);
        assertEquals(Constant.FACEBOOK_PAGE, GameDriver.startedIntents.get(0).getDataString());
        GameDriver.tap("btn_gift");
        GameDriver.button(2);
        assertEquals(1, GameDriver.startedIntents.size());
    }

    @Test
    public void facebookLogsInAsTheSetUserAndOut() {
        GameDriver.start();
        // With no user property set, the login yields no user id.
        System.clearProperty("facebook.user");
        GameDriver.tap("btn_facebook");
        GameDriver.frame();
        assertNull(Configuration.settingData.getFbUserId());
        System.setProperty("facebook.user", "fb42");
        try {
            GameDriver.tap("btn_facebook");
            GameDriver.frame();
            assertEquals("fb42", Configuration.settingData.getFbUserId());
            // A tap while logged in logs out at once, with no frame needed.
            GameDriver.tap("btn_facebook");
            assertNull(Configuration.settingData.getFbUserId());
        } finally {
            // The property is cleared even on failure, so later tests never see this user.
            System.clearProperty("facebook.user");
        }
    }

    @Test
    public void rateStartsTheInAppReview() {
        GameDriver.start();
        // The counter is compared with its earlier value because it carries over from other tests.
        int before = ReviewManagerFactory.launchedFlows;
        GameDriver.tap("btn_rate");
        assertEquals(before + 1, ReviewManagerFactory.launchedFlows);
    }

    @Test
    public void pauseSavesEncryptedDataAndSetsAlarmsThatPostNotifications() {
        AndroidLauncher launcher = GameDriver.start();
        Configuration.settingData.addProp(Constant.PROP_CRYSTAL, 7);
        // The 7 crystals added above are what the second start checks after reloading.
        GameDriver.pause();
        Preferences preferences = Gdx.app.getPreferences("galaxy_setting");
        // The saved entry is expected under this exact stored key, and never under the plain
        // "props" name.
        assertTrue(preferences.contains("RKbegUxAO78="));
        assertFalse(preferences.contains("props"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
        // Pausing schedules one alarm, and the jackpot and energy alarms bring the total to 3.
        assertEquals(1, alarms.getScheduledAlarms().size());
        launcher.getNotificationManager().startJackpotAlarm(60);
        launcher.getNotificationManager().startEnergyAlarm(30);
        assertEquals(3, alarms.getScheduledAlarms().size());
        // The earliest scheduled alarm's intent is handed to the receiver by hand, which posts one
        // notification; resuming then clears it.
        Intent due = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        new NotificationAlarmReceiver().onReceive(launcher, due);
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        GameDriver.resume();
        assertEquals(0, shadowOf(notifications).size());

        // Starting again reloads the saved data, and 7 crystals means the saved count survived,
        // starting from none.
        GameDriver.start();
        assertTrue(GameDriver.launcher.getGame().getScreen() instanceof MainScreen);
        assertEquals(7, Configuration.settingData.getProp(Constant.PROP_CRYSTAL));
    }
}

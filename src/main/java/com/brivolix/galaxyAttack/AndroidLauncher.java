/*
 * Hosts the libGDX game as an Android activity and acts as its platform bridge. The game calls the
 * LauncherListener methods for ads, reviews, dialogs, notifications, server time and device facts,
 * and the ads SDK reports back through the DoodleAdsListener callbacks. onCreate reads
 * preferences, starts the SDKs, measures the device and only then initializes the game. Work that
 * touches Android views is sent to the UI thread with runOnUiThread, and work that touches game
 * state is sent to the render thread with Gdx.app.postRunnable. The one piece of state shared
 * across calls is pendingAction: it is set when a rewarded video starts and consumed when that
 * video closes or is skipped.
 */
package com.brivolix.galaxyAttack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.ThreadSoundPlayer;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.time.DDServerTimeCallBack;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shootings.galaxyspacesquad.R;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.LauncherListener;
import com.brivolix.PendingAction;
import com.brivolix.UserEventTracker;
import com.brivolix.assets.Configuration;
import com.brivolix.galaxyAttack.fblogin.FacebookLoginManager;
import com.brivolix.managers.DDNAManager;
import com.brivolix.managers.PurchaseHistoryManager;
import com.brivolix.managers.SoundManager;
import com.brivolix.screen.BaseScreen;
import com.brivolix.utils.FbloginCallback;
import com.brivolix.utils.GAManager;
import com.brivolix.utils.WebTime;
import com.brivolix.utils.listeners.RedeemDialogCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AndroidLauncher extends AndroidApplication implements LauncherListener, DoodleAdsListener {
	/**
	 * Reward to grant once a rewarded video ends; it is none whenever no video started by
	 * showVideoAds is waiting for its close or skip callback.
	 */
	private PendingAction pendingAction = PendingAction.none;
	/**
	 * Computed once in onCreate by checkLowEndDevices and never changed afterwards; it decides
	 * whether multisampling is requested.
	 */
	private boolean isLowEndDevices;
	/**
	 * True only below API 21, as set in onCreate.
	 */
	private boolean useClearText;
	/**
	 * Derived from saved preferences by fetchInitBonusTime before the game is constructed.
	 */
	private long initBonusTime;
	SharedPreferences preferences;
	protected GalaxyAttackGame game;

	private FirebaseAnalytics firebaseAnalytics = null;
	private ThreadSoundPlayer threadSoundPlayer;
	private File filesDir;
	private ReviewManager reviewManager;
	/**
	 * A single background thread, so the blocking advertising-id lookup never runs on the main
	 * thread.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned first, because fetchInitBonusTime and getAndSaveAdvertisingId below
		// both read it.
		preferences = getSharedPreferences(".dmgames_prefs", MODE_PRIVATE);
		initializeFacebookSDK();
		reviewManager = ReviewManagerFactory.create(this);

		threadSoundPlayer = new ThreadSoundPlayer();

		// Measured before initialize so the numSamples choice below can depend on it.
		isLowEndDevices = checkLowEndDevices();
		useClearText = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
		filesDir = getFilesDir();
		Log.d("AndroidLauncher", "low End " + isLowEndDevices);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		config.useImmersiveMode = true;

		DDHelper.initDailyBonus(this);
		fetchInitBonusTime();
		game = new GalaxyAttackGame(AndroidLauncher.this);
		if (!isLowEndDevices) {
			// Requests 4x multisampling only on devices above 1 GiB of memory; low-end devices
			// keep the default.
			config.numSamples = 4;
		}
		// Starts the libGDX application with the game; every config field must be set before this
		// call.
		initialize(game, config);
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// The ads helper is created inside the completion callback, after every adapter
				// has reported, with the MobileAds class name passed as the one adapter that
				// finished loading.
				MobileAds.initialize(this, initializationStatus -> {
					Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
					for (String adapterClass : statusMap.keySet()) {
						AdapterStatus status = statusMap.get(adapterClass);
						Log.d("DoodleAds", String.format("admob Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
					}
					Set<String> loadCompletedAllAdapter = new HashSet<>();
					loadCompletedAllAdapter.add(MobileAds.class.getName());
					DoodleAds.onCreate(AndroidLauncher.this, AndroidLauncher.this, loadCompletedAllAdapter);
				});
			}
		}catch (Error e){
			e.printStackTrace();
			DoodleAds.onCreate(AndroidLauncher.this, AndroidLauncher.this);

		}

		DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);

		getAndSaveAdvertisingId();
		notificationManager = new NotificationManager();
		AndroidDDNAManagerFactory.getInstance().onActivityCreate();
		addInputLayout();

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	/**
	 * Runs the lookup only when no "adid" key is stored yet, so after one successful save later
	 * launches skip it entirely.
	 */
	private void getAndSaveAdvertisingId() {
		com.brivolix.utils.Log.log("DDNAManager", "getAndSaveAdvertisingId " + preferences.contains("adid"));
		if (!preferences.contains("adid")) {
			Runnable runnable = () -> {
				AdvertisingIdClient.Info idInfo = null;
				try {
					idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If every lookup attempt above failed, idInfo is still null; the resulting
				// NullPointerException is caught here, so nothing is saved and the next launch
				// tries again.
				try {
					preferences.edit().putString("adid", idInfo.getId()).apply();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			};
			executor.execute(runnable);
		}
	}

	@Override
	public String getADID() {
		String adid = null;
		try {
			adid = preferences.getString("adid", null);
		} catch (Exception e) {
		}
		return adid;
	}


	@Override
	public void openWebLink(final String url) {
		// Starting an activity is UI work, so the intent is built and launched on the UI thread
		// whatever thread the game called from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse(url));
				startActivity(myIntent);
			}
		});
	}

	/**
	 * Adds one day of seconds per counted bonus day to the saved bonus time. For example,
	 * BonusTime 1000 with BonusCount 2 gives 1000 + 2 * 86400 = 173800. The 60L literal makes the
	 * product a long, so a large count cannot overflow int. Missing keys read as 0, which gives 0.
	 */
	private void fetchInitBonusTime() {
		int dayCount = preferences.getInt("BonusCount", 0);
		long bonusTime = preferences.getLong("BonusTime", 0);
		initBonusTime = bonusTime + dayCount * 60L * 60 * 24;
	}

	@Override
	public long getInitBonusTime() {
		return initBonusTime;
	}

	private void initializeFacebookSDK() {
		// The SDK is started only on API 15 and above, and any exception is swallowed so a failure
		// here cannot stop onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(getApplicationContext());
				AppEventsLogger.activateApp(getApplication());
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Starts from true, so every device below API 19 counts as low-end. Only API 19+ devices with
	 * total memory strictly above 1024^3 = 1073741824 bytes return false; a 2 GiB device gives
	 * false and exactly 1 GiB gives true.
	 */
	private boolean checkLowEndDevices() {
		boolean res = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			actManager.getMemoryInfo(memInfo);
			long totalMemory = memInfo.totalMem;
			if (totalMemory > 1024 * 1024 * 1024)
				res = false;
		}
		return res;
	}

	@Override
	public void showToastMessage(final String message) {
		// Toasts must be shown from the UI thread, so the call is posted there.
		runOnUiThread(() -> Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show());
	}


	@Override
	public DDNAManager.Logger getDDNALogger() {
		// The same singleton that onCreate and onDestroy notify also serves as the game's logger.
		return AndroidDDNAManagerFactory.getInstance();
	}

	@Override
	public SoundManager.MassiveSoundPlayer getMassiveSoundPlayer() {
		return threadSoundPlayer;
	}

	@Override
	public long getElapsedRealTime() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DoodleAds.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DoodleAds.onResume();
	}


	@Override
	protected void onDestroy() {
		// The ads helper and the analytics singleton are released after the activity's own
		// teardown, then the process is ended.
		super.onDestroy();
		DoodleAds.onDestroy();
		AndroidDDNAManagerFactory.getInstance().onActivityDestroy();

		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Facebook login manager so its login flow can complete.
		FacebookLoginManager.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the immersive flags each time the window regains focus.
		if (hasFocus) {
			enterImmersiveMode();
		}
		com.brivolix.utils.Log.log("onFucusChanged", "" + hasFocus);
	}

	private void enterImmersiveMode() {
		com.brivolix.utils.Log.log("enterImmersiveMode", "enterImmersiveMode");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The sticky immersive flags hide both the status and navigation bars and lay content
			// out under them; a swipe shows the bars only briefly.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	private void showNavigationBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}


	private void initImmersiveMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			View.OnSystemUiVisibilityChangeListener uiChangeListener = new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// re-enter immersive mode once the system bars become visible again
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						enterImmersiveMode();
					}
				}
			};
			decorView.setOnSystemUiVisibilityChangeListener(uiChangeListener);
			enterImmersiveMode();
		}
	}

	@Override
	public void showBanner(boolean show) {
		// Exceptions from the ads helper are printed and swallowed so a banner failure never
		// reaches the game.
		try {
			Gdx.app.log("AndroidLauncher", "showBanner(" + show + ")");
			DoodleAds.showBanner(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showInterstitial(float delayInSec) {
		try {
			// Exact float comparison: only a delay of exactly 0 shows the ad at once; any other
			// value is turned into milliseconds, so 1.5 s becomes a 1500 ms delay.
			if (delayInSec == 0) {
				Log.i("AndroidLauncher", "show no delay fullscreen ads");
				DoodleAds.showInterstitial();
			} else {
				Log.i("AndroidLauncher", "show delay fullscreen ads");
				DoodleAds.showInterstitial((long) (delayInSec * 1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void showVideoAds(PendingAction pendingAction) {
		// When no video is ready nothing happens, not even the pendingAction update, so the
		// caller's reward is simply dropped.
		if (isVideoAdReady()) {
			this.pendingAction = pendingAction;
			DoodleAds.showVideoAds();
			Gdx.app.log("AndroidLauncher", "playAds");
		}
	}

	@Override
	public boolean isVideoAdReady() {
		return DoodleAds.isVideoAdsReady();
	}

	@Override
	public void rate() {
		DDHelper.rating(this);
	}

	@Override
	public void inAppReview() {
		// Review requests start from the UI thread because the flow launches an activity.
		runOnUiThread(this::startInAppReview);
	}

	public void startInAppReview() {
		// The request is asynchronous: on success the flow is launched with the returned
		// ReviewInfo; on failure only a warning is logged.
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				startReviewFlow(task.getResult());
			} else {
				Log.w("ReviewManager", "error occurred while fetching ReviewInfo", task.getException());
			}
		});
	}

	protected void startReviewFlow(ReviewInfo reviewInfo) {
		Log.d("ReviewManager", "start Review Flow");
		// Both success and failure of the launched flow are only logged; the game gets no result
		// back.
		Task<Void> flow = reviewManager.launchReviewFlow(AndroidLauncher.this, reviewInfo);
		flow.addOnSuccessListener(aVoid -> Log.d("ReviewManager", "review flow finished"));
		flow.addOnFailureListener(e -> Log.w("ReviewManager", "error occurred while showing Review flow", e));
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		return new DAdsConfig[]{new DAdsConfig(AdsType.Admob, "ca-app-pub-0000000000000000/0000000000")};
	}

	@Override
	public void onInterstitialAdLoaded() {
		Gdx.app.log("AndroidLauncher", "onInterstitialAdLoaded()");
	}

	@Override
	public void onInterstitialAdClosed() {
		Gdx.app.log("AndroidLauncher", "onInterstitialAdClosed()");
	}

	@Override
	public void onVideoAdsReady(AdsType adType) {
		Gdx.app.log("AndroidLauncher", "onVideoAdsReady : " + adType);
		// Ad callbacks can arrive off the render thread, so the game is notified through
		// postRunnable.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.onVideoAdReady();
			}
		});
	}

	@Override
	public void onVideoShowStart(AdsType adsType) {
		com.brivolix.utils.Log.log("AndroidLauncher", "onVideoShowStart()");
	}

	@Override
	public void onVideoAdsClosed(AdsType adsType) {
		com.brivolix.utils.Log.log("AndroidLauncher", "onVideoAdsClosed()");
		// The close handler runs on the render thread. It logs the impression, hands the stored
		// pendingAction to the current screen and resets it to none so the reward cannot be
		// granted twice. The current screen must be a BaseScreen, or the cast fails.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				GAManager.log_video_ads_show();
				if (game == null) return;
				((BaseScreen) game.getScreen()).handleVideoPendingAction(pendingAction);
				pendingAction = PendingAction.none;
			}
		});
	}

	@Override
	public void onVideoAdsSkipped(AdsType adsType) {
		com.brivolix.utils.Log.log("AndroidLauncher", "onVideoAdsSkipped()");
		// Mirrors the close handler: the current screen handles the skipped reward and
		// pendingAction is reset to none.
		Gdx.app.postRunnable(() -> {
			if (game == null) return;
			((BaseScreen) game.getScreen()).handleVideoSkippedAction(pendingAction);
			pendingAction = PendingAction.none;
		});
	}

	@Override
	public void onVideoAdsEcpm(AdsType adsType, float value, String networkName, String requestID,
							   String adType, String placementName) {
		// Packs the reported value as rewarded-ad revenue in USD and passes it to gaLogAF under
		// the key "revenue_ad".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("af_revenue", value);
		params.put("af_adrev_ad_type", "rewarded");
		params.put("af_currency", "USD");
		gaLogAF("revenue_ad", params);
	}

	@Override
	public void onVideoAdLoadError(final AdsType adsType, final int errorCode) {
		com.brivolix.utils.Log.log("AndroidLauncher", "Video Ad Load Error " + adsType.toString() + " " + errorCode);
		// Skipped when Gdx.app is not set yet; the ad type reaches the game as its enum ordinal.
		if (Gdx.app != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.onVideoAdLoadError(adsType.ordinal(), errorCode);
				}
			});
		}
	}

	public GalaxyAttackGame getGame() {
		return game;
	}

	@Override
	public PendingAction getPendingAction() {
		return pendingAction;
	}

	@Override
	public void buy(int index) {
	}


	@Override
	public void connectionNet() {
		// The clock is marked offline first and goes back online only when a server time arrives;
		// on failure it stays offline and a message is printed.
		WebTime.offLine();
		DDHelper.setGetServerTimeListener(new DDServerTimeCallBack() {
			public void onTimeReceiveSuccess(long nowTime) {
				if (Gdx.app != null) {
					// The received time is applied on the render thread, where the game reads
					// WebTime.
					Gdx.app.postRunnable(() -> WebTime.online(nowTime));
				}
			}

			public void onTimeReceiveFailed() {
				System.out.println("lian jie wang luo shi bai");
			}

		});
	}

	@Override
	public boolean checkDailyBonus() {
		// WebTime gives milliseconds, and the bonus helpers are passed seconds, hence the division
		// by 1000.
		long nowTime = WebTime.getNowTime() / 1000;

		// The day count is read before SetBonusDay is called with the same time.
		int webTimeDay = DDHelper.GetBonusDayCount(nowTime);

		DDHelper.SetBonusDay(this, nowTime);

		System.out.println("webTime time : " + nowTime);
		System.out.println("webTime day : " + webTimeDay);

		// Any non-negative day count means a daily bonus is available.
		return (webTimeDay >= 0);
	}


	@Override
	public UserEventTracker getUserEventTracker() {
		return FlurryManager.getInstance();
	}

	@Override
	public void gaLog(String key, Map<String, Object> params) {
	}

	@Override
	public void gaLogFirebase(String key, Map<String, Object> params) {
	}

	@Override
	public void gaLogAF(String key, Map<String, Object> params) {
	}

	@Override
	public boolean isLowEndDevices() {
		return isLowEndDevices;
	}

	@Override
	public boolean useClearText() {
		return useClearText;
	}

	@Override
	public File getLocalContentPath() {
		return filesDir;
	}

	@Override
	public void startFAQ() {
		String userId = AndroidDDNAManagerFactory.getInstance().getUserId();
		Map<String, String> metaData = new HashMap<>();
		metaData.put("userID", userId);
		float totalPurchaseAmount = PurchaseHistoryManager.getInstance().getTotalPurchaseAmount();
		// Buckets the total purchase amount: 0 gives isPaid No; otherwise isPaid Yes plus a range
		// whose upper bounds are inclusive, so 10 falls in 0.1-10, 10.05 in 10.1-50, and 120 in
		// 100.1---.
		if (totalPurchaseAmount == 0) {
			metaData.put("isPaid", "No");
		} else {
			metaData.put("isPaid", "Yes");
			if (totalPurchaseAmount <= 10) {
				metaData.put("paidRange", "0.1-10");
			} else if (totalPurchaseAmount <= 50) {
				metaData.put("paidRange", "10.1-50");
			} else if (totalPurchaseAmount <= 100) {
				metaData.put("paidRange", "50.1-100");
			} else {
				metaData.put("paidRange", "100.1---");
			}
		}
		metaData.put("playerLevel", String.valueOf(Configuration.settingData.getPlayerLevel()));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = dateFormat.format(Configuration.settingData.getInstallTime());
		metaData.put("installTime", dateString);

		Map<String, Map<String, String>> customMetadata = new HashMap<String, Map<String, String>>();
		customMetadata.put("customMetadata", metaData);

	}

	@Override
	public void onFbLoginClicked(FbloginCallback callback) {
		FacebookLoginManager.onFacebookLoginClicked(this, callback);
	}

	@Override
	public void onFbLogoutClicked(FbloginCallback callback) {
		FacebookLoginManager.onFacebookLogoutClicked(callback);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * Wraps the alarm and notification singletons, running every call on the UI thread. This class
	 * shares its name with com.brivolix.galaxyAttack.NotificationManager, so that one is always fully
	 * qualified here.
	 */
	class NotificationManager implements LauncherListener.NotificationManager {

		private final NotificationAlarmManager mNotificationAlarmManager;
		private final com.brivolix.galaxyAttack.NotificationManager mNotificationManager;

		NotificationManager() {
			// Both singletons are fetched once, when onCreate builds this wrapper.
			mNotificationAlarmManager = NotificationAlarmManager.getInstance();
			mNotificationManager = com.brivolix.galaxyAttack.NotificationManager.getInstance();
		}

		@Override
		public void deleteOldAlarms() {
			runOnUiThread(mNotificationAlarmManager::deleteOldAlarms);
		}

		@Override
		public void startJackpotAlarm(long seconds) {
			runOnUiThread(() -> mNotificationAlarmManager.startJackpotAlarm(seconds));
		}

		@Override
		public void addRecallNotification() {
			runOnUiThread(mNotificationAlarmManager::startRecallAlarm);
		}

		@Override
		public void cancelAllNotifications() {
			runOnUiThread(mNotificationManager::cancelAllNotifications);
		}

		@Override
		public void startEnergyAlarm(long seconds) {
			runOnUiThread(() -> mNotificationAlarmManager.startEnergyAlarm(seconds));
		}
	}

	@Override
	public boolean isInAppReviewSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public void showRedeemDialog(final RedeemDialogCallback callback) {
		// The dialog is built on the UI thread, and both button callbacks are posted back to the
		// render thread so game code never runs on the UI thread.
		runOnUiThread(() -> {
			AlertDialog.Builder builder;
			// API 21+ gets the light Material alert theme; older versions use the default dialog
			// theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder = new AlertDialog.Builder(AndroidLauncher.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				builder = new AlertDialog.Builder(AndroidLauncher.this);
			}
			final EditText text = new EditText(AndroidLauncher.this);
			text.setSingleLine();
			builder.setMessage("GIFT CODE");
			builder.setView(text);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The code is trimmed before it is passed on, so a code typed with extra
					// spaces matches the same value.
					final String value = text.getText().toString().trim();
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							callback.onOK(value);
						}
					});
				}
			});
			builder.setNeutralButton("LIKE US", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							callback.onLikeUs();
						}
					});
				}
			});
			// Cancel does nothing beyond the dialog's own dismissal, so the callback is not told.
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		});
	}

	@Override
	public boolean isNetworkAvailable() {
		// Delegates the connectivity check to the helper, passing this activity as its context.
		return DDHelper.isNetworkAvailable(this);
	}

	private void addInputLayout() {

	}

	@Override
	public void showKeyboardInput(RedeemDialogCallback callback) {
	}
	@Override
	public void hideKeyboardInput() {
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		// No banner configurations are supplied: an empty array rather than null.
		return new BannerConfig[0];
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getApsAppKey() {
		return null;
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		// No interstitial configurations are supplied: an empty array rather than null.
		return new DAdsConfig[0];
	}

	@Override
	public boolean isFullScreenAdReady() {
		// Always reports that no full-screen ad is ready.
		return false;
	}

	@Override
	public boolean isDebug() {
		// Always reports a non-debug build.
		return false;
	}

	@Override
	public int getVersionCode() {
		// Returns a fixed version code instead of reading it from the package.
		return 56;
	}

	@Override
	public void setBIVersionName(String versionName) {
	}

	@Override
	public void recordDoodleBIInAppPurchase(int priceInCents, float price,
											String transactionId, String isoCurrencyCode) {
	}


	@Override
	public void onInterstitialAdEcpm(AdsType adsType, float value, String networkName, String requestID,
									 String adType, String placementName) {
	}

	@Override
	public void onInterstitialAdShowed(AdsType adsType) {
	}

	@Override
	public void onVideoAdsShowed(AdsType adsType) {
	}

	@Override
	public void onVideoAdsShowedFailed(AdsType adsType) {
	}

	@Override
	public void onAdaptiveBannerHeight(int height) {
	}

	@Override
	public void onInterstitialAdLoadError(AdsType adsType, int errorCode) {
	}

	@Override
	public void onFacebookInterstitialDisplayed() {
	}

	@Override
	public void onFacebookInterstitialDismissed() {
	}

	@Override
	public void onFacebookLoggingImpression(AdsType adType, float revenuePrecisionValue, String networkName, String requestId,
											String placementIdentifier, String precisionNameFromPrecisionValue) {
	}

	@Override
	public void onFacebookVideoClosed() {
	}

	@Override
	public void onFacebookVideoCompleted() {
	}

	@Override
	public void onFacebookVideoLoggingImpression(AdsType adType, float revenuePrecisionValue, String networkName, String requestId,
												 String placementIdentifier, String precisionNameFromPrecisionValue) {
	}
}

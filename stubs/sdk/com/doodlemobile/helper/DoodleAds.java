package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the DoodleMobile helper SDK's ad facade: no network, a video is "loaded" by a post to
 * the main looper, and a shown video ends as {@link #watchNextVideo} says.
 */
public class DoodleAds {
	public enum VideoShowStrategy {
		FirstFirst
	}

	/** true: a shown video is watched to the end (closed); false: it is skipped. */
	public static boolean watchNextVideo = true;
	public static volatile boolean videoReady;
	public static volatile boolean bannerShowing;
	public static volatile VideoShowStrategy videoShowStrategy;
	public static volatile String lifecycle = "none";
	public static volatile int interstitialsShown;
	public static volatile int videosShown;
	public static volatile DoodleAdsListener listener;

	private static Handler handler;

	private static synchronized Handler handler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void onCreate(Activity activity, DoodleAdsListener adsListener, Set<String> completedAdapters) {
		onCreate(activity, adsListener);
	}

	public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
		listener = adsListener;
		lifecycle = "created";
		loadVideo();
	}

	private static void loadVideo() {
		handler().post(() -> {
			videoReady = true;
			DoodleAdsListener l = listener;
			if (l != null) {
				l.onVideoAdsReady(AdsType.Admob);
			}
		});
	}

	public static boolean isVideoAdsReady() {
		return videoReady;
	}

	public static void showVideoAds() {
		DoodleAdsListener l = listener;
		if (!videoReady || l == null) {
			return;
		}
		videoReady = false;
		videosShown++;
		l.onVideoShowStart(AdsType.Admob);
		if (watchNextVideo) {
			l.onVideoAdsClosed(AdsType.Admob);
		} else {
			l.onVideoAdsSkipped(AdsType.Admob);
		}
		loadVideo();
	}

	public static void showInterstitial() {
		showInterstitial(0);
	}

	public static void showInterstitial(long delayMs) {
		interstitialsShown++;
		handler().postDelayed(() -> {
			DoodleAdsListener l = listener;
			if (l != null) {
				l.onInterstitialAdClosed();
			}
		}, delayMs);
	}

	public static void showBanner(boolean show) {
		bannerShowing = show;
	}

	public static void setVideoShowStrategy(VideoShowStrategy strategy) {
		videoShowStrategy = strategy;
	}

	public static void onPause() {
		lifecycle = "paused";
	}

	public static void onResume() {
		lifecycle = "resumed";
	}

	public static void onDestroy() {
		lifecycle = "destroyed";
	}

	/** One line of the state, for dumps. */
	public static String describe() {
		return "videoReady=" + videoReady + " bannerShowing=" + bannerShowing + " strategy=" + videoShowStrategy
				+ " lifecycle=" + lifecycle + " interstitialsShown=" + interstitialsShown
				+ " videosShown=" + videosShown;
	}
}

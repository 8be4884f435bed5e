package com.doodlemobile.helper;

import android.app.Activity;

/** Stand-in for the DoodleMobile helper SDK's ad listener: the callbacks the host activity takes. */
public interface DoodleAdsListener {
	DAdsConfig[] getVideoAdsConfigs();

	DAdsConfig[] getInterstitialConfigs();

	BannerConfig[] getAdmobBannerConfigs();

	Activity getActivity();

	String getApsAppKey();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();

	void onInterstitialAdShowed(AdsType adsType);

	void onInterstitialAdLoadError(AdsType adsType, int errorCode);

	void onInterstitialAdEcpm(AdsType adsType, float value, String networkName, String requestId,
			String adType, String placementName);

	void onVideoAdsReady(AdsType adsType);

	void onVideoShowStart(AdsType adsType);

	void onVideoAdsClosed(AdsType adsType);

	void onVideoAdsSkipped(AdsType adsType);

	void onVideoAdsShowed(AdsType adsType);

	void onVideoAdsShowedFailed(AdsType adsType);

	void onVideoAdLoadError(AdsType adsType, int errorCode);

	void onVideoAdsEcpm(AdsType adsType, float value, String networkName, String requestId,
			String adType, String placementName);

	void onAdaptiveBannerHeight(int height);

	void onFacebookInterstitialDisplayed();

	void onFacebookInterstitialDismissed();

	void onFacebookLoggingImpression(AdsType adType, float revenuePrecisionValue, String networkName,
			String requestId, String placementIdentifier, String precisionName);

	void onFacebookVideoClosed();

	void onFacebookVideoCompleted();

	void onFacebookVideoLoggingImpression(AdsType adType, float revenuePrecisionValue, String networkName,
			String requestId, String placementIdentifier, String precisionName);
}

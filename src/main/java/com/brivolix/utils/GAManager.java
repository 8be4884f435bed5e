package com.brivolix.utils;

/**
 * Counts the events the game reports to analytics.
 */
public class GAManager {
    public static int videoAdsShown;

    public static void log_video_ads_show() {
        videoAdsShown++;
        Log.log("GAManager", "video_ads_show " + videoAdsShown);
    }
}

package com.brivolix.utils;

/**
 * Logs the events the game reports to analytics.
 */
public class GAManager {
    public static void log_video_ads_show() {
        Log.log("GAManager", "video_ads_show");
    }
}

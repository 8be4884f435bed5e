package com.brivolix.utils;

/**
 * The server's clock, once it is known: the offset from this device's clock is kept.
 */
public class WebTime {
    private static boolean online;
    private static long offset;

    public static void offLine() {
        online = false;
    }

    public static void online(long nowTime) {
        offset = nowTime - System.currentTimeMillis();
        online = true;
    }

    public static boolean isOnline() {
        return online;
    }

    public static long getNowTime() {
        return System.currentTimeMillis() + offset;
    }
}

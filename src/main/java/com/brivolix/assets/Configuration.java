package com.brivolix.assets;

/**
 * Game-wide settings: the player's saved data and the device class.
 */
public class Configuration {
    public static SettingData settingData;
    /**
     * Set on low-end devices, where effects are left out.
     */
    public static boolean poor;
    /**
     * The screen's height at width 480, by its aspect ratio; Constant.BASE_HEIGHT until a screen
     * that adapts to it sets it.
     */
    public static float adjustScreenHeight = com.brivolix.constants.Constant.BASE_HEIGHT;
}

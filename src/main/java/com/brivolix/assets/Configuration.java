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
}

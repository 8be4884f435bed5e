package com.brivolix.constants;

/**
 * Boss settings by skin id: whether the boss loads its "a" skeleton (boss_Na.json), and the
 * slots of its parts when its bean has no part data.
 */
public class BossConstant {
    public static boolean[] loadABoss = {false, true};

    public static String[][] partSlotName = {
            {"arm_l", "arm_r"},
            {"core", "wing_l", "wing_r", "tail"}
    };
}

/*
 * Turns skin purchases, unlocks and upgrades into named analytics events, each with a map of
 * parameters, and hands them to the Logger given at construction. Each public method lists its
 * name and value pairs, and log packs them into a HashMap for one logEvent call.
 */
package com.brivolix.managers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the player's game events to the analytics backend through a Logger.
 */
public class DDNAManager {
    public interface Logger {
        void logEvent(String eventName, Map<String, Object> params);
    }

    private final Logger logger;

    public DDNAManager(Logger logger) {
        this.logger = logger;
    }

    /**
     * Arguments alternate name, value, so the count must be even, because i + 1 is read for every
     * name, and each name must be a String for the cast. A repeated name keeps only its last
     * value.
     */
    private void log(String eventName, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        logger.logEvent(eventName, params);
    }

    public void onPurchasePlaneSkin(int itemId, int spend, int planeId, int skinId) {
        log("purchasePlaneSkin", "itemId", itemId, "spend", spend, "planeId", planeId, "skinId", skinId);
    }

    public void onUserUnlockSkin(int planeId, int skinId) {
        log("unlockSkin", "planeId", planeId, "skinId", skinId);
    }

    public void onUpgradePlaneSkin(int[] itemIds, int[] spends) {
        // The arrays go in as text, so {3, 7} is sent as "[3, 7]".
        log("upgradePlaneSkin", "itemIds", Arrays.toString(itemIds), "spends", Arrays.toString(spends));
    }

    public void onUserUpgradeSkin(int planeId, int skinId) {
        log("upgradeSkin", "planeId", planeId, "skinId", skinId);
    }
}

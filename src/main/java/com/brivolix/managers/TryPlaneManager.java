package com.brivolix.managers;

import com.brivolix.assets.Configuration;

/**
 * A trial of one skin of a plane the player does not own, for a limited time. One trial runs at a
 * time; while it runs the battle flies the tried skin.
 */
public class TryPlaneManager {
    private static TryPlaneManager instance;
    private int planeId;
    private int skinId;
    private long endMillis;

    public static TryPlaneManager getInstance() {
        if (instance == null) {
            instance = new TryPlaneManager();
        }
        return instance;
    }

    public void startTry(int planeId, int skinId, int seconds) {
        this.planeId = planeId;
        this.skinId = skinId;
        endMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    /**
     * Seconds left of this plane's trial, 0 when none runs.
     */
    public long getPlaneTryLeftTime(int planeId) {
        if (planeId != this.planeId) {
            return 0;
        }
        return Math.max(0, (endMillis - System.currentTimeMillis() + 999) / 1000);
    }

    /**
     * The skin the battle flies for this plane: the tried one while its trial runs, else the
     * current one.
     */
    public int getFlySkin(int planeId) {
        return getPlaneTryLeftTime(planeId) > 0 ? skinId : Configuration.settingData.getCurPlaneSkin(planeId);
    }
}

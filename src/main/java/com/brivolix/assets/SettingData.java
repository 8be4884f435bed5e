package com.brivolix.assets;

import com.badlogic.gdx.utils.IntIntMap;
import com.brivolix.constants.Constant;

/**
 * Everything the player owns and has done. ZGame saves and loads it field by field.
 */
public class SettingData {
    int dataVersion = 1;
    int playerLevel = 1;
    long installTime = System.currentTimeMillis();
    IntIntMap props = new IntIntMap();
    int dailyBonusCount;
    String fbUserId;

    public int getPlayerLevel() {
        return playerLevel;
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getProp(int id) {
        return props.get(id, 0);
    }

    public void addProp(int id, int count) {
        props.getAndIncrement(id, 0, count);
    }

    public int getDailyBonusCount() {
        return dailyBonusCount;
    }

    public void obtainDailyBonus() {
        dailyBonusCount++;
        addProp(Constant.PROP_COIN, Constant.DAILY_BONUS_COINS);
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    int curPlane = 1;
    IntIntMap curSkins = new IntIntMap();

    public int getCurPlane() {
        return curPlane;
    }

    public void setCurPlane(int curPlane) {
        this.curPlane = curPlane;
    }

    /**
     * The plane's current skin, 1 (its first) unless chosen.
     */
    public int getCurSkin(int planeId) {
        return curSkins.get(planeId, 1);
    }

    public void setCurSkin(int planeId, int skin) {
        curSkins.put(planeId, skin);
    }
}

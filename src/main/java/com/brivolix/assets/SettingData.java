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
    IntIntMap curPlaneSkins = new IntIntMap();
    // Keyed by skin bean id; a key marks an obtained skin, its value is the skin's level.
    IntIntMap planeSkinLevels = new IntIntMap();

    /**
     * The plane the battle flies.
     */
    public int getCurPlane() {
        return curPlane;
    }

    public void setCurPlane(int planeId) {
        curPlane = planeId;
    }

    /**
     * A plane flies skin 1, its base skin, until another is chosen.
     */
    public int getCurPlaneSkin(int planeId) {
        return curPlaneSkins.get(planeId, 1);
    }

    public void setCurPlaneSkin(int planeId, int skinId) {
        curPlaneSkins.put(planeId, skinId);
    }

    private int skinKey(int planeId, int skinId) {
        return planeId * 10 + 1000 + skinId;
    }

    /**
     * Skin 1 of every plane is owned from the start; the others once obtained.
     */
    public boolean checkPlaneSkinOwner(int planeId, int skinId) {
        return skinId == 1 || planeSkinLevels.containsKey(skinKey(planeId, skinId));
    }

    public void obtainPlaneSkin(int planeId, int skinId) {
        planeSkinLevels.put(skinKey(planeId, skinId), getPlaneSkinLevel(planeId, skinId));
    }

    public int getPlaneSkinLevel(int planeId, int skinId) {
        return planeSkinLevels.get(skinKey(planeId, skinId), 0);
    }

    public void setPlaneSkinLevel(int planeId, int skinId, int level) {
        planeSkinLevels.put(skinKey(planeId, skinId), level);
    }

    /**
     * Combat power: grows with the plane, the skin and the skin's level.
     */
    public int getPlaneCp(int planeId, int skinId) {
        return 1000 + 100 * planeId + 50 * skinId + 200 * getPlaneSkinLevel(planeId, skinId);
    }

    public boolean checkProp(int itemId, int num) {
        return getProp(itemId) >= num;
    }

    public boolean checkProps(int[] itemIds, int[] nums) {
        for (int i = 0; i < itemIds.length; i++) {
            if (!checkProp(itemIds[i], nums[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Spends num of the item; false, spending nothing, when there are too few.
     */
    public boolean subProp(int itemId, int num) {
        if (!checkProp(itemId, num)) {
            return false;
        }
        addProp(itemId, -num);
        return true;
    }

    /**
     * Spends every item of the list, or nothing when any is short.
     */
    public boolean subProps(int[] itemIds, int[] nums) {
        if (!checkProps(itemIds, nums)) {
            return false;
        }
        for (int i = 0; i < itemIds.length; i++) {
            addProp(itemIds[i], -nums[i]);
        }
        return true;
    }
}

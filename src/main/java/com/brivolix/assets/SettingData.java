package com.brivolix.assets;

import com.badlogic.gdx.utils.IntIntMap;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SupplyShopManager;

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

    SupplyShopManager.Item[] supplyItems;
    long supplyRestockTime;
    long supplyAdCooldownEnd;

    public SupplyShopManager.Item[] getSupplyItems() {
        return supplyItems;
    }

    public void setSupplyItems(SupplyShopManager.Item[] supplyItems) {
        this.supplyItems = supplyItems;
    }

    public long getSupplyRestockTime() {
        return supplyRestockTime;
    }

    public void setSupplyRestockTime(long supplyRestockTime) {
        this.supplyRestockTime = supplyRestockTime;
    }

    public long getSupplyAdCooldownEnd() {
        return supplyAdCooldownEnd;
    }

    public void setSupplyAdCooldownEnd(long supplyAdCooldownEnd) {
        this.supplyAdCooldownEnd = supplyAdCooldownEnd;
    }
}

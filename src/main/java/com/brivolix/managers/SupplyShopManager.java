package com.brivolix.managers;

import com.badlogic.gdx.utils.Array;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.SettingData;

/**
 * The supply shop's state, kept in SettingData: a stock of nine items drawn from the goods in
 * data/supply_shop.json, the time of the next automatic restock, and the end of the cooldown that
 * follows a video refresh.
 */
public class SupplyShopManager {
    public static final int STOCK_SIZE = 9;
    public static final long RESTOCK_MILLIS = 4 * 60 * 60 * 1000L;
    public static final long AD_COOLDOWN_MILLIS = 15 * 60 * 1000L;
    public static final int DIAMOND_REFRESH_COST = 20;

    /**
     * One stock slot: itemNum of itemId for consumeItemNum of consumeItemId. rarity 0..5 picks the
     * background; offCount is the discount in percent shown on the badge.
     */
    public static class Item {
        public int itemId;
        public int itemNum;
        public int consumeItemId;
        public int consumeItemNum;
        public int rarity;
        public int offCount;
        public boolean purchased;
    }

    private final SettingData settingData;

    public SupplyShopManager(SettingData settingData) {
        this.settingData = settingData;
    }

    public Item[] getItems() {
        return settingData.getSupplyItems();
    }

    /**
     * Renews the stock when there is none yet or the restock time has come, and sets the next
     * restock time. Returns whether it did.
     */
    public boolean restockIfDue(long now) {
        if (getItems() != null && now < settingData.getSupplyRestockTime()) {
            return false;
        }
        renewStock();
        settingData.setSupplyRestockTime(now + RESTOCK_MILLIS);
        return true;
    }

    /**
     * A new stock: nine different goods in random order, none purchased.
     */
    public void renewStock() {
        Array<Item> goods = new Array<>(Assets.instance.supplyShopGoods);
        goods.shuffle();
        Item[] items = new Item[STOCK_SIZE];
        for (int i = 0; i < STOCK_SIZE; i++) {
            items[i] = new Item();
            GalaxyAttackGame.getJson().copyFields(goods.get(i), items[i]);
        }
        settingData.setSupplyItems(items);
    }

    public long getRestockTime() {
        return settingData.getSupplyRestockTime();
    }

    public long getAdCooldownEnd() {
        return settingData.getSupplyAdCooldownEnd();
    }

    public void startAdCooldown(long now) {
        settingData.setSupplyAdCooldownEnd(now + AD_COOLDOWN_MILLIS);
    }
}

/*
 * Holds the player's saved state in plain mutable fields. Item counts live in props, keyed by item
 * id. Owned and levelled plane skins are stored under one composite key that skinKey builds and
 * getTotalCp4Comparison decodes. overwriteSettingDataFromSyncDataResponse replaces the cloud-saved
 * fields with the server's copy, while the plane and skin choices, the install time, the player
 * level, the Facebook id and the supply shop state stay local.
 */
package com.brivolix.assets;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntSet;
import com.brivolix.constants.Constant;
import com.brivolix.network.response.SyncDataResponse;
import com.brivolix.utils.IntLongMap;
import com.brivolix.managers.SupplyShopManager;

/**
 * Everything the player owns and has done. ZGame saves and loads it field by field.
 */
public class SettingData {
    /**
     * Starts at 1 for new data and is replaced by the server's value on a cloud load.
     */
    int dataVersion = 1;
    int playerLevel = 1;
    /**
     * Taken when the object is constructed, so new data records when it was first created.
     */
    long installTime = System.currentTimeMillis();
    /**
     * Item id to count. An item with no entry counts as 0.
     */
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
        // getAndIncrement adds count to the current value, starting from 0. A negative count
        // subtracts, with no floor here; subProp and subProps check the count before they
        // subtract. With 50 coins, adding 20 leaves 70.
        props.getAndIncrement(id, 0, count);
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
        // The default of 1 is returned, not stored, so the map holds only planes whose skin has
        // been set.
        return curPlaneSkins.get(planeId, 1);
    }

    public void setCurPlaneSkin(int planeId, int skinId) {
        curPlaneSkins.put(planeId, skinId);
    }

    /**
     * Plane 3, skin 2 gives 3*10+1000+2 = 1032. Keys are unique only for skin ids 0 to 9.
     */
    private int skinKey(int planeId, int skinId) {
        return planeId * 10 + 1000 + skinId;
    }

    /**
     * Skin 1 of every plane is owned from the start; the others once obtained.
     */
    public boolean checkPlaneSkinOwner(int planeId, int skinId) {
        // Skin 1 needs no entry in the owner set and so never appears in it unless added
        // explicitly.
        return skinId == 1 || planeSkinOwnerList.contains(skinKey(planeId, skinId));
    }

    public void obtainPlaneSkin(int planeId, int skinId) {
        planeSkinOwnerList.add(skinKey(planeId, skinId));
    }

    public int getPlaneSkinLevel(int planeId, int skinId) {
        return planeSkinLevelList.get(skinKey(planeId, skinId), 0);
    }

    public void setPlaneSkinLevel(int planeId, int skinId, int level) {
        planeSkinLevelList.put(skinKey(planeId, skinId), level);
    }

    /**
     * Combat power: grows with the plane, the skin and the skin's level.
     */
    public int getPlaneCp(int planeId, int skinId) {
        // Plane 2, skin 3 at level 1 gives 1000+200+150+200 = 1550.
        return 1000 + 100 * planeId + 50 * skinId + 200 * getPlaneSkinLevel(planeId, skinId);
    }

    public boolean checkProp(int itemId, int num) {
        return getProp(itemId) >= num;
    }

    /**
     * The arrays are parallel, and nums must be at least as long as itemIds. Empty arrays pass.
     */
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
        // Everything is checked before anything is subtracted, so a short item leaves every count
        // unchanged.
        if (!checkProps(itemIds, nums)) {
            return false;
        }
        for (int i = 0; i < itemIds.length; i++) {
            addProp(itemIds[i], -nums[i]);
        }
        return true;
    }

    // The data a cloud save carries (GalaxyData), besides props and dataVersion.
    public IntSet planeList = new IntSet();
    public IntIntMap planeBulletLevelList = new IntIntMap();
    public IntIntMap planeLevelMaxList = new IntIntMap();
    /**
     * Holds skinKey values for skins obtained other than skin 1.
     */
    public IntSet planeSkinOwnerList = new IntSet();
    /**
     * skinKey to level. Skins with no entry are at level 0.
     */
    public IntIntMap planeSkinLevelList = new IntIntMap();
    public IntSet droneList = new IntSet();
    public IntIntMap droneLevelList = new IntIntMap();
    public IntSet levelPassList = new IntSet();
    public int star;
    public IntIntMap bossDiamondList = new IntIntMap();
    public IntIntMap bossSkinPiecesList = new IntIntMap();
    public IntSet bossPassList = new IntSet();
    public IntSet bossAppearList = new IntSet();
    public IntIntMap dailyLevelMaxUnlockedList = new IntIntMap();
    public boolean salePurchased;
    public boolean startedEvent;
    public int collectItemCount;
    public IntSet claimedRewards = new IntSet();
    public IntSet purchasedOneTimeOfferShopItems = new IntSet();
    public IntSet normalExtraItemClaimed = new IntSet();
    public IntSet bossExtraItemClaimed = new IntSet();
    public int currentDepotId;
    public int currentPriceId;
    public int coinLimit;
    public int currentCoin;
    public long lastFullTipTimestamp;
    public int eventStateSpecial;
    public int eventRewardTypeSpecial;
    public boolean onceStartedEventSpecial;
    public long eventEndTimeSpecial;
    public int eventLoopIdSpecial;
    public IntIntMap evolveLevelsPlaneEvolve = new IntIntMap();
    public IntIntMap evolveSubLevelsPlaneEvolve = new IntIntMap();
    public IntIntMap levelsDroneEvolve = new IntIntMap();
    public IntIntMap subLevelsDroneEvolve = new IntIntMap();
    public IntIntMap droneVideosDroneEvolve = new IntIntMap();
    public IntLongMap popupStartTime = new IntLongMap();
    public IntSet popupPurchased = new IntSet();
    public IntSet popupTodayPurchased = new IntSet();
    public IntSet popupStartedPopup = new IntSet();
    public int realEventRewardTypeSpecial;
    public int videoCountSpecial;
    public int vipPoint;
    public IntSet vipRewardClaimState = new IntSet();
    public IntSet vipPurchaseState = new IntSet();
    public int lastEventExtraCollectedItemCountSpecial;
    public IntIntMap lastEventUnclaimedRewardsSpecial = new IntIntMap();

    /**
     * Takes the data the server holds (SyncDataResponse of sync_data, status 201). The crystals
     * come from its crystal count, which sync_crystal keeps up to date.
     */
    public void overwriteSettingDataFromSyncDataResponse(SyncDataResponse response) {
        // Every field is replaced by the response's object rather than merged, so local changes to
        // these fields are lost.
        planeList = response.getPlaneList();
        planeBulletLevelList = response.getPlaneBulletLevelList();
        planeLevelMaxList = response.getPlaneLevelMaxList();
        planeSkinOwnerList = response.getPlaneSkinOwnerList();
        planeSkinLevelList = response.getPlaneSkinLevelList();
        droneList = response.getDroneList();
        droneLevelList = response.getDroneLevelList();
        levelPassList = response.getLevelPassList();
        star = response.getStar();
        bossDiamondList = response.getBossDiamondList();
        bossSkinPiecesList = response.getBossSkinPiecesList();
        bossPassList = response.getBossPassList();
        bossAppearList = response.getBossAppearList();
        dailyLevelMaxUnlockedList = response.getDailyLevelMaxUnlockedList();
        salePurchased = response.getSalePurchased();
        startedEvent = response.getStartedEvent();
        collectItemCount = response.getCollectItemCount();
        claimedRewards = response.getClaimedRewards();
        purchasedOneTimeOfferShopItems = response.getPurchasedOneTimeOfferShopItems();
        // The whole props map comes from the server, including coins.
        props = response.getProps();
        normalExtraItemClaimed = response.getNormalExtraItemClaimed();
        bossExtraItemClaimed = response.getBossExtraItemClaimed();
        currentDepotId = response.getCurrentDepotId();
        currentPriceId = response.getCurrentPriceId();
        coinLimit = response.getCoinLimit();
        currentCoin = response.getCurrentCoin();
        lastFullTipTimestamp = response.getLastFullTipTimestamp();
        dataVersion = response.getDataVersion();
        eventStateSpecial = response.getEventStateSpecial();
        eventRewardTypeSpecial = response.getEventRewardTypeSpecial();
        onceStartedEventSpecial = response.getOnceStartedEventSpecial();
        eventEndTimeSpecial = response.getEventEndTimeSpecial();
        eventLoopIdSpecial = response.getEventLoopIdSpecial();
        evolveLevelsPlaneEvolve = response.getEvolveLevelsPlaneEvolve();
        evolveSubLevelsPlaneEvolve = response.getEvolveSubLevelsPlaneEvolve();
        levelsDroneEvolve = response.getLevelsDroneEvolve();
        subLevelsDroneEvolve = response.getSubLevelsDroneEvolve();
        droneVideosDroneEvolve = response.getDroneVideosDroneEvolve();
        popupStartTime = response.getPopupStartTime();
        popupPurchased = response.getPopupPurchased();
        popupTodayPurchased = response.getPopupTodayPurchased();
        popupStartedPopup = response.getPopupStartedPopup();
        realEventRewardTypeSpecial = response.getRealEventRewardTypeSpecial();
        videoCountSpecial = response.getVideoCountSpecial();
        vipPoint = response.getVipPoint();
        vipRewardClaimState = response.getVipRewardClaimState();
        vipPurchaseState = response.getVipPurchaseState();
        lastEventExtraCollectedItemCountSpecial = response.getLastEventExtraCollectedItemCountSpecial();
        lastEventUnclaimedRewardsSpecial = response.getLastEventUnclaimedRewardsSpecial();
        // Must come after props is replaced; otherwise the server's map would overwrite the
        // crystal count.
        props.put(Constant.PROP_CRYSTAL, response.getCrystal());
    }

    /**
     * The combat power that decides which copy of the data wins a cloud save: the sum of every
     * plane's bullet level, every drone's level and the CP of every skin unlocked or upgraded.
     */
    public int getTotalCp4Comparison() {
        int cp = 0;
        // The union of owned and levelled skins, so a skin found in both lists is counted once. A
        // base skin counts only once it has a level entry.
        IntSet skins = new IntSet();
        skins.addAll(planeSkinOwnerList);
        for (IntIntMap.Entry entry : planeSkinLevelList) {
            skins.add(entry.key);
        }
        for (IntSet.IntSetIterator it = skins.iterator(); it.hasNext; ) {
            // Reverses skinKey: key 1032 gives 32, which is plane 3, skin 2.
            int key = it.next() - 1000;
            cp += getPlaneCp(key / 10, key % 10);
        }
        // Bullet and drone levels are added as raw numbers. Level-3 bullets on two planes add 6.
        for (IntIntMap.Entry entry : planeBulletLevelList) {
            cp += entry.value;
        }
        for (IntIntMap.Entry entry : droneLevelList) {
            cp += entry.value;
        }
        return cp;
    }

    /**
     * Returns the live map, so a caller's changes go straight into the data.
     */
    public IntIntMap getProps() {
        return props;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    /**
     * The supply shop state is not part of the cloud save, and a cloud load leaves it as it was.
     */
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

/*
 * Holds one flat record of the player's progress, which newGalaxyData fills from
 * Configuration.settingData and which subclasses fill for a request or a response. newGalaxyData
 * copies the primitive fields as values at the moment of the call. The set and map fields instead
 * point at the very objects settingData holds, so later edits to those collections show through
 * the record. The getters hand out the stored references unchanged, so changing a returned set or
 * map changes the record itself. Fields that nothing assigned stay null, zero or false.
 */
package com.brivolix.network.common;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntSet;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.utils.IntLongMap;

/**
 * The player's data as sync_data carries it: SyncDataRequest sends it and SyncDataResponse brings
 * back the copy the server holds. crystal is the crystal prop, carried on its own so that
 * sync_crystal can update it.
 */
public class GalaxyData {
    /**
     * An int copy; unlike the collection fields it does not follow later changes made in
     * settingData.
     */
    protected int crystal;
    /**
     * IntSet fields hold bare int keys; IntIntMap fields map an int key to an int value.
     */
    protected IntSet planeList;
    protected IntIntMap planeBulletLevelList;
    protected IntIntMap planeLevelMaxList;
    protected IntSet planeSkinOwnerList;
    protected IntIntMap planeSkinLevelList;
    protected IntSet droneList;
    protected IntIntMap droneLevelList;
    protected IntSet levelPassList;
    protected int star;
    protected IntIntMap bossDiamondList;
    protected IntIntMap bossSkinPiecesList;
    protected IntSet bossPassList;
    protected IntSet bossAppearList;
    protected IntIntMap dailyLevelMaxUnlockedList;
    protected boolean salePurchased;
    protected boolean startedEvent;
    protected int collectItemCount;
    protected IntSet claimedRewards;
    protected IntSet purchasedOneTimeOfferShopItems;
    protected IntIntMap props;
    protected IntSet normalExtraItemClaimed;
    protected IntSet bossExtraItemClaimed;
    protected int currentDepotId;
    protected int currentPriceId;
    protected int coinLimit;
    protected int currentCoin;
    /**
     * Kept as a long, so it keeps its full width; storing it into an int would cut its upper bits.
     */
    protected long lastFullTipTimestamp;
    protected int dataVersion;
    protected int eventStateSpecial;
    protected int eventRewardTypeSpecial;
    protected boolean onceStartedEventSpecial;
    protected long eventEndTimeSpecial;
    protected int eventLoopIdSpecial;
    protected IntIntMap evolveLevelsPlaneEvolve;
    protected IntIntMap evolveSubLevelsPlaneEvolve;
    protected IntIntMap levelsDroneEvolve;
    protected IntIntMap subLevelsDroneEvolve;
    protected IntIntMap droneVideosDroneEvolve;
    /**
     * The one IntLongMap field, with int keys and long values.
     */
    protected IntLongMap popupStartTime;
    protected IntSet popupPurchased;
    protected IntSet popupTodayPurchased;
    protected IntSet popupStartedPopup;
    protected int realEventRewardTypeSpecial;
    protected int videoCountSpecial;
    protected int vipPoint;
    protected IntSet vipRewardClaimState;
    protected IntSet vipPurchaseState;
    protected int lastEventExtraCollectedItemCountSpecial;
    protected IntIntMap lastEventUnclaimedRewardsSpecial;

    /**
     * The data of Configuration.settingData.
     */
    public static GalaxyData newGalaxyData() {
        // Reads the global settingData once; if it is null, the first getProp call throws a
        // NullPointerException.
        SettingData settingData = Configuration.settingData;
        GalaxyData galaxyData = new GalaxyData();
        // The crystal count as it is at this moment; a later change to the prop is not seen here.
        galaxyData.crystal = settingData.getProp(Constant.PROP_CRYSTAL);
        // From here on the collection fields take settingData's own references, so the record
        // shares those sets and maps rather than copying them.
        galaxyData.planeList = settingData.planeList;
        galaxyData.planeBulletLevelList = settingData.planeBulletLevelList;
        galaxyData.planeLevelMaxList = settingData.planeLevelMaxList;
        galaxyData.planeSkinOwnerList = settingData.planeSkinOwnerList;
        galaxyData.planeSkinLevelList = settingData.planeSkinLevelList;
        galaxyData.droneList = settingData.droneList;
        galaxyData.droneLevelList = settingData.droneLevelList;
        galaxyData.levelPassList = settingData.levelPassList;
        galaxyData.star = settingData.star;
        galaxyData.bossDiamondList = settingData.bossDiamondList;
        galaxyData.bossSkinPiecesList = settingData.bossSkinPiecesList;
        galaxyData.bossPassList = settingData.bossPassList;
        galaxyData.bossAppearList = settingData.bossAppearList;
        galaxyData.dailyLevelMaxUnlockedList = settingData.dailyLevelMaxUnlockedList;
        galaxyData.salePurchased = settingData.salePurchased;
        galaxyData.startedEvent = settingData.startedEvent;
        galaxyData.collectItemCount = settingData.collectItemCount;
        galaxyData.claimedRewards = settingData.claimedRewards;
        galaxyData.purchasedOneTimeOfferShopItems = settingData.purchasedOneTimeOfferShopItems;
        // props comes through getProps(), so whether this is the live map or a copy depends on
        // that method.
        galaxyData.props = settingData.getProps();
        galaxyData.normalExtraItemClaimed = settingData.normalExtraItemClaimed;
        galaxyData.bossExtraItemClaimed = settingData.bossExtraItemClaimed;
        galaxyData.currentDepotId = settingData.currentDepotId;
        galaxyData.currentPriceId = settingData.currentPriceId;
        galaxyData.coinLimit = settingData.coinLimit;
        galaxyData.currentCoin = settingData.currentCoin;
        galaxyData.lastFullTipTimestamp = settingData.lastFullTipTimestamp;
        // Read through getDataVersion() rather than a field, so whatever that getter reports is
        // what gets stored.
        galaxyData.dataVersion = settingData.getDataVersion();
        galaxyData.eventStateSpecial = settingData.eventStateSpecial;
        galaxyData.eventRewardTypeSpecial = settingData.eventRewardTypeSpecial;
        galaxyData.onceStartedEventSpecial = settingData.onceStartedEventSpecial;
        galaxyData.eventEndTimeSpecial = settingData.eventEndTimeSpecial;
        galaxyData.eventLoopIdSpecial = settingData.eventLoopIdSpecial;
        galaxyData.evolveLevelsPlaneEvolve = settingData.evolveLevelsPlaneEvolve;
        galaxyData.evolveSubLevelsPlaneEvolve = settingData.evolveSubLevelsPlaneEvolve;
        galaxyData.levelsDroneEvolve = settingData.levelsDroneEvolve;
        galaxyData.subLevelsDroneEvolve = settingData.subLevelsDroneEvolve;
        galaxyData.droneVideosDroneEvolve = settingData.droneVideosDroneEvolve;
        galaxyData.popupStartTime = settingData.popupStartTime;
        galaxyData.popupPurchased = settingData.popupPurchased;
        galaxyData.popupTodayPurchased = settingData.popupTodayPurchased;
        galaxyData.popupStartedPopup = settingData.popupStartedPopup;
        galaxyData.realEventRewardTypeSpecial = settingData.realEventRewardTypeSpecial;
        galaxyData.videoCountSpecial = settingData.videoCountSpecial;
        galaxyData.vipPoint = settingData.vipPoint;
        galaxyData.vipRewardClaimState = settingData.vipRewardClaimState;
        galaxyData.vipPurchaseState = settingData.vipPurchaseState;
        galaxyData.lastEventExtraCollectedItemCountSpecial = settingData.lastEventExtraCollectedItemCountSpecial;
        galaxyData.lastEventUnclaimedRewardsSpecial = settingData.lastEventUnclaimedRewardsSpecial;
        // Nothing keeps the new record; each call builds a fresh one with fresh primitive values.
        return galaxyData;
    }

    /**
     * Returns the value captured when the record was filled, not the current prop.
     */
    public int getCrystal() {
        return crystal;
    }

    /**
     * Returns the stored set itself; adding to it also adds to the source, which for a record from
     * newGalaxyData is settingData.planeList.
     */
    public IntSet getPlaneList() {
        return planeList;
    }

    public IntIntMap getPlaneBulletLevelList() {
        return planeBulletLevelList;
    }

    public IntIntMap getPlaneLevelMaxList() {
        return planeLevelMaxList;
    }

    public IntSet getPlaneSkinOwnerList() {
        return planeSkinOwnerList;
    }

    public IntIntMap getPlaneSkinLevelList() {
        return planeSkinLevelList;
    }

    public IntSet getDroneList() {
        return droneList;
    }

    public IntIntMap getDroneLevelList() {
        return droneLevelList;
    }

    public IntSet getLevelPassList() {
        return levelPassList;
    }

    public int getStar() {
        return star;
    }

    public IntIntMap getBossDiamondList() {
        return bossDiamondList;
    }

    public IntIntMap getBossSkinPiecesList() {
        return bossSkinPiecesList;
    }

    public IntSet getBossPassList() {
        return bossPassList;
    }

    public IntSet getBossAppearList() {
        return bossAppearList;
    }

    public IntIntMap getDailyLevelMaxUnlockedList() {
        return dailyLevelMaxUnlockedList;
    }

    public boolean getSalePurchased() {
        return salePurchased;
    }

    public boolean getStartedEvent() {
        return startedEvent;
    }

    public int getCollectItemCount() {
        return collectItemCount;
    }

    public IntSet getClaimedRewards() {
        return claimedRewards;
    }

    public IntSet getPurchasedOneTimeOfferShopItems() {
        return purchasedOneTimeOfferShopItems;
    }

    /**
     * For a record from newGalaxyData this is whatever settingData.getProps() returned when the
     * record was built.
     */
    public IntIntMap getProps() {
        return props;
    }

    public IntSet getNormalExtraItemClaimed() {
        return normalExtraItemClaimed;
    }

    public IntSet getBossExtraItemClaimed() {
        return bossExtraItemClaimed;
    }

    public int getCurrentDepotId() {
        return currentDepotId;
    }

    public int getCurrentPriceId() {
        return currentPriceId;
    }

    public int getCoinLimit() {
        return coinLimit;
    }

    public int getCurrentCoin() {
        return currentCoin;
    }

    public long getLastFullTipTimestamp() {
        return lastFullTipTimestamp;
    }

    /**
     * The version getDataVersion() reported when the record was built, or the value a subclass
     * stored.
     */
    public int getDataVersion() {
        return dataVersion;
    }

    public int getEventStateSpecial() {
        return eventStateSpecial;
    }

    public int getEventRewardTypeSpecial() {
        return eventRewardTypeSpecial;
    }

    public boolean getOnceStartedEventSpecial() {
        return onceStartedEventSpecial;
    }

    public long getEventEndTimeSpecial() {
        return eventEndTimeSpecial;
    }

    public int getEventLoopIdSpecial() {
        return eventLoopIdSpecial;
    }

    public IntIntMap getEvolveLevelsPlaneEvolve() {
        return evolveLevelsPlaneEvolve;
    }

    public IntIntMap getEvolveSubLevelsPlaneEvolve() {
        return evolveSubLevelsPlaneEvolve;
    }

    public IntIntMap getLevelsDroneEvolve() {
        return levelsDroneEvolve;
    }

    public IntIntMap getSubLevelsDroneEvolve() {
        return subLevelsDroneEvolve;
    }

    public IntIntMap getDroneVideosDroneEvolve() {
        return droneVideosDroneEvolve;
    }

    /**
     * Maps int keys to long values; a record whose field was never set returns null.
     */
    public IntLongMap getPopupStartTime() {
        return popupStartTime;
    }

    public IntSet getPopupPurchased() {
        return popupPurchased;
    }

    public IntSet getPopupTodayPurchased() {
        return popupTodayPurchased;
    }

    public IntSet getPopupStartedPopup() {
        return popupStartedPopup;
    }

    public int getRealEventRewardTypeSpecial() {
        return realEventRewardTypeSpecial;
    }

    public int getVideoCountSpecial() {
        return videoCountSpecial;
    }

    public int getVipPoint() {
        return vipPoint;
    }

    public IntSet getVipRewardClaimState() {
        return vipRewardClaimState;
    }

    public IntSet getVipPurchaseState() {
        return vipPurchaseState;
    }

    public int getLastEventExtraCollectedItemCountSpecial() {
        return lastEventExtraCollectedItemCountSpecial;
    }

    /**
     * Like the other map getters, it returns null when the field was never assigned.
     */
    public IntIntMap getLastEventUnclaimedRewardsSpecial() {
        return lastEventUnclaimedRewardsSpecial;
    }
}

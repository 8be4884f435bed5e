/*
 * Builds the sync_data request by putting each piece of player data into the fields inherited from
 * GalaxyData, adding four fields of its own about who sends it and how the server should treat it.
 * The constructor takes every value by position and stores it as is, so collections are shared
 * rather than copied, and no argument is checked for null.
 */
package com.brivolix.network.request;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntSet;
import com.brivolix.network.common.GalaxyData;
import com.brivolix.utils.IntLongMap;

/**
 * The sync_data request: who asks, whether the server's copy is to be overwritten, and the data.
 */
public class SyncDataRequest extends GalaxyData {
    String requestName;
    int sessionId;
    String userid;
    boolean overwrite;

    /**
     * Arguments are positional and some neighbours share a type, such as planeBulletLevelList and
     * planeLevelMaxList, both IntIntMap, so two same-typed values swapped at a call site still
     * compile; keep every call in exactly this order.
     */
    public SyncDataRequest(String requestName, int sessionId, String userid, boolean overwrite
            , int crystal, IntSet planeList, IntIntMap planeBulletLevelList, IntIntMap planeLevelMaxList
            , IntSet planeSkinOwnerList, IntIntMap planeSkinLevelList, IntSet droneList, IntIntMap droneLevelList
            , IntSet levelPassList, int star, IntIntMap bossDiamondList, IntIntMap bossSkinPiecesList
            , IntSet bossPassList, IntSet bossAppearList, IntIntMap dailyLevelMaxUnlockedList, boolean salePurchased
            , boolean startedEvent, int collectItemCount, IntSet claimedRewards, IntSet purchasedOneTimeOfferShopItems
            , IntIntMap props, IntSet normalExtraItemClaimed, IntSet bossExtraItemClaimed, int currentDepotId
            , int currentPriceId, int coinLimit, int currentCoin, long lastFullTipTimestamp
            , int dataVersion, int eventStateSpecial, int eventRewardTypeSpecial, boolean onceStartedEventSpecial
            , long eventEndTimeSpecial, int eventLoopIdSpecial, IntIntMap evolveLevelsPlaneEvolve, IntIntMap evolveSubLevelsPlaneEvolve
            , IntIntMap levelsDroneEvolve, IntIntMap subLevelsDroneEvolve, IntIntMap droneVideosDroneEvolve, IntLongMap popupStartTime
            , IntSet popupPurchased, IntSet popupTodayPurchased, IntSet popupStartedPopup, int realEventRewardTypeSpecial
            , int videoCountSpecial, int vipPoint, IntSet vipRewardClaimState, IntSet vipPurchaseState
            , int lastEventExtraCollectedItemCountSpecial, IntIntMap lastEventUnclaimedRewardsSpecial) {
        // The four request-only fields come first; the rest mirror GalaxyData one for one.
        this.requestName = requestName;
        this.sessionId = sessionId;
        this.userid = userid;
        this.overwrite = overwrite;
        // crystal arrives as its own int, apart from the props map.
        this.crystal = crystal;
        this.planeList = planeList;
        this.planeBulletLevelList = planeBulletLevelList;
        this.planeLevelMaxList = planeLevelMaxList;
        this.planeSkinOwnerList = planeSkinOwnerList;
        this.planeSkinLevelList = planeSkinLevelList;
        this.droneList = droneList;
        this.droneLevelList = droneLevelList;
        this.levelPassList = levelPassList;
        this.star = star;
        this.bossDiamondList = bossDiamondList;
        this.bossSkinPiecesList = bossSkinPiecesList;
        this.bossPassList = bossPassList;
        this.bossAppearList = bossAppearList;
        this.dailyLevelMaxUnlockedList = dailyLevelMaxUnlockedList;
        this.salePurchased = salePurchased;
        this.startedEvent = startedEvent;
        this.collectItemCount = collectItemCount;
        this.claimedRewards = claimedRewards;
        this.purchasedOneTimeOfferShopItems = purchasedOneTimeOfferShopItems;
        // props is stored by reference, so edits to the caller's map after construction show in
        // this request.
        this.props = props;
        this.normalExtraItemClaimed = normalExtraItemClaimed;
        this.bossExtraItemClaimed = bossExtraItemClaimed;
        this.currentDepotId = currentDepotId;
        this.currentPriceId = currentPriceId;
        this.coinLimit = coinLimit;
        this.currentCoin = currentCoin;
        // lastFullTipTimestamp and eventEndTimeSpecial are long parameters; an int passed for
        // either widens without loss.
        this.lastFullTipTimestamp = lastFullTipTimestamp;
        this.dataVersion = dataVersion;
        this.eventStateSpecial = eventStateSpecial;
        this.eventRewardTypeSpecial = eventRewardTypeSpecial;
        this.onceStartedEventSpecial = onceStartedEventSpecial;
        this.eventEndTimeSpecial = eventEndTimeSpecial;
        this.eventLoopIdSpecial = eventLoopIdSpecial;
        this.evolveLevelsPlaneEvolve = evolveLevelsPlaneEvolve;
        this.evolveSubLevelsPlaneEvolve = evolveSubLevelsPlaneEvolve;
        this.levelsDroneEvolve = levelsDroneEvolve;
        this.subLevelsDroneEvolve = subLevelsDroneEvolve;
        this.droneVideosDroneEvolve = droneVideosDroneEvolve;
        // popupStartTime is the only IntLongMap argument.
        this.popupStartTime = popupStartTime;
        this.popupPurchased = popupPurchased;
        this.popupTodayPurchased = popupTodayPurchased;
        this.popupStartedPopup = popupStartedPopup;
        this.realEventRewardTypeSpecial = realEventRewardTypeSpecial;
        this.videoCountSpecial = videoCountSpecial;
        this.vipPoint = vipPoint;
        this.vipRewardClaimState = vipRewardClaimState;
        this.vipPurchaseState = vipPurchaseState;
        this.lastEventExtraCollectedItemCountSpecial = lastEventExtraCollectedItemCountSpecial;
        // A field left out of these assignments would stay at its default of null, 0 or false.
        this.lastEventUnclaimedRewardsSpecial = lastEventUnclaimedRewardsSpecial;
    }
}

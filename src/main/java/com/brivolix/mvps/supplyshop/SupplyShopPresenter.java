/*
 * Drives the supply shop from the view's calls. start restocks if due, then pushes the stock, the
 * diamond price and the timers; act repeats the restock check and timers every frame using
 * WebTime. A purchase or a diamond refresh spends from settingData, changes the manager's stock
 * and pushes it back to the view. A video refresh takes three calls: the click shows the ad only
 * when the cooldown is over and an ad is ready, onVideoAdWatched renews the stock and starts the
 * cooldown, and onVideoAdSkipped only refreshes the ad state.
 */
package com.brivolix.mvps.supplyshop;

import com.brivolix.LauncherListener;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SupplyShopManager;
import com.brivolix.utils.Log;
import com.brivolix.utils.WebTime;

/**
 * The supply shop's rules: buying a stock item, the automatic restock, and the refreshes paid by a
 * video (then a cooldown) or by diamonds. Times come from WebTime, the server-corrected clock.
 */
class SupplyShopPresenter implements SupplyShopContracts.Presenter {
    private final SupplyShopContracts.View view;
    private final SupplyShopManager manager;
    private final SettingData settingData;
    private final LauncherListener launcher;

    SupplyShopPresenter(SupplyShopContracts.View view, SupplyShopManager manager, SettingData settingData,
                        LauncherListener launcher) {
        this.view = view;
        this.manager = manager;
        this.settingData = settingData;
        this.launcher = launcher;
    }

    @Override
    public void start() {
        manager.restockIfDue(WebTime.getNowTime());
        view.setItems(manager.getItems());
        view.setDiamondRefreshCost(SupplyShopManager.DIAMOND_REFRESH_COST);
        // act(0) shows the timers and ad state at once. Its own restock check returns false,
        // because the restock time was just set.
        act(0);
    }

    @Override
    public void act(float deltaTime) {
        long now = WebTime.getNowTime();
        if (manager.restockIfDue(now)) {
            view.setItems(manager.getItems());
        }
        // The value is always positive. restockIfDue either left now before the restock time or
        // set the time to now + 4 h, so right after a restock it shows 14,400,000 ms.
        view.setRemainingCD(manager.getRestockTime() - now);
        updateAdState(now);
    }

    private void updateAdState(long now) {
        long cooldown = manager.getAdCooldownEnd() - now;
        // Whole seconds rounded up, so the countdown reaches 00:00 as the cooldown ends.
        view.setAdCDState(launcher.isVideoAdReady(), cooldown > 0, cooldown > 0 ? (cooldown + 999) / 1000 : 0);
    }

    @Override
    public void onItemPurchaseClicked(int slotIndex) {
        // getItems is non-null once start has run, and slotIndex must be below 9.
        SupplyShopManager.Item item = manager.getItems()[slotIndex];
        if (item.purchased) {
            return;
        }
        // Without enough of the price item, the dialog shows the price and nothing is spent or
        // marked.
        if (settingData.getProp(item.consumeItemId) < item.consumeItemNum) {
            view.showBuyItemsDialog(item.consumeItemId, item.consumeItemNum);
            return;
        }
        // The price is taken before the reward is given. Marking the slot purchased makes any
        // later click on it return early.
        settingData.addProp(item.consumeItemId, -item.consumeItemNum);
        settingData.addProp(item.itemId, item.itemNum);
        item.purchased = true;
        view.setItems(manager.getItems());
        view.updateScreen();
        // The total is read after addProp, so it includes the items just bought.
        view.showItemBrought(item.itemId, item.itemNum, settingData.getProp(item.itemId));
    }

    @Override
    public void onVideoRefreshClicked() {
        long now = WebTime.getNowTime();
        // If either condition fails, the click does nothing.
        if (now >= manager.getAdCooldownEnd() && launcher.isVideoAdReady()) {
            view.showVideoAd();
        }
    }

    @Override
    public void onVideoAdWatched() {
        long now = WebTime.getNowTime();
        // A watched refresh leaves the automatic restock time unchanged. The 15-minute cooldown
        // counts from now.
        manager.renewStock();
        manager.startAdCooldown(now);
        view.setItems(manager.getItems());
        updateAdState(now);
    }

    @Override
    public void onVideoAdSkipped() {
        updateAdState(WebTime.getNowTime());
    }

    @Override
    public void onDiamondRefreshClicked() {
        // Costs 20 crystals, starts no cooldown and leaves the restock time unchanged.
        int cost = SupplyShopManager.DIAMOND_REFRESH_COST;
        if (settingData.getProp(Constant.PROP_CRYSTAL) < cost) {
            view.showBuyItemsDialog(Constant.PROP_CRYSTAL, cost);
            return;
        }
        settingData.addProp(Constant.PROP_CRYSTAL, -cost);
        manager.renewStock();
        view.setItems(manager.getItems());
        view.updateScreen();
    }

    @Override
    public void onExited() {
        // Leaving the shop only writes a log line; nothing is saved or reset here.
        Log.log("SupplyShop", "left the shop, next restock at " + manager.getRestockTime());
    }
}

/*
 * Pairs the supply shop's View, which the presenter fills with stock, restock and ad timers and
 * dialogs, with the Presenter, which receives the player's clicks, per-frame ticks and the outcome
 * of each video ad.
 */
package com.brivolix.mvps.supplyshop;

import com.brivolix.managers.SupplyShopManager;

/**
 * The supply shop's view and presenter, as each calls the other.
 */
public interface SupplyShopContracts {

    interface View {
        void setItems(SupplyShopManager.Item[] items);

        /**
         * Milliseconds until the next automatic restock.
         */
        void setRemainingCD(long remainingMillis);

        void setAdCountState(boolean canAd, int remaining, int max);

        /**
         * seconds is whole seconds rounded up, and 0 when not cooling.
         */
        void setAdCDState(boolean adLoaded, boolean cooling, long seconds);

        void showVideoAd();

        void showItemBrought(int itemId, int itemNum, int totalNum);

        void showBuyItemsDialog(int itemId, int maxNum);

        void updateScreen();

        void setDiamondRefreshCost(int price);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void act(float deltaTime);

        /**
         * slotIndex indexes the current stock, 0 to 8.
         */
        void onItemPurchaseClicked(int slotIndex);

        void onVideoRefreshClicked();

        void onVideoAdWatched();

        void onVideoAdSkipped();

        void onDiamondRefreshClicked();

        void onExited();
    }
}

/*
 * Declares the two sides of the plane-skin screen. The View forwards the player's clicks and frame
 * ticks to the Presenter. The presenter sends state back through the View's setters, mostly as the
 * plain holder classes below, each filled and passed in one call. updateScreen goes round through
 * the view and lands back in onScreenUpdated.
 */
package com.brivolix.mvps.planeskin;

/**
 * The plane-skin screen: what the player does (Presenter), what it shows (View), and the states the
 * presenter hands the view.
 */
public interface PlaneSkinContracts {
    interface Presenter {
        void start(int planeId);

        void onUnlockClicked();

        void onUpgradeClicked();

        /**
         * index counts from 0. The screen passes the pane's position, so pane 0 is labelled skin
         * 1.
         */
        void onBottomPaneClicked(int index);

        /**
         * true comes from the "<" button, false from ">".
         */
        void onArrowClicked(boolean toPrevious);

        void onTryClicked();

        void onUseCurrentPlaneClicked();

        void onScreenUpdated();

        void onPlaneClicked();

        /**
         * The screen calls this once per rendered frame, before drawing.
         */
        void act();

        void selectSkinId(int skinId);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void setBottomPaneCount(int count);

        void setPanelState(PanelState state);

        void setBottomPaneState(BottomPaneState[] states);

        /**
         * The screen shows only count; itemId is not displayed.
         */
        void setSkinPiecesInfo(boolean show, int itemId, int count);

        void setArrowState(boolean hasPrevious, boolean hasNext);

        void setBaseInfo(BaseInfo info);

        void showConfirmDialog(Runnable onConfirm);

        void showBuyItemsDialog(int itemId, int count);

        /**
         * counts[i] belongs to itemIds[i], so the two arrays must have the same length.
         */
        void showBuyItemsDialog(int[] itemIds, int[] counts);

        /**
         * Redraws the screen; leads back to Presenter.onScreenUpdated.
         */
        void updateScreen();

        void showUnlockAnimation(int skinId);

        void showUpgradeAnimation();

        void showTryDialog(int planeId, int skinId, int minutes);

        void showCurrentSkinChangedAnimation();

        void backToPlaneView();

        /**
         * leftTime: seconds left of the plane's trial.
         */
        void setTryState(boolean showTry, boolean showCountdown, long leftTime);
    }

    class BaseInfo {
        public int planeId;
        public int skinId;
        public boolean owned;
        public String skinName;
        public String name;
    }

    class PanelState {
        /**
         * True when the skin is not owned: the unlock panel shows, else the upgrade panel.
         */
        public boolean isUnlock;
        /**
         * The screen reads only the state that matches isUnlock, so the other may be left null.
         */
        public UnlockPanelState unlockPanelState;
        public UpgradePanelState upgradePanelState;
    }

    class UnlockPanelState {
        public String powerString;
        public int itemId;
        public int itemNeeded;
        public int itemWeHave;
        public boolean showLightEffect;
    }

    class UpgradePanelState {
        public int level;
        public boolean inUse;
        /**
         * When noUpgrade is true the screen hides the upgrade button and clears the cost line.
         * When max is true it shows MAX LEVEL instead of a cost.
         */
        public boolean noUpgrade;
        public int cp;
        public boolean max;
        public String powerString;
        public int skinPieceItemId;
        public int skinPiecesWeHave;
        public int skinPiecesNeeded;
        public int itemId;
        public int itemCount;
        public boolean lightEffect;
    }

    class BottomPaneState {
        public int skinId;
        /**
         * selected adds a "> " prefix, darken greys the pane, and showStars appends the level.
         */
        public boolean selected;
        public boolean inUse;
        public int planeId;
        public boolean darken;
        public int level;
        public boolean showStars;
    }
}

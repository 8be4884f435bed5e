/*
 * Presents the skins of one plane and handles the actions on them, between a view and the saved
 * player data in SettingData. Skin and skin-upgrade config are indexed by id once, at
 * construction. setupDependency hands this presenter to the view, and start must run before any
 * handler, because it sizes the skin strip and picks the saved skin. Every skin selection rebuilds
 * the shared state objects (base info, arrows, bottom panes, unlock or upgrade panel, pieces
 * group) and pushes them to the view. Unlock, upgrade and use actions change SettingData first,
 * then ask the view to update the screen.
 */
package com.brivolix.mvps.planeskin;

import com.badlogic.gdx.utils.IntMap;
import com.brivolix.assets.Assets;
import com.brivolix.assets.SettingData;
import com.brivolix.constants.Constant;
import com.brivolix.loader.beans.SkinBean;
import com.brivolix.loader.beans.SkinUpgradeBean;
import com.brivolix.managers.ABTestManager;
import com.brivolix.managers.DDNAManager;
import com.brivolix.managers.TryPlaneManager;

public class PlaneSkinPresenter implements PlaneSkinContracts.Presenter {

    private final PlaneSkinContracts.View view;
    private final SettingData settingData;
    private final DDNAManager ddnaManager;
    private final PlaneSkinContracts.BaseInfo baseInfo;
    private final PlaneSkinContracts.PanelState panelState;
    /**
     * Keyed by skin bean id (see getSkinBeanId), so lookups are by derived id rather than by list
     * position.
     */
    private final IntMap<SkinBean> skinBeans;
    /**
     * Keyed by upgrade bean id (see getSkinUpgradeBeanId); a missing entry for the next level is
     * what marks a skin as fully upgraded.
     */
    private final IntMap<SkinUpgradeBean> skinUpgradeBeans;

    private int planeId;
    private int skinId;
    /**
     * Count of consecutive skin ids starting at 1 that have a skin bean; skin ids are 1-based and
     * run up to this value.
     */
    private int skinCount;
    /**
     * Entry i describes skin i + 1; it is allocated in start, so the update methods cannot run
     * before start.
     */
    private PlaneSkinContracts.BottomPaneState[] bottomPaneState;
    private String planeName;
    private final ABTestManager abTestManager;
    private final TryPlaneManager tryPlaneManager;

    PlaneSkinPresenter(PlaneSkinContracts.View view, SettingData settingData,
                              DDNAManager ddnaManager, ABTestManager abTestManager, TryPlaneManager tryPlaneManager) {
        this.view = view;
        this.settingData = settingData;
        this.ddnaManager = ddnaManager;
        this.baseInfo = new PlaneSkinContracts.BaseInfo();
        this.panelState = createPanelState();
        this.skinBeans = createSkinBeans();
        this.skinUpgradeBeans = createSkinUpgradeBeans();
        this.abTestManager = abTestManager;
        this.tryPlaneManager = tryPlaneManager;
    }

    /**
     * If two beans share an id, the later one in iteration order replaces the earlier one.
     */
    private IntMap<SkinUpgradeBean> createSkinUpgradeBeans() {
        IntMap<SkinUpgradeBean> skinUpgradeBeans = new IntMap<>();
        for (SkinUpgradeBean bean : Assets.instance.skinUpgradeBeans.values()) {
            skinUpgradeBeans.put(bean.getId(), bean);
        }
        return skinUpgradeBeans;
    }

    private IntMap<SkinBean> createSkinBeans() {
        IntMap<SkinBean> skinBeans = new IntMap<>();
        for (SkinBean bean : Assets.instance.skinBeans.values()) {
            skinBeans.put(bean.getId(), bean);
        }
        return skinBeans;
    }

    void setupDependency() {
        view.setPresenter(this);
    }

    private PlaneSkinContracts.PanelState createPanelState() {
        PlaneSkinContracts.PanelState panelState = new PlaneSkinContracts.PanelState();
        panelState.unlockPanelState = new PlaneSkinContracts.UnlockPanelState();
        panelState.upgradePanelState = new PlaneSkinContracts.UpgradePanelState();
        return panelState;
    }

    /**
     * Probes skin ids 1, 2, 3 and so on until a bean is missing, then steps back one. For plane 3,
     * beans 1031 and 1032 exist but 1033 does not, so the loop stops at 3 and returns 2. A gap
     * ends the count, and a plane with no skin 1 gets 0.
     */
    private int calculateSkinCount(int planeId) {
        int skinCount = 1;
        while (skinBeans.get(getSkinBeanId(planeId, skinCount)) != null) {
            skinCount++;
        }
        skinCount--;
        return skinCount;
    }

    @Override
    public void start(int planeId) {
        this.planeId = planeId;
        // The plane name is read once here and reused by every updateBaseInfo call.
        this.planeName = Assets.instance.spaceshipUnlockBeans.get(this.planeId).getName();
        skinCount = calculateSkinCount(planeId);
        view.setBottomPaneCount(skinCount);
        bottomPaneState = new PlaneSkinContracts.BottomPaneState[skinCount];
        for (int i = 0; i < bottomPaneState.length; i++) {
            bottomPaneState[i] = new PlaneSkinContracts.BottomPaneState();
        }
        // Selecting the saved skin triggers all the view updates, including the first bottom pane
        // state.
        setCurrentSkinId(settingData.getCurPlaneSkin(this.planeId));
    }

    private void updatePanelState() {
        boolean isOwner = settingData.checkPlaneSkinOwner(planeId, skinId);
        // isUnlock true means the unlock panel is shown; owners get the upgrade panel.
        panelState.isUnlock = !isOwner;
        SkinBean skinBean = skinBeans.get(getSkinBeanId(planeId, skinId));

        // An item id of Integer.MAX_VALUE marks a skin with no upgrade levels. Such a skin shows a
        // fixed 100% power and costs 10000 coins to unlock.
        boolean noUpgrade = skinBean.getItem_id() == Integer.MAX_VALUE;
        if (isOwner) {
            PlaneSkinContracts.UpgradePanelState upgradePanelState = panelState.upgradePanelState;
            int level = settingData.getPlaneSkinLevel(planeId, skinId);

            upgradePanelState.level = level;
            upgradePanelState.inUse = settingData.getCurPlaneSkin(planeId) == skinId;
            upgradePanelState.noUpgrade = noUpgrade;
            upgradePanelState.cp = settingData.getPlaneCp(planeId, skinId);

            if (noUpgrade) {
                upgradePanelState.max = false;
                upgradePanelState.powerString = "100%";
            } else {
                // For plane 3, skin 2 at level 1, the skin bean id is 1032, so this reads 103201
                // and the next line reads 103202.
                SkinUpgradeBean currentSkinUpgradeBean = skinUpgradeBeans.get(getSkinUpgradeBeanId(planeId, skinId, level));
                SkinUpgradeBean nextSkinUpgradeBean = skinUpgradeBeans.get(getSkinUpgradeBeanId(planeId, skinId, level + 1));

                upgradePanelState.max = nextSkinUpgradeBean == null;
                upgradePanelState.powerString = currentSkinUpgradeBean.getShow();

                if (nextSkinUpgradeBean != null) {
                    // Index 0 of the item and spend arrays is the skin pieces and index 1 is a
                    // second item, so both arrays need at least two entries.
                    upgradePanelState.skinPieceItemId = nextSkinUpgradeBean.getItemId()[0];
                    upgradePanelState.skinPiecesWeHave = settingData.getProp(upgradePanelState.skinPieceItemId);
                    upgradePanelState.skinPiecesNeeded = nextSkinUpgradeBean.getSpend()[0];
                    upgradePanelState.itemId = nextSkinUpgradeBean.getItemId()[1];
                    upgradePanelState.itemCount = nextSkinUpgradeBean.getSpend()[1];
                    upgradePanelState.lightEffect = settingData.checkProps(nextSkinUpgradeBean.getItemId(), nextSkinUpgradeBean.getSpend());
                } else {
                    // At max level the panel still shows how many pieces are held, using the
                    // current level's piece item.
                    upgradePanelState.skinPieceItemId = currentSkinUpgradeBean.getItemId()[0];
                    upgradePanelState.skinPiecesWeHave = settingData.getProp(upgradePanelState.skinPieceItemId);
                }
            }
        } else {
            PlaneSkinContracts.UnlockPanelState unlockPanelState = panelState.unlockPanelState;

            if (noUpgrade) {
                unlockPanelState.powerString = "100%";
                unlockPanelState.itemId = Constant.PROP_COIN;
                unlockPanelState.itemNeeded = 10000;
                unlockPanelState.itemWeHave = settingData.getProp(unlockPanelState.itemId);
                unlockPanelState.showLightEffect = false;
            } else {
                // The level 0 upgrade bean supplies the power shown before the skin is owned.
                unlockPanelState.powerString = skinUpgradeBeans.get(getSkinUpgradeBeanId(planeId, skinId, 0)).getShow();
                unlockPanelState.itemId = skinBean.getItem_id();
                unlockPanelState.itemNeeded = skinBean.getSpend();
                unlockPanelState.itemWeHave = settingData.getProp(unlockPanelState.itemId);
                unlockPanelState.showLightEffect = settingData.checkProp(unlockPanelState.itemId, unlockPanelState.itemNeeded);
            }
        }

        // The same panelState object is sent on every call; onUnlockClicked later reads its unlock
        // cost back.
        view.setPanelState(panelState);
    }

    private void updateBottomPaneState() {
        for (int i = 0; i < bottomPaneState.length; i++) {
            PlaneSkinContracts.BottomPaneState state = bottomPaneState[i];
            state.skinId = i + 1;
            state.selected = state.skinId == skinId;
            state.inUse = settingData.getCurPlaneSkin(planeId) == state.skinId;
            state.planeId = planeId;
            boolean isOwner = settingData.checkPlaneSkinOwner(planeId, state.skinId);
            state.darken = !isOwner;
            state.level = settingData.getPlaneSkinLevel(planeId, state.skinId);
            SkinBean skinBean = skinBeans.get(getSkinBeanId(state.planeId, state.skinId));
            // Stars appear only for owned skins that have upgrade levels.
            state.showStars = isOwner && skinBean.getItem_id() != Integer.MAX_VALUE;
        }
        view.setBottomPaneState(bottomPaneState);
    }

    private void updateSkinPiecesGroup() {
        int itemId = skinBeans.get(getSkinBeanId(planeId, skinId)).getItem_id();
        if (itemId == Integer.MAX_VALUE) {
            // Skins without upgrade levels show the coin item with a fixed value of 10 and the
            // first flag off.
            view.setSkinPiecesInfo(false, Constant.PROP_COIN, 10);
        } else {
            view.setSkinPiecesInfo(true, itemId, settingData.getProp(itemId));
        }
    }

    private void updateArrowState() {
        // Previous is enabled above skin 1 and next below skinCount; onArrowClicked applies the
        // same limits.
        view.setArrowState(skinId > 1, skinId < skinCount);
    }

    private void updateBaseInfo() {
        baseInfo.planeId = planeId;
        baseInfo.skinId = skinId;
        baseInfo.owned = settingData.checkPlaneSkinOwner(planeId, skinId);
        baseInfo.skinName = skinBeans.get(getSkinBeanId(planeId, skinId)).getName();
        baseInfo.name = planeName;
        view.setBaseInfo(baseInfo);
    }

    private int getSkinUpgradeBeanId(int planeId, int skinId, int level) {
        // Ids are unique only while level stays below 100. For example, skin bean 1032 at level 4
        // gives 103204.
        return getSkinBeanId(planeId, skinId) * 100 + level;
    }

    @Override
    public void onUnlockClicked() {
        // Owned skins cannot be unlocked again, so the click is ignored.
        if (settingData.checkPlaneSkinOwner(planeId, skinId)) {
            return;
        }

        // The cost is the one the unlock panel shows, fixed for a skin with no upgrade levels.
        PlaneSkinContracts.UnlockPanelState unlockPanelState = panelState.unlockPanelState;
        if (settingData.checkProp(unlockPanelState.itemId, unlockPanelState.itemNeeded)) {
            // The unlock runs only when the dialog's confirm callback fires, which is why
            // onUnlockConfirmed checks ownership again.
            view.showConfirmDialog(() -> onUnlockConfirmed());
        } else {
            view.showBuyItemsDialog(unlockPanelState.itemId, unlockPanelState.itemNeeded);
        }
    }

    private void onUnlockConfirmed() {
        // The dialog may confirm after the skin was already obtained, so ownership is checked
        // again before paying.
        if (settingData.checkPlaneSkinOwner(planeId, skinId)) {
            return;
        }

        PlaneSkinContracts.UnlockPanelState unlockPanelState = panelState.unlockPanelState;
        // Analytics, granting and equipping run only if the deduction succeeds. The skin is
        // obtained before it is set as current.
        if (settingData.subProp(unlockPanelState.itemId, unlockPanelState.itemNeeded)) {
            ddnaManager.onPurchasePlaneSkin(unlockPanelState.itemId, unlockPanelState.itemNeeded, planeId, skinId);
            ddnaManager.onUserUnlockSkin(planeId, skinId);

            settingData.obtainPlaneSkin(planeId, skinId);
            settingData.setCurPlaneSkin(planeId, skinId);
            view.updateScreen();
            view.showUnlockAnimation(skinId);
        }
    }

    @Override
    public void onUpgradeClicked() {
        // Level 0 is the unlocked base, so the next level's bean holds the cost; no bean means the
        // skin is at max level.
        int nextLevel = settingData.getPlaneSkinLevel(planeId, skinId) + 1;
        SkinUpgradeBean skinUpgradeBean = skinUpgradeBeans.get(getSkinUpgradeBeanId(planeId, skinId, nextLevel));
        if (skinUpgradeBean == null) {
            return;
        }

        // On success the item arrays are charged and the level is raised; otherwise the view
        // offers to buy the same items and counts.
        if (settingData.subProps(skinUpgradeBean.getItemId(), skinUpgradeBean.getSpend())) {
            ddnaManager.onUpgradePlaneSkin(skinUpgradeBean.getItemId(), skinUpgradeBean.getSpend());
            ddnaManager.onUserUpgradeSkin(planeId, skinId);
            settingData.setPlaneSkinLevel(planeId, skinId, nextLevel);
            view.updateScreen();
            view.showUpgradeAnimation();
        } else {
            view.showBuyItemsDialog(skinUpgradeBean.getItemId(), skinUpgradeBean.getSpend());
        }
    }

    @Override
    public void onBottomPaneClicked(int index) {
        // Pane indexes are 0-based while skin ids start at 1.
        setCurrentSkinId(index + 1);
    }

    @Override
    public void onArrowClicked(boolean toPrevious) {
        // Both checks run, but toPrevious makes at most one of them true, so one click moves at
        // most one skin.
        if (skinId > 1 && toPrevious) {
            setCurrentSkinId(skinId - 1);
        }

        if (skinId < skinCount && !toPrevious) {
            setCurrentSkinId(skinId + 1);
        }
    }

    @Override
    public void onTryClicked() {
        // The try dialog opens only when no trial time is left on this plane.
        if(tryPlaneManager.getPlaneTryLeftTime(planeId) <= 0)
            view.showTryDialog(planeId, skinId, 2);
    }

    @Override
    public void onUseCurrentPlaneClicked() {
        // Only an owned skin that is not already current can be equipped; otherwise nothing
        // changes.
        if (!settingData.checkPlaneSkinOwner(planeId, skinId)) {
            return;
        }

        if (settingData.getCurPlaneSkin(planeId) == skinId) {
            return;
        }

        settingData.setCurPlaneSkin(planeId, skinId);
        view.updateScreen();
        view.showCurrentSkinChangedAnimation();
    }

    @Override
    public void onScreenUpdated() {
        // Same refresh order as setCurrentSkinId, without its final equip step.
        updateBaseInfo();
        updateArrowState();
        updateBottomPaneState();
        updatePanelState();
        updateSkinPiecesGroup();
    }

    @Override
    public void onPlaneClicked() {
        view.backToPlaneView();
    }

    @Override
    public void act() {
        // Owned skins hide the try controls. For others, the first flag is set when no trial time
        // remains, the second while a trial is running, and the remaining time is passed along.
        if(baseInfo.owned) {
            view.setTryState(false, false, 0);
        } else {
            long planeTryLeftTime = tryPlaneManager.getPlaneTryLeftTime(planeId);
            view.setTryState(planeTryLeftTime <= 0, planeTryLeftTime > 0, planeTryLeftTime);
        }

    }

    @Override
    public void selectSkinId(int skinId) {
        setCurrentSkinId(skinId);
    }

    /**
     * All refreshes run against the new skinId, and the final call equips the skin if it is owned
     * and not already current. So browsing to an owned skin also makes it the plane's current
     * skin.
     */
    private void setCurrentSkinId(int skinId) {
        this.skinId = skinId;
        updateBaseInfo();
        updateArrowState();
        updateBottomPaneState();
        updatePanelState();
        updateSkinPiecesGroup();
        onUseCurrentPlaneClicked();
    }

    private int getSkinBeanId(int planeId, int skinId) {
        // For plane 3 and skin 2 this gives 1032; ids stay distinct only while skinId is below 10.
        return planeId * 10 + 1000 + skinId;
    }
}

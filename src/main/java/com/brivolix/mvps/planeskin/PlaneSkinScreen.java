/*
 * Builds the plane-skin screen's labels and buttons in its constructor, with each button
 * forwarding its click to the presenter. It then creates a PlaneSkinPresenter with the save data,
 * an analytics manager, an A/B manager and the shared TryPlaneManager, and starts it for the
 * plane. From then on the presenter drives the screen through the View setters, and this class
 * only turns the states into text, colours and visibility. The unlock panel and the upgrade panel
 * share the middle of the screen, and setPanelState shows exactly one of them. Dialogs and short
 * effect labels are added to the stage on demand and remove themselves.
 */
package com.brivolix.mvps.planeskin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.managers.ABTestManager;
import com.brivolix.managers.DDNAManager;
import com.brivolix.managers.TryPlaneManager;
import com.brivolix.screen.BaseScreen;
import com.brivolix.screen.PlaneScreen;

/**
 * The skins of one plane: browse them, unlock, upgrade, use or try one. This screen is the view;
 * PlaneSkinPresenter decides what it shows.
 */
public class PlaneSkinScreen extends BaseScreen implements PlaneSkinContracts.View {
    private PlaneSkinContracts.Presenter presenter;
    private final Label planeName, skinName, skinPieces;
    private final TextButton prevButton, nextButton;
    private final Group unlockPanel = new Group(), upgradePanel = new Group();
    private final Label unlockPower, unlockCost, tryCountdown, level, power, upgradeCost;
    private final TextButton unlockButton, tryButton, upgradeButton, useButton;
    private final Array<TextButton> panes = new Array<>();

    public PlaneSkinScreen(GalaxyAttackGame game, int planeId) {
        super(game);
        planeName = addLabel("lbl_plane_name", "", 20, 770);
        skinName = addLabel("lbl_skin_name", "", 20, 740);
        skinPieces = addLabel("lbl_skin_pieces", "", 20, 710);
        // The lambdas read the presenter field only when clicked, so it is fine that they are
        // built before any presenter exists.
        addButton("btn_plane", "PLANE", 320, 720, () -> presenter.onPlaneClicked());
        prevButton = addButton("btn_skin_prev", "<", 20, 580, () -> presenter.onArrowClicked(true));
        nextButton = addButton("btn_skin_next", ">", 320, 580, () -> presenter.onArrowClicked(false));

        unlockPanel.setName("unlock_panel");
        stage.addActor(unlockPanel);
        // Group.addActor first removes an actor from its previous parent, so add moves each label
        // or button into the panel, and it then shows and hides with the panel.
        unlockPower = add(unlockPanel, addLabel("lbl_unlock_power", "", 20, 480));
        unlockCost = add(unlockPanel, addLabel("lbl_unlock_cost", "", 20, 450));
        unlockButton = add(unlockPanel, addButton("btn_unlock", "UNLOCK", 20, 360, () -> presenter.onUnlockClicked()));
        tryButton = add(unlockPanel, addButton("btn_try", "TRY", 170, 360, () -> presenter.onTryClicked()));
        tryCountdown = add(unlockPanel, addLabel("lbl_try_countdown", "", 320, 380));

        upgradePanel.setName("upgrade_panel");
        stage.addActor(upgradePanel);
        level = add(upgradePanel, addLabel("lbl_level", "", 20, 480));
        power = add(upgradePanel, addLabel("lbl_power", "", 20, 450));
        upgradeCost = add(upgradePanel, addLabel("lbl_upgrade_cost", "", 20, 420));
        upgradeButton = add(upgradePanel, addButton("btn_upgrade", "UPGRADE", 20, 330, () -> presenter.onUpgradeClicked()));
        useButton = add(upgradePanel, addButton("btn_use", "USE", 170, 330, () -> presenter.onUseCurrentPlaneClicked()));

        // start is called through the presenter field, which only setPresenter assigns, so the
        // field must be filled before start runs. setupDependency runs first.
        PlaneSkinPresenter planeSkinPresenter = new PlaneSkinPresenter(this, Configuration.settingData,
                new DDNAManager(game.getLauncherListener().getDDNALogger()), new ABTestManager(), TryPlaneManager.getInstance());
        planeSkinPresenter.setupDependency();
        presenter.start(planeId);
    }

    /**
     * Returns the same actor it was given, so a field can be assigned and placed in one
     * expression.
     */
    private static <T extends Actor> T add(Group group, T actor) {
        group.addActor(actor);
        return actor;
    }

    private static String itemName(int itemId) {
        // Any id other than coin or crystal is shown as PIECES.
        return itemId == Constant.PROP_COIN ? "COINS" : itemId == Constant.PROP_CRYSTAL ? "CRYSTALS" : "PIECES";
    }

    @Override
    public void setPresenter(PlaneSkinContracts.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Pane N (N from 1) stands for skin N.
     */
    @Override
    public void setBottomPaneCount(int count) {
        // Each call appends to panes, so in setBottomPaneState, states[i] paints the button made
        // here for index i. Panes sit 150 apart: index 0 at x 20, index 2 at x 320.
        for (int i = 0; i < count; i++) {
            // The loop variable is copied to a final local so each lambda keeps its own index.
            final int index = i;
            panes.add(addButton("skin_pane_" + (i + 1), "", 20 + i * 150, 200, () -> presenter.onBottomPaneClicked(index)));
        }
    }

    @Override
    public void setPanelState(PlaneSkinContracts.PanelState state) {
        unlockPanel.setVisible(state.isUnlock);
        upgradePanel.setVisible(!state.isUnlock);
        // Only the visible panel's state is read, matching isUnlock.
        if (state.isUnlock) {
            PlaneSkinContracts.UnlockPanelState s = state.unlockPanelState;
            unlockPower.setText("POWER " + s.powerString);
            unlockCost.setText("COST " + s.itemNeeded + " " + itemName(s.itemId) + " (HAVE " + s.itemWeHave + ")");
            unlockButton.setColor(s.showLightEffect ? Color.GREEN : Color.WHITE);
        } else {
            PlaneSkinContracts.UpgradePanelState s = state.upgradePanelState;
            level.setText("LV " + s.level + "  CP " + s.cp);
            power.setText("POWER " + s.powerString);
            // The cost line has three cases: noUpgrade gives an empty line, max gives "MAX LEVEL",
            // and otherwise it reads like "NEXT 30 PIECES (HAVE 12) + 500 COINS".
            upgradeCost.setText(s.noUpgrade ? "" : s.max ? "MAX LEVEL" : "NEXT " + s.skinPiecesNeeded + " PIECES (HAVE "
                    + s.skinPiecesWeHave + ") + " + s.itemCount + " " + itemName(s.itemId));
            upgradeButton.setVisible(!s.noUpgrade);
            upgradeButton.setText(s.max ? "MAX" : "UPGRADE");
            // Green only when the skin is not at max level and lightEffect is set.
            upgradeButton.setColor(!s.max && s.lightEffect ? Color.GREEN : Color.WHITE);
            useButton.setText(s.inUse ? "IN USE" : "USE");
        }
    }

    @Override
    public void setBottomPaneState(PlaneSkinContracts.BottomPaneState[] states) {
        // states.length must not exceed the number of panes created, or panes.get throws.
        for (int i = 0; i < states.length; i++) {
            PlaneSkinContracts.BottomPaneState s = states[i];
            // Skin 3, selected, level 2 with stars, in use, gives "> 3 LV2 IN USE".
            panes.get(i).setText((s.selected ? "> " : "") + s.skinId + (s.showStars ? " LV" + s.level : "")
                    + (s.inUse ? " IN USE" : ""));
            panes.get(i).setColor(s.darken ? Color.DARK_GRAY : Color.WHITE);
        }
    }

    @Override
    public void setSkinPiecesInfo(boolean show, int itemId, int count) {
        skinPieces.setVisible(show);
        // The text is set even while hidden, so it is current when shown again.
        skinPieces.setText("PIECES " + count);
    }

    @Override
    public void setArrowState(boolean hasPrevious, boolean hasNext) {
        prevButton.setDisabled(!hasPrevious);
        prevButton.setTouchable(hasPrevious ? Touchable.enabled : Touchable.disabled);
        nextButton.setDisabled(!hasNext);
        nextButton.setTouchable(hasNext ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    public void setBaseInfo(PlaneSkinContracts.BaseInfo info) {
        planeName.setText(info.name);
        skinName.setText("SKIN " + info.skinId + " " + info.skinName + (info.owned ? "" : " (LOCKED)"));
    }

    /**
     * A dialog over the whole screen: its text, btn_confirm when there is something to confirm, and
     * btn_cancel.
     */
    private void showDialog(String text, Runnable onConfirm) {
        final Group dialog = new Group();
        dialog.setName("dialog");
        // Sized WIDTH by HEIGHT and added after the rest, the background is the topmost hit target
        // across the screen, so taps do not reach the buttons beneath it.
        Image bg = new Image(Assets.instance.ui.findRegion("bg"));
        bg.setBounds(0, 0, WIDTH, HEIGHT);
        dialog.addActor(bg);
        add(dialog, addLabel("lbl_dialog", text, 40, 460));
        if (onConfirm != null) {
            // The dialog removes itself before running the action, so an action that opens another
            // dialog is not hidden behind this one.
            add(dialog, addButton("btn_confirm", "OK", 60, 340, () -> {
                dialog.remove();
                onConfirm.run();
            }));
        }
        // With no action to confirm, this is the only button and reads CLOSE.
        add(dialog, addButton("btn_cancel", onConfirm == null ? "CLOSE" : "CANCEL", 280, 340, dialog::remove));
        stage.addActor(dialog);
    }

    @Override
    public void showConfirmDialog(Runnable onConfirm) {
        // Uses whatever setBaseInfo last wrote to skinName, including the " (LOCKED)" suffix.
        showDialog("UNLOCK " + skinName.getText() + "?", onConfirm);
    }

    @Override
    public void showBuyItemsDialog(int itemId, int count) {
        // The single item becomes one-element arrays, so both overloads share one dialog.
        showBuyItemsDialog(new int[]{itemId}, new int[]{count});
    }

    @Override
    public void showBuyItemsDialog(int[] itemIds, int[] counts) {
        StringBuilder text = new StringBuilder("NOT ENOUGH ITEMS:");
        for (int i = 0; i < itemIds.length; i++) {
            // Each line shows the amount needed, then the player's current stock read from
            // settingData.
            text.append("\n").append(counts[i]).append(" ").append(itemName(itemIds[i]))
                    .append(" (HAVE ").append(Configuration.settingData.getProp(itemIds[i])).append(")");
        }
        showDialog(text.toString(), null);
    }

    @Override
    public void updateScreen() {
        // Redrawing itself happens every frame in render; this call only hands control back to the
        // presenter.
        presenter.onScreenUpdated();
    }

    /**
     * An effect: a line shown for a moment.
     */
    private void showEffect(String name, String text) {
        // The label removes itself after 1.5 s. Each call adds a new label at the same spot, so
        // effects fired close together overlap.
        addLabel(name, text, 150, 640).addAction(Actions.sequence(Actions.delay(1.5f), Actions.removeActor()));
    }

    @Override
    public void showUnlockAnimation(int skinId) {
        showEffect("fx_unlock", "SKIN " + skinId + " UNLOCKED!");
    }

    @Override
    public void showUpgradeAnimation() {
        showEffect("fx_upgrade", "LEVEL UP!");
    }

    @Override
    public void showTryDialog(final int planeId, final int skinId, final int minutes) {
        showDialog("TRY SKIN " + skinId + " FOR " + minutes + " MINUTES?",
                () -> TryPlaneManager.getInstance().startTry(planeId, skinId, minutes * 60));
    }

    @Override
    public void showCurrentSkinChangedAnimation() {
        showEffect("fx_change", "SKIN CHANGED");
    }

    @Override
    public void backToPlaneView() {
        // Leaving the screen replaces it with a new PlaneScreen.
        game.setScreen(new PlaneScreen(game));
    }

    @Override
    public void setTryState(boolean showTry, boolean showCountdown, long leftTime) {
        tryButton.setVisible(showTry);
        tryCountdown.setVisible(showCountdown);
        // The text is always set. For example, 125 seconds reads "TRIAL 2:05".
        tryCountdown.setText(String.format("TRIAL %d:%02d", leftTime / 60, leftTime % 60));
    }

    @Override
    protected void onBack() {
        // Back behaves like the PLANE button, so leaving goes through the presenter.
        presenter.onPlaneClicked();
    }

    @Override
    public void render(float delta) {
        // The presenter's per-frame work runs before the base screen's render, so its changes are
        // in place when that render runs.
        presenter.act();
        super.render(delta);
    }
}

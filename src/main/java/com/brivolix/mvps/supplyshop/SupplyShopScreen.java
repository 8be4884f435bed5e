/*
 * Builds the supply shop's actor group, puts it on the stage and wires a SupplyShopView to a
 * SupplyShopPresenter that shares Configuration.settingData with a SupplyShopManager. The screen's
 * lifecycle drives the view: show starts it and refreshes the currency line, each frame advances
 * it, and hide tells it the player has left. The view calls back through the Adapter methods to
 * play videos through the launcher listener and to open modal messages on the stage. Video results
 * come back through the two handle methods and are passed straight on to the view.
 */
package com.brivolix.mvps.supplyshop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.PendingAction;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.managers.SupplyShopManager;
import com.brivolix.screen.BaseScreen;

/**
 * The supply shop screen: builds the layout, the view and its presenter, and is the view's
 * Adapter (videos, dialogs, the currency line). Its stage is as high as the screen's aspect
 * ratio gives at width 480 (Configuration.adjustScreenHeight).
 */
public class SupplyShopScreen extends BaseScreen implements SupplyShopView.Adapter {
    private final SupplyShopView view;
    private final Label currencyLabel;

    public SupplyShopScreen(GalaxyAttackGame game) {
        super(game);
        // Stage height follows the device's aspect ratio at the fixed width: a 1080 by 2340 screen
        // gives 480 * 2340 / 1080 = 1040.
        Configuration.adjustScreenHeight = WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        stage.getViewport().setWorldHeight(Configuration.adjustScreenHeight);
        Group group = SupplyShopLayout.build();
        stage.addActor(group);
        // The layout must contain an actor named lbl_currency; findActor returns null otherwise,
        // and updateScreen would then throw.
        currencyLabel = group.findActor("lbl_currency");
        view = new SupplyShopView(group, this);
        // The presenter is set only once the view exists, because its constructor takes the view;
        // the manager and the presenter get the same settingData object.
        view.setPresenter(new SupplyShopPresenter(view, new SupplyShopManager(Configuration.settingData),
                Configuration.settingData, game.getLauncherListener()));
    }

    @Override
    public void show() {
        super.show();
        view.start();
        // Runs after view.start, so the currency line shows the props as they stand once the view
        // has started.
        updateScreen();
    }

    @Override
    public void render(float delta) {
        // The view is advanced first, and BaseScreen's render runs after it.
        view.act(delta);
        super.render(delta);
    }

    @Override
    public void hide() {
        // The view hears of the exit before BaseScreen's hide runs.
        view.onExited();
        super.hide();
    }

    @Override
    public void handleVideoPendingAction(PendingAction pendingAction) {
        view.onVideoAdFinished(pendingAction);
    }

    @Override
    public void handleVideoSkippedAction(PendingAction pendingAction) {
        view.onVideoAdSkipped(pendingAction);
    }

    @Override
    public void showVideoAd(PendingAction pendingAction) {
        game.getLauncherListener().showVideoAds(pendingAction);
    }

    @Override
    public void showSupplyItemBroughtDialog(int itemId, int itemCount, int totalNum) {
        // With itemCount 3 and totalNum 10 the message reads GOT 3 and the item's name, then YOU
        // HAVE 10 on a new line.
        showDialog("dlg_bought", "GOT " + itemCount + " " + Assets.instance.itemBeans.get(itemId).getName()
                + "\nYOU HAVE " + totalNum);
    }

    @Override
    public void showBuyItemDialog(int itemId, int maxCount) {
        showDialog("dlg_buy_items", "NOT ENOUGH " + Assets.instance.itemBeans.get(itemId).getName()
                + "\nNEEDED: " + maxCount);
    }

    @Override
    public void updateScreen() {
        // With 120 coins and 5 crystals this shows COINS 120  CRYSTALS 5; both values are read
        // fresh from settingData on each call.
        currencyLabel.setText("COINS " + Configuration.settingData.getProp(Constant.PROP_COIN)
                + "  CRYSTALS " + Configuration.settingData.getProp(Constant.PROP_CRYSTAL));
    }

    private void showDialog(String name, String text) {
        MessageDialog dialog = new MessageDialog();
        dialog.setName(name);
        Label label = new Label(text, Assets.instance.labelStyle);
        label.setName("dlg_text");
        dialog.text(label);
        TextButton ok = new TextButton("OK", Assets.instance.buttonStyle);
        ok.setName("btn_ok");
        dialog.button(ok);
        // show(stage) adds the dialog to the stage; the names set above let the dialog, its text
        // and its button be found with findActor.
        dialog.show(stage);
    }

    /**
     * A modal message whose OK button closes it at once.
     */
    private static class MessageDialog extends Dialog {
        MessageDialog() {
            super("", new Window.WindowStyle(Assets.instance.font, Color.WHITE,
                    new TextureRegionDrawable(Assets.instance.ui.findRegion("bg"))));
        }

        @Override
        public void hide() {
            // Dialog calls hide() after a button click; passing null skips the default fade-out
            // action, so the dialog is removed at once.
            hide(null);
        }
    }
}

/*
 * Shows the player's coins and crystals, refreshed each frame, and buttons that either hand off to
 * the platform through LauncherListener (the gift redeem dialog, rating, Facebook login or logout,
 * the FAQ) or open the plane, shop and battle screens. The banner is shown while this screen shows
 * and is hidden on hide, before the base hide disposes the stage. The back key does nothing here.
 * The Facebook button's label and action both depend on whether a Facebook user id is stored in
 * the settings.
 */
package com.brivolix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.LauncherListener;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.utils.FbloginCallback;
import com.brivolix.utils.listeners.RedeemDialogCallback;

/**
 * The first screen: the player's coins and crystals, and one button for each way out.
 */
public class MainScreen extends BaseScreen {
    private final Label coinLabel;
    private final Label messageLabel;
    private final TextButton facebookButton;

    public MainScreen(final GalaxyAttackGame game) {
        super(game);
        final LauncherListener launcher = game.getLauncherListener();
        coinLabel = addLabel("lbl_coins", "", 20, 760);
        messageLabel = addLabel("lbl_message", "", 20, 720);
        addButton("btn_gift", "GIFT", 20, 300, () -> launcher.showRedeemDialog(new RedeemDialogCallback() {
            @Override
            public void onOK(String value) {
                // The entered text goes straight to game.redeem.
                game.redeem(value);
            }

            @Override
            public void onLikeUs() {
                launcher.openWebLink(Constant.FACEBOOK_PAGE);
            }
        }));
        addButton("btn_rate", "RATE", 170, 300, () -> {
            // Uses the in-app review when the launcher supports it, and falls back to the rate
            // action otherwise.
            if (launcher.isInAppReviewSupported()) {
                launcher.inAppReview();
            } else {
                launcher.rate();
            }
        });
        facebookButton = addButton("btn_facebook", "", 320, 300, this::onFacebookClicked);
        addButton("btn_faq", "FAQ", 20, 220, launcher::startFAQ);
        addButton("btn_planes", "PLANES", 20, 400, () -> game.setScreen(new PlaneScreen(game)));
        addButton("btn_shop", "SHOP", 320, 400, () -> game.setScreen(new com.brivolix.mvps.supplyshop.SupplyShopScreen(game)));
        // Building the GameScreen and switching to it wait until the current event handling ends,
        // so hide disposes this screen's stage only after it has finished dispatching the click.
        addButton("btn_play", "PLAY", 170, 480, () -> Gdx.app.postRunnable(() -> game.setScreen(new GameScreen(game))));
    }

    private void onFacebookClicked() {
        FbloginCallback callback = new FbloginCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                game.onFacebookLogin(userId);
            }

            @Override
            public void onLoginFailed() {
                showMessage("Facebook login failed");
            }

            @Override
            public void onLogout() {
                // Clearing the stored id makes the button read LOGIN on the next frame.
                Configuration.settingData.setFbUserId(null);
            }
        };
        // With no stored id the click logs in, and otherwise it logs out; both use the same
        // callback.
        if (Configuration.settingData.getFbUserId() == null) {
            game.getLauncherListener().onFbLoginClicked(callback);
        } else {
            game.getLauncherListener().onFbLogoutClicked(callback);
        }
    }

    public void showMessage(String message) {
        messageLabel.setText(message);
    }

    @Override
    public void show() {
        super.show();
        game.getLauncherListener().showBanner(true);
    }

    @Override
    public void hide() {
        game.getLauncherListener().showBanner(false);
        super.hide();
    }

    /**
     * Empty on purpose, replacing the base behaviour, which would open a new MainScreen on top of
     * this one.
     */
    @Override
    protected void onBack() {
    }

    @Override
    public void render(float delta) {
        coinLabel.setText("COINS " + Configuration.settingData.getProp(Constant.PROP_COIN)
                + "  CRYSTALS " + Configuration.settingData.getProp(Constant.PROP_CRYSTAL));
        // Refreshed every frame, so a login or logout shows as soon as the settings change.
        facebookButton.setText(Configuration.settingData.getFbUserId() == null ? "LOGIN" : "LOGOUT");
        super.render(delta);
    }
}

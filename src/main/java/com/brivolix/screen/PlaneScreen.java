/*
 * Lets the player step through planes by id, one at a time, saving the choice as the settings'
 * current plane. A step is taken only if spaceshipUnlockBeans holds the next id in that direction.
 * update greys out and blocks each arrow whose neighbouring id is missing. The SKINS button opens
 * the skin screen for whichever plane is current when it is clicked.
 */
package com.brivolix.screen;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.mvps.planeskin.PlaneSkinScreen;

/**
 * The planes: the one chosen (the plane the battle flies), the previous and next ones, and the way
 * into its skins.
 */
public class PlaneScreen extends BaseScreen {
    private final Label planeName;
    private final TextButton prevButton, nextButton;

    public PlaneScreen(final GalaxyAttackGame game) {
        super(game);
        planeName = addLabel("lbl_plane_name", "", 20, 700);
        prevButton = addButton("btn_plane_prev", "<", 20, 500, () -> choose(-1));
        nextButton = addButton("btn_plane_next", ">", 320, 500, () -> choose(1));
        addButton("btn_skins", "SKINS", 170, 400,
                () -> game.setScreen(new PlaneSkinScreen(game, Configuration.settingData.getCurPlane())));
        // Run once here, so the first frame already shows the current plane and the right arrow
        // states.
        update();
    }

    private void choose(int step) {
        int planeId = Configuration.settingData.getCurPlane() + step;
        // Example: with current plane 3, a step of +1 moves to 4 only if key 4 exists; otherwise
        // the plane stays 3.
        if (Assets.instance.spaceshipUnlockBeans.containsKey(planeId)) {
            Configuration.settingData.setCurPlane(planeId);
        }
        update();
    }

    private void update() {
        int planeId = Configuration.settingData.getCurPlane();
        planeName.setText(Assets.instance.spaceshipUnlockBeans.get(planeId).getName());
        boolean hasPrevious = Assets.instance.spaceshipUnlockBeans.containsKey(planeId - 1);
        boolean hasNext = Assets.instance.spaceshipUnlockBeans.containsKey(planeId + 1);
        prevButton.setDisabled(!hasPrevious);
        // Besides the disabled look, the button is made untouchable so that it takes no input at
        // all.
        prevButton.setTouchable(hasPrevious ? Touchable.enabled : Touchable.disabled);
        nextButton.setDisabled(!hasNext);
        nextButton.setTouchable(hasNext ? Touchable.enabled : Touchable.disabled);
    }
}

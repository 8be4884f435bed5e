package com.brivolix.utils.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.managers.SoundManager;

/**
 * A click listener for buttons: a press plays the click sound, and subclasses act in clicked.
 */
public abstract class SoundButtonListener extends ClickListener {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }
        SoundManager.getInstance().play("click");
        return true;
    }
}

/*
 * Gives each screen one Stage on a 480 by 800 StretchViewport, so layout coordinates stay fixed at
 * any window size and the picture is stretched to fill it. show makes the stage the input
 * processor and catches the back key, and the stage's key listener passes back presses to onBack.
 * render clears to black, then acts and draws the stage. hide disposes the stage, so screens here
 * are built anew for each visit, as the setScreen calls in this code do.
 */
package com.brivolix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.PendingAction;
import com.brivolix.assets.Assets;

/**
 * A screen of the game: one stage of 480 x 800 that takes the input while the screen shows.
 */
public abstract class BaseScreen extends ScreenAdapter {
    public static final float WIDTH = 480, HEIGHT = 800;
    protected final GalaxyAttackGame game;
    protected final Stage stage;

    public BaseScreen(GalaxyAttackGame game) {
        this.game = game;
        stage = new Stage(new StretchViewport(WIDTH, HEIGHT));
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Returning true marks the back key as handled; any other key returns false and
                // goes on to other handlers.
                if (keycode == Input.Keys.BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The Android back key. Screens other than the main one go back to it.
     */
    protected void onBack() {
        // Builds a fresh MainScreen each time, because the old one was disposed when it was
        // hidden.
        game.setScreen(new MainScreen(game));
    }

    /**
     * No-op hooks that a subclass can override.
     */
    public void handleVideoPendingAction(PendingAction pendingAction) {
    }

    public void handleVideoSkippedAction(PendingAction pendingAction) {
    }

    protected TextButton addButton(String name, String text, float x, float y, final Runnable onClick) {
        TextButton button = new TextButton(text, Assets.instance.buttonStyle);
        button.setName(name);
        // Every button is 140 by 60 stage units, with x and y at its lower-left corner.
        button.setBounds(x, y, 140, 60);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClick.run();
            }
        });
        stage.addActor(button);
        return button;
    }

    protected Label addLabel(String name, String text, float x, float y) {
        Label label = new Label(text, Assets.instance.labelStyle);
        label.setName(name);
        label.setPosition(x, y);
        stage.addActor(label);
        return label;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // With the key caught, the back key reaches the stage's listener instead of being handled
        // by the system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera on the 480 by 800 world.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // Disposing on hide releases the stage as soon as another screen replaces this one.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}

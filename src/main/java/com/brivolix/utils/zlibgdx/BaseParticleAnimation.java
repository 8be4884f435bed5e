/*
 * Drives a ParticleEffect through the actor lifecycle. The effect is started as soon as it is
 * wrapped. Each act moves it to the actor's position and advances it, and draw renders it with the
 * batch.
 */
package com.brivolix.utils.zlibgdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A particle effect placed as an actor.
 */
public class BaseParticleAnimation extends Actor {
    private final ParticleEffect effect;

    public BaseParticleAnimation(ParticleEffect effect) {
        this.effect = effect;
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The position is set before update, so particles emitted this frame start where the actor
        // is now.
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}

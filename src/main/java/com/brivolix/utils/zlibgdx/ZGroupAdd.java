/*
 * Draws its children with additive blending, so overlapping pictures brighten one another.
 */
package com.brivolix.utils.zlibgdx;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws its children with additive blending.
 */
public class ZGroupAdd extends Group {
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        // Resets the blend to normal alpha blending, not to whatever function was set before.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}

/*
 * Draws one texture region in the actor's place, tinted by its colour and the parent's alpha. The
 * overridden rotation and origin hooks copy Actor's values into protected fields on every change.
 * Subclasses such as BaseCollision read these fields directly when placing the hit polygon.
 */
package com.brivolix.objects.baseObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * An actor drawn as one texture region. It keeps its own copies of rotation and origin, which
 * Actor hides from other packages, in step with Actor's.
 */
public class BaseObject extends Actor {
    protected TextureRegion region;
    protected boolean noDrawTexture;
    protected float rotation, originX, originY;

    public BaseObject(TextureRegion region) {
        // A null region is allowed: the size stays zero, and BossPlane relies on this before
        // setting its own size.
        setRegion(region);
    }

    /**
     * Sets the region, sizes the actor to it and centres the origin.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
        if (region != null) {
            setSize(region.getRegionWidth(), region.getRegionHeight());
            // Comes after setSize, since centring uses the current width and height.
            setOrigin(Align.center);
        }
    }

    public TextureRegion getRegion() {
        return region;
    }

    @Override
    protected void rotationChanged() {
        // Actor calls this after each rotation change, which keeps the copy current.
        rotation = getRotation();
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        syncOrigin();
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        syncOrigin();
    }

    @Override
    public void setOriginX(float originX) {
        super.setOriginX(originX);
        syncOrigin();
    }

    @Override
    public void setOriginY(float originY) {
        super.setOriginY(originY);
        syncOrigin();
    }

    private void syncOrigin() {
        originX = getOriginX();
        originY = getOriginY();
    }

    /**
     * Subclasses may override this to draw at an angle other than the one the polygon uses.
     */
    protected float getDrawRotation() {
        return rotation;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (noDrawTexture || region == null) return;
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(region, getX(), getY(), originX, originY, getWidth(), getHeight(), getScaleX(), getScaleY(), getDrawRotation());
        // Resets the batch tint so later draws are not coloured by this one.
        batch.setColor(1, 1, 1, 1);
    }
}

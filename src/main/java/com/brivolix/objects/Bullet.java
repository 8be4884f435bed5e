package com.brivolix.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.screen.GameScreen;

/**
 * A shot: flies along its rotation at its speed, spins its picture by rotationSpeed, is spent on
 * a hit and leaves the battle 100 units past the visible edges. A pooled bullet goes back to its
 * pool when removed.
 */
public class Bullet extends BaseCollision implements Pool.Poolable {
    public static final float OUT_MARGIN = 100;
    public float damage;
    protected float speed;
    /** Added to the heading when drawing: the picture's own spin. */
    protected float rotationOffset;
    protected float rotationSpeed;
    protected int skin;
    protected Actor light;
    private int shooterType;
    private Pool<? super Bullet> pool;

    public Bullet(TextureRegion region, CollideType type) {
        super(region, type);
    }

    public Bullet(TextureRegion region, Polygon polygon, CollideType type) {
        super(region, polygon, type);
    }

    /**
     * Starts a flight: damage, speed and heading in degrees.
     */
    public void initBullet(float damage, float speed, float angle) {
        this.damage = damage;
        this.speed = speed;
        setRotation(angle);
        alive = true;
        canTouch = true;
    }

    /**
     * Sets the picture, the size, the skin and the hit box (the region's rectangle).
     */
    public void initRegion(TextureRegion region, int skin) {
        setRegion(region);
        this.skin = skin;
        setPolygonBox(getWidth(), getHeight());
    }

    @SuppressWarnings("unchecked")
    public void setPool(Pool<? extends Bullet> pool) {
        this.pool = (Pool<? super Bullet>) pool;
    }

    public int getSkin() {
        return skin;
    }

    public float getSpeed() {
        return speed;
    }

    public int getShooterType() {
        return shooterType;
    }

    public void setShooterType(int shooterType) {
        this.shooterType = shooterType;
    }

    @Override
    protected float getDrawRotation() {
        return rotation + rotationOffset;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!alive) return;
        float radians = rotation * MathUtils.degreesToRadians;
        moveBy(MathUtils.cos(radians) * speed * delta, MathUtils.sin(radians) * speed * delta);
        rotationOffset += rotationSpeed * delta;
        Rectangle bounds = GameScreen.getGamePanel().getVisibleBounds();
        float x = getX(Align.center), y = getY(Align.center);
        if (x < bounds.x - OUT_MARGIN || x > bounds.x + bounds.width + OUT_MARGIN
                || y < bounds.y - OUT_MARGIN || y > bounds.y + bounds.height + OUT_MARGIN) {
            removeBullet();
        }
    }

    /**
     * The bullet is spent on what it hits.
     */
    @Override
    public void doCollision(BaseCollision other) {
        removeBullet();
    }

    /**
     * Drawn by the panel after the bullet layers, for bullets that show a light.
     */
    public void lightDraw(Batch batch, float parentAlpha) {
    }

    /**
     * Leaves the battle once; a pooled bullet goes back to its pool at the next frame, so that
     * what it hit this frame still reads its damage.
     */
    public void removeBullet() {
        if (!alive) return;
        alive = false;
        remove();
        if (pool != null) Gdx.app.postRunnable(() -> pool.free(this));
    }

    @Override
    public void reset() {
        damage = 0;
        speed = 0;
        rotationOffset = 0;
        rotationSpeed = 0;
        skin = 0;
        light = null;
        shooterType = 0;
        clearActions();
        setRotation(0);
        setScale(1);
        setColor(1, 1, 1, 1);
        setVisible(true);
    }
}

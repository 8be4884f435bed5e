/*
 * Flies a mob toward a target centre set by flyIn, then, once it is there, fires every bullet bean
 * in its MobBean from launcher 1 each interval. Movement speed and the shooting timer both use
 * delta scaled by getPaceRate, so frozen halves them and stand-still stops them. dead routes to
 * goDie, which removes the mob from the game panel.
 */
package com.brivolix.objects.mobObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.loader.beans.EnemyBulletBean;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.screen.GameScreen;

/**
 * A mob: flies in to its place, then shoots its volleys every interval. A paralysed mob is held
 * with its centre on the paralysis point and does nothing else.
 */
public class MobPlane extends BaseEnemyPlane {
    protected final MobBean mobBean;
    /**
     * Zero until flyIn is called.
     */
    private final Vector2 target = new Vector2();
    private float shootTime;
    private boolean paralysis;
    private float paralysisX, paralysisY;

    public MobPlane(MobBean bean) {
        super(Assets.instance.game.findRegion(bean.region), CollideAssets.enemy, bean.hp, bean.damage);
        this.mobBean = bean;
        setSize(bean.size, bean.size);
        setOrigin(Align.center);
        setPolygonBox(bean.size, bean.size);
        setRotation(180);
    }

    /**
     * Starts at (fromX, fromY) and flies to (x, y), both centres.
     */
    public void flyIn(float fromX, float fromY, float x, float y) {
        setPosition(fromX, fromY, Align.center);
        target.set(x, y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!alive) return;
        if (paralysis) {
            // The position is set again every frame, and the return skips moving and shooting.
            setPosition(paralysisX, paralysisY, Align.center);
            return;
        }
        float pace = getPaceRate() * delta;
        float dx = target.x - getX(Align.center), dy = target.y - getY(Align.center);
        float step = mobBean.speed * pace, len = (float) Math.sqrt(dx * dx + dy * dy);
        // Example: speed 100, a 0.02 s frame and frozen (0.5) give a step of 1; with 50 left, the
        // mob moves 1 along the unit direction.
        if (len > step) {
            moveBy(dx / len * step, dy / len * step);
            return;
        }
        // Within one step the mob snaps onto the target; only from here does the shot timer grow.
        setPosition(target.x, target.y, Align.center);
        shootTime += pace;
        if (shootTime >= mobBean.interval && mobBean.bullets != null) {
            // Reset to 0 rather than reduced by the interval, so any leftover time is dropped.
            shootTime = 0;
            for (EnemyBulletBean bullet : mobBean.bullets) {
                launchBullets(bullet, 1);
            }
        }
    }

    public float getParalysisX() {
        return paralysisX;
    }

    public float getParalysisY() {
        return paralysisY;
    }

    public void setParalysis(boolean paralysis, float centerX, float centerY) {
        this.paralysis = paralysis;
        paralysisX = centerX;
        paralysisY = centerY;
    }

    @Override
    protected void dead() {
        goDie();
    }

    /**
     * Dies at once; later calls do nothing.
     */
    public void goDie() {
        // The alive check means removeObject is called only once.
        if (!alive) return;
        alive = false;
        canTouch = false;
        GameScreen.getGamePanel().removeObject(this);
    }
}

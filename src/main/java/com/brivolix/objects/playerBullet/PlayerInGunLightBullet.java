/*
 * Keeps a beam of light that, while open, is drawn each frame from this actor's centre to the
 * nearest enemy that is alive and touchable, looked up again by getTarget on every draw. open and
 * close change the flag, the actor's visibility and the Spine animation together, and the
 * constructor ends by closing it, so a new light starts hidden. The beam's rotation is the angle
 * to the target, and its length is the distance divided by LaserBullet.LASER_UNIT. act only
 * advances the animation, and doCollision is empty.
 */
package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * The light of an in-gun light gun: while open, a beam from its centre to its target, the
 * nearest enemy. The gun deals the hits; the light is never spent and the panel's own collisions
 * pass it by. Spine skins "1" and "2".
 */
public class PlayerInGunLightBullet extends PlayerBullet {
    private final BaseAnimation light;
    private boolean open;

    public PlayerInGunLightBullet() {
        reset();
        noDrawTexture = true;
        light = new BaseAnimation(Assets.instance.assetManager.get("animations/light.json", SkeletonData.class));
        // Called after the animation exists and after reset, so a new light starts with open
        // false, invisible, and on the non-looping "close" animation.
        close();
    }

    public void setSkin(String skinName) {
        light.setSkin(skinName);
    }

    @Override
    public void initBullet(float damage, float speed, float angle) {
        super.initBullet(damage, speed, angle);
        // Set after super.initBullet, so this false is the value that stays whatever the base
        // method sets.
        canTouch = false;
    }

    public void open() {
        open = true;
        setVisible(true);
        light.setAnimation(0, "open", true);
    }

    public void close() {
        open = false;
        setVisible(false);
        light.setAnimation(0, "close", false);
    }

    /** The nearest living enemy while open, else null. */
    public BaseCollision getTarget() {
        // A closed light has no target, so draw returns without drawing anything.
        if (!open) return null;
        BaseCollision target = null;
        // Squared distances give the same order as true distances without a square root, and
        // Float.MAX_VALUE lets the first eligible enemy win. With the strict < the first one found
        // is kept on a tie, and with no eligible enemy the result stays null.
        float best = Float.MAX_VALUE;
        for (Actor actor : GameScreen.getGamePanel().getEnemyLayer().getChildren()) {
            // Skips any actor in the enemy layer that is not a BaseEnemyPlane, is not alive, or
            // cannot be touched.
            if (!(actor instanceof BaseEnemyPlane) || !((BaseEnemyPlane) actor).alive || !((BaseEnemyPlane) actor).canTouch) continue;
            float d = Vector2.dst2(getX(Align.center), getY(Align.center), actor.getX(Align.center), actor.getY(Align.center));
            if (d < best) {
                best = d;
                target = (BaseCollision) actor;
            }
        }
        return target;
    }

    @Override
    public void doCollision(BaseCollision o) {
    }

    @Override
    public void act(float delta) {
        light.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BaseCollision target = getTarget();
        if (target == null) return;
        // Example: a target 30 to the right and 40 up gives a rotation of atan2(40, 30), about
        // 53.13 degrees, and a length of 50, so the x scale is 50 / 16 = 3.125 while the y scale
        // stays 1.
        float dx = target.getX(Align.center) - getX(Align.center), dy = target.getY(Align.center) - getY(Align.center);
        light.setPosition(getX(Align.center), getY(Align.center));
        light.setRotation(MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees);
        light.setScale((float) Math.sqrt(dx * dx + dy * dy) / LaserBullet.LASER_UNIT, 1);
        light.draw(batch, parentAlpha);
    }
}

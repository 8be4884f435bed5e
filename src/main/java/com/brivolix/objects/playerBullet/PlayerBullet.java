/*
 * Standard player bullet that carries burn, freeze and stand-still flags with durations, read
 * through its getters, and spawns a hit effect on each collision. The effect is chosen from the
 * target type and the skin. It is placed offLen ahead of the bullet's centre along its heading,
 * where initRegion computes offLen, and it gets a random spin. reset turns every flag off and
 * restores the Constant default durations, so a pooled bullet starts without the previous debuffs.
 */
package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.animations.qianghoubeiji.MobHit;
import com.brivolix.animations.qianghoubeiji.MobHit1008;
import com.brivolix.animations.qianghoubeiji.MobHit1011;
import com.brivolix.animations.qianghoubeiji.MobHit1014;
import com.brivolix.animations.qianghoubeiji.Plane4MobHit;
import com.brivolix.animations.qianghoubeiji.ShieldHit;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.assets.Configuration;
import com.brivolix.constants.Constant;
import com.brivolix.objects.Bullet;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.mobObject.MobShield;
import com.brivolix.screen.GameScreen;

public class PlayerBullet extends Bullet {
    // bullet 记录子弹的 debuff 属性
    protected boolean burning, frozen, standStill;
    protected float burningTime, frozenTime, standStillTime;

    public PlayerBullet() {
        super(Assets.instance.game.findRegion("bullet1"), new Polygon(Constant.createBulletPolygonByUnity(1)), CollideAssets.playerBullet);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Shields always get ShieldHit whatever the skin. Skin groups map to their own classes, so 261
     * gives Plane4MobHit with skin "2". Every other skin uses MobHit with a colour name from
     * updateHitName.
     */
    protected MobHit getMobHit(BaseCollision o) {
        MobHit mobHit;
        if(o instanceof MobShield){
            mobHit = Pools.obtain(ShieldHit.class);
            mobHit.setAnimation(0,"animation",false);
        }else {
            switch (skin) {
                case 61:
                case 261:
                    mobHit = Pools.obtain(Plane4MobHit.class);
                    mobHit.setAnimation(0, "animation", false);
                    mobHit.setSkin(skin == 61 ? "1" : "2");
                    break;
                case 1008:
                case 1009:
                case 1010:
                    mobHit = Pools.obtain(MobHit1008.class);
                    mobHit.setAnimation(0, "animation", false);
                    break;
                case 1011:
                case 1012:
                case 1013:
                    mobHit = Pools.obtain(MobHit1011.class);
                    mobHit.setAnimation(0, "animation", false);
                    break;
                case 1014:
                case 1015:
                case 1016:
                    mobHit = Pools.obtain(MobHit1014.class);
                    mobHit.setAnimation(0, "animation", false);
                    break;
                default: {
                    mobHit = Pools.obtain(MobHit.class);
                    mobHit.setAnimation(0, "animation", false);
                    mobHit.setSkin(updateHitName() );
                }
            }
        }
        // A random rotation in 0–360° makes repeated hits look different.
        mobHit.setRotation(MathUtils.random(360f));
        return mobHit;
    }

    private float offLen;
    @Override
    public void initRegion(TextureRegion textureRegion, int skin) {
        super.initRegion(textureRegion, skin);
        // Even indices of the local vertex array are x coordinates, so the loop finds the
        // polygon's largest x.
        float maxX = -Float.MAX_VALUE;
        for (int i = 0; i < polygon.getVertices().length; i++) {
            if(i % 2 != 1) {
                maxX = Math.max(maxX, polygon.getVertices()[i]);
            }
        }
        // For example, a width of 40 and a largest x of 30 give 30 − 20 + 5 = 15.
        offLen = maxX - getWidth() / 2f + 5;
    }

    @Override
    public void doCollision(BaseCollision o) {
        // The effect is placed from the bullet's current position and rotation before the base
        // collision handling runs.
        addMobHitAnimation(o);
        super.doCollision(o);
    }

    protected void addMobHitAnimation(BaseCollision o) {
        // The poor setting skips hit effects entirely.
        if(!Configuration.poor) {
            float rotation = getRotation() * MathUtils.degreesToRadians;
            MobHit mobHit = getMobHit(o);
            mobHit.setPosition(getX(Align.center), getY(Align.center));
            // The offset runs along the heading, with an integer jitter from −5 to 5 on each axis;
            // at rotation 90° it becomes (0±5, offLen±5).
            mobHit.moveBy(offLen * MathUtils.cos(rotation) + MathUtils.random(-5, 5), offLen * MathUtils.sin(rotation) + MathUtils.random(-5, 5));
            GameScreen.getGamePanel().addHitAnimation(mobHit);
        }
    }

    protected String updateHitName() {
        // The roll splits into three roughly equal bands: above 0.6666 gives "", above 0.3333
        // gives "1", and the rest gives "2", so 0.5 gives "1".
        float roll = MathUtils.random();
        String suffix;
        if (roll > 0.6666F) suffix = "";// 1/3
        else if (roll > 0.3333F) suffix = "1";
        else suffix = "2";
        // The listed skins choose blue, purple or green; the yellow list and default both return
        // yellow, so any unlisted skin is yellow too. For example, skin 38 with roll 0.1 gives
        // "green2".
        switch (skin) {
            case 18:
            case 19:
            case 4:
            case 5:
            case 1:
            case 31:
            case 1007:
            case 27:
                return "blue" + suffix;
            case 2:
            case 3:
            case 16:
            case 17:
            case 20:
            case 21:
            case 8:
            case 23:
            case 24:
            case 25:
            case 28:
            case 29:
                return "purple" + suffix;
            case 38:
            case 40:
                return "green" + suffix;
            case 10:
            case 11:
            case 6:
            case 7:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 30:
            case 32:
            case 34:
            case 35:
            case 36:
            case 37:
            case 10054:
            case 1005:
            case 1006:
                return "yellow" + suffix;
            default:
                return "yellow" + suffix;
        }
    }

    @Override
    public void reset() {
        super.reset();
        burning = frozen = standStill = false;
        burningTime = Constant.DEBUFF_BURN_TIME;
        frozenTime = Constant.DEBUFF_FROZEN_TIME;
        standStillTime = Constant.DEBUFF_STANDSTILL_TIME;
    }

    public boolean isBurning() { return burning; }
    public void setBurning(boolean burning) { this.burning = burning; }
    /**
     * The two-argument setters change the flag and its duration; the one-argument forms keep the
     * duration from the last setter or reset.
     */
    public void setBurning(boolean burning, float burningTime) { this.burning = burning; this.burningTime = burningTime; }

    public boolean isFrozen() { return frozen; }
    public void setFrozen(boolean frozen) { this.frozen = frozen; }
    public void setFrozen(boolean frozen, float frozenTime) {
        this.frozen = frozen; this.frozenTime = frozenTime;
    }

    public boolean isStandStill() { return standStill; }
    public void setStandStill(boolean standStill) { this.standStill = standStill; }
    public void setStandStill(boolean standStill, float standStillTime) {
        this.standStill = standStill; this.standStillTime = standStillTime;
    }

    public float getBurningTime() { return burningTime; }
    public float getFrozenTime() { return frozenTime; }
    public float getStandStillTime() { return standStillTime; }
}

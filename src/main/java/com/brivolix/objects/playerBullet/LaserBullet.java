package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.animations.qianghoubeiji.MobHit;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.handle.CollideHandle;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.IntObjPair;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * A laser beam: the gun places, turns and stretches it (its width is the beam's length) and deals
 * its hits. It does not fly and takes no part in the panel's collisions. Its Spine animation is
 * named by the laser level, its skin by the shape.
 */
public class LaserBullet extends PlayerBullet {
    /** Second-skin shape to its base shape and Spine skin; a shape not listed is its own base, skin "1". */
    public static final IntMap<IntObjPair<String>> LASER_ANIMATION_SKIN_MAP = new IntMap<>();
    /** Length of the beam's picture in the skeleton. */
    public static final float LASER_UNIT = 16;

    static {
        for (int shape : new int[]{206, 207, 209, 211, 212}) {
            LASER_ANIMATION_SKIN_MAP.put(shape, new IntObjPair<>(shape - 200, "2"));
        }
    }

    private final BaseAnimation laser;

    public LaserBullet(int skin, String level) {
        reset();
        this.skin = skin;
        collideType = new CollideType(0, 0);
        noDrawTexture = true;
        IntObjPair<String> pair = LASER_ANIMATION_SKIN_MAP.get(skin);
        laser = new BaseAnimation(Assets.instance.assetManager.get("animations/laser.json", SkeletonData.class));
        laser.setSkin(pair == null ? "1" : pair.obj);
        laser.setAnimation(0, level, true);
    }

    public BaseAnimation getLaser() {
        return laser;
    }

    public void setFlipX(boolean flipX) {
        laser.getSkeleton().setScaleX(flipX ? -1 : 1);
    }

    /** A spark where the beam meets the target. */
    public void showLaserHit(BaseCollision target, CollideHandle.PointWithOffset point) {
        if (!Configuration.poor) {
            MobHit mobHit = getMobHit(target);
            mobHit.setPosition(point.x, point.y);
            GameScreen.getGamePanel().addHitAnimation(mobHit);
        }
    }

    /** The beam stays: it is not spent on a hit. */
    @Override
    public void doCollision(BaseCollision o) {
    }

    @Override
    public void act(float delta) {
        laser.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        laser.setPosition(getX(), getY());
        laser.setRotation(getRotation());
        laser.setScale(getWidth() / LASER_UNIT, 1);
        laser.draw(batch, parentAlpha);
    }
}

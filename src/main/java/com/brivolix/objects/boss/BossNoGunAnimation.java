package com.brivolix.objects.boss;

import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * An animation over a boss that belongs to no launcher: it stays at offsetX, offsetY from the
 * boss's centre.
 */
public class BossNoGunAnimation extends BaseAnimation {
    private final BossPlane boss;
    private final float offsetX, offsetY;

    public BossNoGunAnimation(SkeletonData skeletonData, BossPlane boss, float offsetX, float offsetY) {
        super(skeletonData);
        this.boss = boss;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setPosition(boss.getX(Align.center) + offsetX, boss.getY(Align.center) + offsetY);
    }
}

/*
 * Plays a skeleton animation that stays centred 150 units above a plane's centre, and removes
 * itself once its running time passes aliveTime.
 */
package com.brivolix.objects.boss;

import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.objects.baseObject.BasePlane;
import com.brivolix.utils.zlibgdx.BaseAnimation;

public class Boss13EarlyWarningAnimation extends BaseAnimation {

    private BasePlane plane;
    /**
     * The default of 3 is always replaced by the constructor argument.
     */
    private float aliveTime = 3;
    private float time = 0;


    public Boss13EarlyWarningAnimation(SkeletonData skeletonData, BasePlane plane, float aliveTime) {
        super(skeletonData);
        this.plane = plane;
        this.aliveTime = aliveTime;
        this.time = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Time grows only until it exceeds aliveTime, and removal comes on the next act after
        // that.
        if (time > aliveTime) {
            remove();
        } else {
            time += delta;
            setPosition(plane.getX(Align.center), plane.getY(Align.center) + 150, Align.center);
        }
    }
}

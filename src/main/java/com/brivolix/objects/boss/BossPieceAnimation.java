package com.brivolix.objects.boss;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * A piece of a boss drawn on one of its launchers: the launcher's bone (null when it has none),
 * drawn below the body or above it.
 */
public class BossPieceAnimation extends BaseAnimation {
    private final Bone bone;
    private final boolean above;

    public BossPieceAnimation(SkeletonData skeletonData, Bone bone, boolean above) {
        super(skeletonData);
        this.bone = bone;
        this.above = above;
    }

    public Bone getBone() {
        return bone;
    }

    public boolean isAbove() {
        return above;
    }
}

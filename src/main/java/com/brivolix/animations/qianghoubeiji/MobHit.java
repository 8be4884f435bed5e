package com.brivolix.animations.qianghoubeiji;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * A hit spark: plays once, then leaves the stage and goes back to its pool. Every spark uses the
 * hit skeleton; a kind of spark that has its own skin sets it.
 */
public class MobHit extends BaseAnimation implements Pool.Poolable {
    public static final String SKELETON = "animations/hit.json";
    private final String defaultSkin;

    public MobHit() {
        this(null);
    }

    protected MobHit(String defaultSkin) {
        super(Assets.instance.assetManager.get(SKELETON, SkeletonData.class));
        this.defaultSkin = defaultSkin;
        reset();
        addStateListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                remove();
                Pools.free(MobHit.this);
            }
        });
    }

    public String getSkinName() {
        return skeleton.getSkin() == null ? null : skeleton.getSkin().getName();
    }

    @Override
    public void reset() {
        state.clearTracks();
        skeleton.setSkin((com.esotericsoftware.spine.Skin) null);
        if (defaultSkin != null) setSkin(defaultSkin);
        skeleton.setToSetupPose();
        setRotation(0);
    }
}

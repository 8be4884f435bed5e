/*
 * Plays the lightning skeleton's "mob" animation on an enemy. setBaseObject starts the animation
 * and adds it to the game panel, and act then moves it to the enemy's centre on every frame. When
 * a pass completes, it is removed and freed to its pool, unless it loops.
 */
package com.brivolix.animations;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * The sparks on an enemy struck by lightning. setBaseObject puts them on the enemy, which they
 * follow; played once (unless looped) they leave and go back to their pool.
 */
public class MobLightningAnimation extends BaseAnimation {
    private boolean baseLoop;
    private BaseObject baseObject;

    public MobLightningAnimation() {
        super(Assets.instance.assetManager.get("animations/lightning.json", SkeletonData.class));
        addStateListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Spine fires complete at the end of every loop, so a looping animation stays on
                // stage until something else removes it.
                if (!baseLoop) {
                    remove();
                    Pools.free(MobLightningAnimation.this);
                }
            }
        });
    }

    /**
     * Must be called before setBaseObject, which reads the flag when it starts the animation.
     */
    public void setBaseLoop(boolean baseLoop) {
        this.baseLoop = baseLoop;
    }

    public void setBaseObject(BaseObject baseObject) {
        this.baseObject = baseObject;
        setAnimation(0, "mob", baseLoop);
        // act(0) places the sparks on the enemy's centre before the first frame is drawn.
        act(0);
        GameScreen.getGamePanel().addAnimationAdd(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (baseObject != null) setPosition(baseObject.getX(Align.center), baseObject.getY(Align.center));
    }
}

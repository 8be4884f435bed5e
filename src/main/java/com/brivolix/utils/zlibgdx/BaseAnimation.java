/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor. act only advances the state
 * by the frame time. draw then copies the actor's position (plus the draw offset), rotation and
 * scale onto the skeleton and its root bone, applies the state, updates world transforms and
 * renders. Time therefore moves in act, while the pose is computed only in draw, so an actor that
 * acts but is not drawn keeps advancing its animations without posing its bones.
 */
package com.brivolix.utils.zlibgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;

/**
 * A Spine skeleton as an actor. The actor's position is the skeleton's root; the draw offset
 * moves the drawing without moving the actor.
 */
public class BaseAnimation extends Actor {
    /**
     * Shared by every instance and created on the first draw, so a renderer is only made once
     * something is drawn.
     */
    private static SkeletonRenderer renderer;
    protected final Skeleton skeleton;
    protected final AnimationState state;
    /**
     * Only draw reads this offset. It therefore shifts the picture while getX, getY and the
     * actor's bounds stay put.
     */
    private float drawOffsetX, drawOffsetY;

    public BaseAnimation(SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        state = new AnimationState(new AnimationStateData(skeletonData));
    }

    /**
     * Adds to the current offset rather than replacing it: two calls with (3, 0) leave an offset
     * of 6 on x.
     */
    public void addDrawOffset(float x, float y) {
        drawOffsetX += x;
        drawOffsetY += y;
    }

    public void setAnimation(int track, String name, boolean loop) {
        state.setAnimation(track, name, loop);
    }

    public void setMix(String from, String to, float duration) {
        state.getData().setMix(from, to, duration);
    }

    public void setDefaultMix(float duration) {
        state.getData().setDefaultMix(duration);
    }

    /**
     * Returns 0 for an unknown name, so a missing animation looks the same as one of zero length;
     * checkAnimation tells the two apart.
     */
    public float getAnimationDuration(String name) {
        Animation animation = skeleton.getData().findAnimation(name);
        return animation == null ? 0 : animation.getDuration();
    }

    public boolean checkAnimation(String name) {
        return skeleton.getData().findAnimation(name) != null;
    }

    /**
     * Looks only at track 0 and returns null when nothing is playing there.
     */
    public Animation currentAni() {
        AnimationState.TrackEntry entry = state.getCurrent(0);
        return entry == null ? null : entry.getAnimation();
    }

    public void addStateListener(AnimationState.AnimationStateListener listener) {
        state.addListener(listener);
    }

    public void clearStateListener() {
        state.clearListeners();
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getState() {
        return state;
    }

    /**
     * Slots are reset to their setup pose after the change, so the new skin's attachments are
     * shown instead of those left from the old skin.
     */
    public void setSkin(Skin skin) {
        skeleton.setSkin(skin);
        skeleton.setSlotsToSetupPose();
    }

    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
        skeleton.setSlotsToSetupPose();
    }

    /**
     * The colour is copied into the skeleton because the renderer tints from the skeleton's
     * colour. Changing the actor's colour through getColor().set bypasses this override and leaves
     * the skeleton untouched.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        skeleton.getColor().set(color);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        state.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Each frame the root bone's rotation and scale are overwritten from the actor, so values
        // set directly on the root bone do not last.
        skeleton.setPosition(getX() + drawOffsetX, getY() + drawOffsetY);
        skeleton.getRootBone().setRotation(getRotation());
        skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // The state must be applied before updateWorldTransform, so that world positions reflect
        // this frame's pose.
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        renderer.draw(batch, skeleton);
    }
}

/*
 * Keeps three things for each launcher of an AniBossPlane under the same 0-based index: an alive
 * flag, a reused {x, y, angle} array relative to the boss's centre, and an optional piece
 * animation. actLauncherPosition must run before launcher positions are read, since positions are
 * only refreshed there from the skeleton's bones. The pieces of dead launchers are neither
 * advanced by act nor drawn. BossSkillManager turns the 1-based launcher ids of its events into
 * these indices with id - 1.
 */
package com.brivolix.objects.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.unityUtils.boss.BossLauncherBean;
import com.brivolix.utils.zlibgdx.ZGame;

/**
 * A boss's launchers (0-based here): where each stands from the boss's centre and where it
 * aims, taken from its bone; whether it still works; and the piece animation drawn on it.
 */
public class BossPieceManager {
    private final AniBossPlane boss;
    private final BossLauncherBean[] launchers;
    private final Array<BossPieceAnimation> animations = new Array<>();
    private final boolean[] alive;
    /**
     * positions[i] is {x, y, angle in degrees}; all three stay zero until actLauncherPosition
     * first runs.
     */
    private final float[][] positions;

    public BossPieceManager(AniBossPlane boss) {
        this.boss = boss;
        BossLauncherBean[] beans = boss.bossBean.getLaunchers();
        // With no launcher data the arrays are empty, so every loop here runs zero times.
        launchers = beans == null ? new BossLauncherBean[0] : beans;
        alive = new boolean[launchers.length];
        positions = new float[launchers.length][3];
        Skeleton skeleton = boss.getBossAnimation().getSkeleton();
        for (int i = 0; i < launchers.length; i++) {
            alive[i] = true;
            BossLauncherBean bean = launchers[i];
            BossPieceAnimation piece = null;
            if (bean.getPiece() != null) {
                piece = new BossPieceAnimation(Assets.instance.assetManager.get("animations/" + bean.getPiece() + ".json",
                        SkeletonData.class), findBone(skeleton, bean), bean.isAbove());
            }
            // Null is added as well, keeping animations.get(i) aligned with launcher i.
            animations.add(piece);
        }
    }

    private static Bone findBone(Skeleton skeleton, BossLauncherBean bean) {
        String name = bean.getBoneName();
        return name == null || name.isEmpty() ? null : skeleton.findBone(name);
    }

    public Array<BossPieceAnimation> getAnimations() {
        return animations;
    }

    public BossLauncherBean getLauncherBean(int index) {
        return launchers[index];
    }

    public boolean isAlive(int index) {
        // An out-of-range index counts as not alive instead of throwing: an event launcher id of 0
        // becomes -1 here and is skipped.
        return index >= 0 && index < alive.length && alive[index];
    }

    public void setAlive(boolean isAlive, int index) {
        if (index >= 0 && index < alive.length) alive[index] = isAlive;
    }

    public void setColor(Color color) {
        for (BossPieceAnimation piece : animations) {
            if (piece != null) piece.setColor(color);
        }
    }

    /**
     * Plays name on every piece that has it.
     */
    public void setAnimation(int track, String name, boolean loop) {
        for (BossPieceAnimation piece : animations) {
            // checkAnimation leaves pieces that lack the animation on their current one.
            if (piece != null && piece.checkAnimation(name)) piece.setAnimation(track, name, loop);
        }
    }

    /**
     * The piece on launcher index plays its "atk" once (isCall) or goes back to "idle".
     */
    public void shootAni(int index, boolean isCall) {
        BossPieceAnimation piece = index >= 0 && index < animations.size ? animations.get(index) : null;
        if (piece == null) return;
        if (isCall && piece.checkAnimation("atk")) {
            ZGame.instance.orderAnimationLoop(piece, "atk", "idle");
        } else {
            piece.setAnimation(0, "idle", true);
        }
    }

    /**
     * Each launcher from its bone's place in the body's skeleton (as last posed), plus its
     * offset; without a bone it aims down.
     */
    public void actLauncherPosition() {
        Skeleton skeleton = boss.getBossAnimation().getSkeleton();
        // Bone world positions are only recomputed by updateWorldTransform, so it runs before they
        // are read.
        skeleton.updateWorldTransform();
        for (int i = 0; i < launchers.length; i++) {
            BossLauncherBean bean = launchers[i];
            Bone bone = findBone(skeleton, bean);
            float[] position = positions[i];
            position[0] = boss.offsetX + bean.getX();
            position[1] = boss.offsetY + bean.getY();
            // Angle example: bean angle 10 with bone rotation 45 gives 55; with no bone it gives
            // 10 + -90 = -80.
            position[2] = bean.getAngle() + (bone == null ? -90 : bone.getWorldRotationX());
            if (bone != null) {
                // The bone's position minus the skeleton's position is the bone's offset from the
                // skeleton origin, and it is added to the boss and bean offsets.
                position[0] += bone.getWorldX() - skeleton.getX();
                position[1] += bone.getWorldY() - skeleton.getY();
            }
            BossPieceAnimation piece = animations.get(i);
            if (piece != null) {
                piece.setPosition(boss.getX(Align.center) + position[0], boss.getY(Align.center) + position[1]);
                // The +90 makes a launcher that aims down (-90) draw its piece unrotated.
                piece.setRotation(position[2] + 90);
            }
        }
    }

    public float[] getLauncherById(int index) {
        // Returns the stored array itself, so later actLauncherPosition calls change what the
        // caller holds.
        return positions[index];
    }

    public float getLauncherAngle(int index) {
        return positions[index][2];
    }

    public void act(float delta) {
        for (int i = 0; i < animations.size; i++) {
            // The piece of a dead launcher stops advancing.
            if (animations.get(i) != null && alive[i]) animations.get(i).act(delta);
        }
    }

    public void drawBelow(Batch batch, float parentAlpha) {
        draw(batch, parentAlpha, false);
    }

    public void drawUpper(Batch batch, float parentAlpha) {
        draw(batch, parentAlpha, true);
    }

    private void draw(Batch batch, float parentAlpha, boolean above) {
        for (int i = 0; i < animations.size; i++) {
            BossPieceAnimation piece = animations.get(i);
            // Each piece is drawn by exactly one of drawBelow and drawUpper, chosen by isAbove.
            if (piece != null && alive[i] && piece.isAbove() == above) piece.draw(batch, parentAlpha);
        }
    }
}

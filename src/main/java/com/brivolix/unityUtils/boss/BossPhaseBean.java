package com.brivolix.unityUtils.boss;

/**
 * A phase of a boss: its idle animation, the animation it changes into it with, the path it
 * follows meanwhile (null: it stays) and after (moveType), and the 1-based ids of the parts that
 * must be broken before it starts.
 */
public class BossPhaseBean {
    private String idleAnimation = "idle";
    private String transformAnimation;
    private float[][] path;
    private int moveType;
    private int[] prerequisiteBrokenParts = new int[0];

    public String getIdleAnimation() {
        return idleAnimation;
    }

    public String getTransformAnimation() {
        return transformAnimation;
    }

    public float[][] getPath() {
        return path;
    }

    public int getMoveType() {
        return moveType;
    }

    public int[] getPrerequisiteBrokenParts() {
        return prerequisiteBrokenParts;
    }
}

package com.brivolix.unityUtils.boss;

/**
 * A launcher of a boss: the bone it sits on (null or "": at x, y from the boss's centre), plus
 * x, y and angle added to the bone's place and heading, and the skeleton of the piece drawn on
 * it (null: none), below the body or above it.
 */
public class BossLauncherBean {
    private String boneName;
    private float x, y, angle;
    private String piece;
    private boolean above;

    public String getBoneName() {
        return boneName;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAngle() {
        return angle;
    }

    public String getPiece() {
        return piece;
    }

    public boolean isAbove() {
        return above;
    }
}

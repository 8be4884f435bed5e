/*
 * Holds the settings of four separate bullet effects: a split, a spin, a scale and a bounce. Each
 * effect has its own enabled flag, and its values are kept even while that flag is off. The class
 * has no setters or constructor body, so the fields only ever hold what is filled in from outside,
 * or the defaults below.
 */
package com.brivolix.unityUtils.boss;

/**
 * Effects of an enemy bullet: a fan split at the end of its life, a picture spin, a scale
 * between two limits, and bounces off the visible edges.
 */
public class BulletEffects {
    private boolean splitEnabled, rotationEnabled, scaleEnabled, bounceEnabled;
    private float fromAngle, toAngle, splitedBulletSpeed;
    /**
     * The split skin id defaults to 1, not 0, while the split count and speed default to 0.
     */
    private int splitedBulletCount, splitedBulletSkinId = 1;
    private float rotationSpeed;
    /**
     * Both scale limits default to 1 and the speed to 0, so unset limits describe a scale that
     * goes from 1 to 1.
     */
    private float fromScale = 1, toScale = 1, scaleSpeed;
    private int bounceTimes;

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isBounceEnabled() {
        return bounceEnabled;
    }

    public float getFromAngle() {
        return fromAngle;
    }

    public float getToAngle() {
        return toAngle;
    }

    public float getSplitedBulletSpeed() {
        return splitedBulletSpeed;
    }

    public int getSplitedBulletCount() {
        return splitedBulletCount;
    }

    public int getSplitedBulletSkinId() {
        return splitedBulletSkinId;
    }

    public float getRotationSpeed() {
        return rotationSpeed;
    }

    public float getFromScale() {
        return fromScale;
    }

    public float getToScale() {
        return toScale;
    }

    public float getScaleSpeed() {
        return scaleSpeed;
    }

    public int getBounceTimes() {
        return bounceTimes;
    }
}

package com.brivolix.loader.beans;

/**
 * A player bullet: damage, picture shape, speed, fire interval in seconds, shot sound (0 none)
 * and a weapon's extra settings.
 */
public class PlayerBulletBean {
    private int id;
    private float damage;
    private int shape;
    private float speed;
    private float interval = 0.2f;
    private int sound;
    private String extra;

    public int getId() {
        return id;
    }

    public float getDamage() {
        return damage;
    }

    public int getShape() {
        return shape;
    }

    public float getSpeed() {
        return speed;
    }

    public float getInterval() {
        return interval;
    }

    public int getSound() {
        return sound;
    }

    public String getExtra() {
        return extra;
    }
}

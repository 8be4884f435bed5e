package com.brivolix.unityUtils.boss;

import com.brivolix.loader.beans.EnemyBulletBean;

/**
 * What a skill does time seconds after it starts: a volley of bullet from each of its 1-based
 * launchers, and a warning marker over the player for warning seconds.
 */
public class BossTimeEvent {
    private float time;
    private int[] launchers = new int[0];
    private EnemyBulletBean bullet;
    private float warning;

    public float getTime() {
        return time;
    }

    public int[] getLaunchers() {
        return launchers;
    }

    public EnemyBulletBean getBullet() {
        return bullet;
    }

    public float getWarning() {
        return warning;
    }
}

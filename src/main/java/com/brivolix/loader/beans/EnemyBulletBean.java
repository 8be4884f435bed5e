package com.brivolix.loader.beans;

import com.brivolix.objects.EnemyBullet.EnemyBullet;
import com.brivolix.unityUtils.boss.BulletEffects;

/**
 * A volley of count enemy bullets spread degrees apart around angle (added to the launcher's
 * angle), with the motion and effects EnemyBullet takes.
 */
public class EnemyBulletBean {
    public float damage = 1, speed = 200, angle;
    public int count = 1;
    public float spread;
    public float speedAccel, angleVel, angleAccel;
    public float duration = Float.MAX_VALUE;
    public EnemyBullet.State state = EnemyBullet.State.none;
    public float stateSpeed, stateAngle;
    public int skin = 1;
    public BulletEffects effects;
}

package com.brivolix.loader.beans;

/**
 * A mob: hit points, collision damage, picture and size, whether it is a shield, fly-in speed,
 * and the volleys it shoots every interval seconds.
 */
public class MobBean {
    public int id;
    public float hp;
    public int damage;
    public String region;
    public float size;
    public boolean shield;
    public float speed = 200;
    public float interval = 2;
    public EnemyBulletBean[] bullets;
}

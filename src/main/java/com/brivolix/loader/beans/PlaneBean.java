package com.brivolix.loader.beans;

/**
 * A player plane: hit points, collision damage, size, and per skin (1, 2, ...) its picture and
 * guns.
 */
public class PlaneBean {
    public int id;
    public float hp;
    public int damage;
    public float size;
    public Skin[] skins;

    public static class Skin {
        public String region;
        public Gun[] guns;
    }

    /**
     * A gun: the PlayerBulletBean id, its angle, its place in percent of the plane's size, and
     * its speed and damage rates. type names a special gun; null is the plain gun.
     */
    public static class Gun {
        public int bullet;
        public float angle = 90, x = 50, y = 100, speedRate = 1, damageRate = 1;
        public String type;
        public int level = 1;
        public boolean through, lighting;
    }
}

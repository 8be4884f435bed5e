package com.brivolix.unityUtils.boss;

/**
 * A boss: its skeleton (skin id), tint (boss colour 1 to 8, 0 none), hit points, collision damage
 * and hit box, where it comes in (x, y, the centre, reached appearTime seconds after it shows at
 * the top), the path it then follows at speed (moveType BossMove.LOOP or ONCE), its phases, its
 * parts (or, without part data, the parts' hit points by slot), its launchers and its skills.
 */
public class BossBean {
    private int id;
    private int skinId;
    private int bossColor;
    private float hp;
    private int damage = 1;
    private float width = 100, height = 100;
    private float x = 240, y = 600;
    private float appearTime = 1;
    private float speed = 60;
    private float[][] path;
    private int moveType;
    private BossPhaseBean[] bossPhaseBeans;
    private BossPartBean[] bossPartBeans;
    private int[] partsHp;
    private BossLauncherBean[] launchers;
    private BossSkillGroup[] skillGroups;

    public int getId() {
        return id;
    }

    public int getSkinId() {
        return skinId;
    }

    public int getBossColor() {
        return bossColor;
    }

    public float getHp() {
        return hp;
    }

    public int getDamage() {
        return damage;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAppearTime() {
        return appearTime;
    }

    public float getSpeed() {
        return speed;
    }

    public float[][] getPath() {
        return path;
    }

    public int getMoveType() {
        return moveType;
    }

    public BossPhaseBean[] getBossPhaseBeans() {
        return bossPhaseBeans;
    }

    public BossPartBean[] getBossPartBeans() {
        return bossPartBeans;
    }

    public int[] getPartsHp() {
        return partsHp;
    }

    public BossLauncherBean[] getLaunchers() {
        return launchers;
    }

    public BossSkillGroup[] getSkillGroups() {
        return skillGroups;
    }
}

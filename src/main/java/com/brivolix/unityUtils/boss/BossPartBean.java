package com.brivolix.unityUtils.boss;

/**
 * A part of a boss: the skeleton slot it is drawn in, whether it breaks and after how many hit
 * points, its skin for each part state (whole, broken) and the 1-based ids of the launchers it
 * carries (null: the launchers whose bones lie under the slot's bone).
 */
public class BossPartBean {
    private String slotName;
    private boolean breakable;
    private int hp;
    private String[] skins;
    private int[] launchers;

    public BossPartBean() {
    }

    public BossPartBean(String slotName, boolean breakable, int hp) {
        this.slotName = slotName;
        this.breakable = breakable;
        this.hp = hp;
    }

    public String getSlotName() {
        return slotName;
    }

    public boolean isBreakable() {
        return breakable;
    }

    public int getHp() {
        return hp;
    }

    public String[] getSkins() {
        return skins;
    }

    public int[] getLaunchers() {
        return launchers;
    }
}

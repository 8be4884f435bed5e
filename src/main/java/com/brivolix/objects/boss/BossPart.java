package com.brivolix.objects.boss;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.Slot;
import com.brivolix.unityUtils.boss.BossPartBean;

/**
 * A part of a boss in one slot of its skeleton. A breakable part takes the same damage as the
 * body and breaks at 0 hit points; its state (WHOLE, BROKEN) picks its skin.
 */
public class BossPart {
    public static final int WHOLE = 1, BROKEN = 2;
    private final AniBossPlane boss;
    private final Slot slot;
    private final BossPartBean bean;
    private int state;
    private float hp;
    public boolean alive = true;

    /**
     * scaleX, scaleY: the skeleton's root scale; a part keeps no geometry of its own.
     */
    public BossPart(AniBossPlane boss, Slot slot, BossPartBean bean, int state, float scaleX, float scaleY) {
        this.boss = boss;
        this.slot = slot;
        this.bean = bean;
        this.state = state;
        this.hp = bean.getHp();
    }

    public int[] getLaunchers() {
        return bean.getLaunchers();
    }

    public Slot getSlot() {
        return slot;
    }

    public int calculateNextState() {
        return alive ? WHOLE : BROKEN;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The skin of state, or null when the part has none.
     */
    public String getSkinName(int state) {
        String[] skins = bean.getSkins();
        return skins == null || state < 1 || state > skins.length ? null : skins[state - 1];
    }

    public void modifyHp(float delta) {
        if (!alive || !bean.isBreakable() || !boss.canTouch) return;
        hp += delta;
        if (hp <= 0) {
            hp = 0;
            alive = false;
            // The boss may be going through its parts right now: it hears of it on its next act.
            boss.addAction(Actions.run(() -> boss.onPartDestroyed(this)));
        }
    }

    /**
     * Dies with the boss.
     */
    public void goDie() {
        alive = false;
        hp = 0;
    }
}

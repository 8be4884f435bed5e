/*
 * Steps through the current phase's skill groups in turn, driven by BossPlane.act with a
 * pace-scaled delta while the boss is in its move state. Between skills it counts down wait. start
 * sets length from the group's delay plus, for an AniBossPlane, its attack animation's length; act
 * then fires each event whose time has come and ends the skill. A skill's lock and pause flags
 * raise the boss's noMove and pause its BossMove, and end undoes both, so every start must be
 * paired with an end.
 */
package com.brivolix.objects.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.objects.playerObject.PlayerPlane;
import com.brivolix.screen.GameScreen;
import com.brivolix.unityUtils.boss.BossSkillGroup;
import com.brivolix.unityUtils.boss.BossTimeEvent;

/**
 * Uses a boss's skills of the current phase one after another: a skill plays its attack
 * animation, fires its timed events and runs as long as its animation (plus its delay) and its
 * events; the next one starts rest seconds after it ends.
 */
public class BossSkillManager {
    public static final String WARNING_SKELETON = "animations/boss13_warning.json";
    private final BossPlane boss;
    private final Array<BossSkillGroup> groups = new Array<>();
    private BossSkillGroup current;
    /**
     * next is the index in groups of the skill to start next; fired counts the current skill's
     * events that have already run.
     */
    private int next, fired;
    private float time, length, wait;

    public BossSkillManager(BossPlane boss) {
        this.boss = boss;
        // bossBean must already be set on the boss, which BossPlane does before building this
        // manager.
        setPhase(0);
    }

    /**
     * Takes the skills of phase; the one running, if any, is dropped.
     */
    public void setPhase(int phase) {
        groups.clear();
        BossSkillGroup[] all = boss.bossBean.getSkillGroups();
        if (all != null) {
            for (BossSkillGroup group : all) {
                if (group.getPhase() == phase) groups.add(group);
            }
        }
        // Ending here releases the dropped skill's lock and pause.
        if (current != null) end();
        next = 0;
        wait = 0;
    }

    public boolean isSkillOperating() {
        return current != null;
    }

    public void act(float delta) {
        if (current == null) {
            wait -= delta;
            if (wait <= 0 && groups.size > 0) {
                start(groups.get(next));
                // Round robin: with 3 groups the order is 0, 1, 2, 0.
                next = (next + 1) % groups.size;
            }
            return;
        }
        time += delta;
        BossTimeEvent[] events = current.getEvents();
        // Events must be in ascending time order, because the loop stops at the first one not yet
        // due. A long frame can fire several events at once.
        while (fired < events.length && events[fired].getTime() <= time) {
            fire(events[fired++]);
        }
        // The skill ends only when both conditions hold: delay 1 and animation 2 give length 3,
        // but an event at 4 keeps it running until 4.
        if (fired >= events.length && time >= length) {
            // Read before end() clears current.
            wait = current.getRest();
            end();
        }
    }

    private void start(BossSkillGroup group) {
        length = group.getDelay();
        if (boss instanceof AniBossPlane) {
            AniBossPlane aniBoss = (AniBossPlane) boss;
            if (group.getEvents().length > 0) {
                aniBoss.tryShowSkillOverlapHint(group.getEvents()[0], group);
                if (aniBoss.getSkillOverlapInfo().length() > 0) {
                    Gdx.app.log("BossSkillManager", aniBoss.getSkillOverlapInfo().toString());
                }
            }
            length += aniBoss.shootAnimation(group.getAnimationID(), group.getDelay());
        }
        current = group;
        time = 0;
        fired = 0;
        if (group.isLock()) boss.noMove++;
        if (group.isPause()) boss.bossMove.pause();
    }

    private void end() {
        if (current.isLock()) boss.noMove--;
        if (current.isPause()) boss.bossMove.resume();
        current = null;
    }

    private void fire(BossTimeEvent event) {
        PlayerPlane player = GameScreen.getGamePanel().getPlayerPlane();
        if (event.getWarning() > 0 && player != null) {
            Boss13EarlyWarningAnimation warning = new Boss13EarlyWarningAnimation(
                    Assets.instance.assetManager.get(WARNING_SKELETON, SkeletonData.class), player, event.getWarning());
            warning.setName("boss_warning");
            warning.setAnimation(0, "animation", true);
            GameScreen.getGamePanel().addAnimationAdd(warning);
        }
        if (event.getBullet() == null) return;
        for (int id : event.getLaunchers()) {
            // Event launcher ids are 1-based: the piece manager and shootAni take id - 1, while
            // launchBullets takes the id as it is.
            if (boss instanceof AniBossPlane && !((AniBossPlane) boss).getPieceManager().isAlive(id - 1)) continue;
            boss.shootAni(id - 1, true);
            boss.launchBullets(event.getBullet(), id);
        }
    }
}

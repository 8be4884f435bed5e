package com.brivolix.unityUtils.boss;

/**
 * A skill of a boss in one phase: it plays atk_ANIMATIONID (or atk_Na, atk_Nb looped for delay
 * more seconds, then atk_Nc), fires its timed events, then waits rest seconds before the next
 * skill. A locking skill holds the boss still; a pausing one pauses its path until it ends.
 */
public class BossSkillGroup {
    private int phase;
    private int animationID;
    private float delay;
    private float rest = 1;
    private boolean lock, pause;
    private BossTimeEvent[] events = new BossTimeEvent[0];

    public int getPhase() {
        return phase;
    }

    public int getAnimationID() {
        return animationID;
    }

    public float getDelay() {
        return delay;
    }

    public float getRest() {
        return rest;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isPause() {
        return pause;
    }

    public BossTimeEvent[] getEvents() {
        return events;
    }
}

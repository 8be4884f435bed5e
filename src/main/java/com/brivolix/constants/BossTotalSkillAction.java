package com.brivolix.constants;

import com.badlogic.gdx.Gdx;
import com.brivolix.objects.boss.BossPlane;

/**
 * Counts the skill animations bosses play and their total length in seconds, and logs each one:
 * which attack (its call time, the N of atk_N) and for how long.
 */
public class BossTotalSkillAction {
    public static int count;
    public static float totalDuration;

    public static void addBossSkillAction(BossPlane boss, int callTime, float duration) {
        count++;
        totalDuration += duration;
        Gdx.app.log("BossSkill", boss.getName() + " atk_" + callTime + " for " + duration + "s");
    }
}

package com.brivolix.constants;

import com.badlogic.gdx.Gdx;
import com.brivolix.objects.boss.BossPlane;

/**
 * Logs each skill animation a boss plays: which attack (its call time, the N of atk_N) and for how
 * long.
 */
public class BossTotalSkillAction {
    public static void addBossSkillAction(BossPlane boss, int callTime, float duration) {
        Gdx.app.log("BossSkill", boss.getName() + " atk_" + callTime + " for " + duration + "s");
    }
}

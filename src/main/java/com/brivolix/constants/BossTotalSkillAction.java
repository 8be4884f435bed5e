package com.brivolix.constants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.brivolix.objects.boss.BossPlane;

/**
 * The skill animations bosses have played: which attack (its call time, the N of atk_N) and for
 * how long, in the order they started.
 */
public class BossTotalSkillAction {
    public static final Array<float[]> actions = new Array<>();

    public static void addBossSkillAction(BossPlane boss, int callTime, float duration) {
        actions.add(new float[]{callTime, duration});
        Gdx.app.log("BossSkill", boss.getName() + " atk_" + callTime + " for " + duration + "s");
    }
}

package com.brivolix.objects.boss;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.brivolix.assets.CollideAssets;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.screen.GameScreen;
import com.brivolix.unityUtils.boss.BossBean;

/**
 * A boss. It appears at the top and flies in to its place, stands by for its open time (it cannot
 * be hit until then), then moves along its path and uses its skills. Its animations follow its
 * state through the hooks a subclass overrides.
 */
public class BossPlane extends BaseEnemyPlane {
    public enum BossState {appear, standBy, move, phaseAdvance}

    protected BossBean bossBean;
    protected float openTime;
    protected BossState bossState;
    /** Above 0 the boss is held still: a locking skill runs. */
    protected int noMove;
    /** Where the boss's animation is drawn from its centre. */
    protected float offsetX, offsetY;
    protected BossMove bossMove;
    protected BossSkillManager skillManager;
    private float stateTime;

    /**
     * Builds the boss only; it appears on its first act, so a subclass is complete by then.
     */
    public BossPlane(BossBean bean) {
        super(null, CollideAssets.enemy, bean.getHp(), bean.getDamage());
        bossBean = bean;
        setSize(bean.getWidth(), bean.getHeight());
        setOrigin(Align.center);
        setPolygonBox(bean.getWidth(), bean.getHeight());
        bossMove = new BossMove(this);
        skillManager = new BossSkillManager(this);
    }

    public BossState getBossState() {
        return bossState;
    }

    protected void setBossState(BossState state) {
        bossState = state;
        stateTime = 0;
        if (state == BossState.appear) {
            Rectangle bounds = GameScreen.getGamePanel().getVisibleBounds();
            setPosition(bossBean.getX(), bounds.y + bounds.height + getHeight() / 2, Align.center);
            bossMove.setToNewPath(new float[][]{{bossBean.getX(), bossBean.getY()}}, BossMove.ONCE, bossBean.getAppearTime());
            appearAnimation();
        } else if (state == BossState.standBy) {
            standByAnimation();
        } else if (state == BossState.move) {
            moveAnimation();
        }
    }

    /** The boss flies in. */
    protected void appearAnimation() {
    }

    /** The boss has arrived and opens up. */
    protected void standByAnimation() {
    }

    /** The boss moves and fights. */
    protected void moveAnimation() {
    }

    /**
     * Launcher index (0-based) fires (isCall) or stops; the body alone shows nothing.
     */
    public void shootAni(int index, boolean isCall) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!alive) return;
        if (bossState == null) setBossState(BossState.appear);
        stateTime += delta;
        float pace = delta * getPaceRate();
        if (bossState == BossState.appear) {
            bossMove.act(delta);
            if (!bossMove.isPhaseMoving()) setBossState(BossState.standBy);
        } else if (bossState == BossState.standBy) {
            if (stateTime >= openTime) {
                canTouch = true;
                bossMove.setPath(bossBean.getPath(), bossBean.getMoveType(), bossBean.getSpeed());
                setBossState(BossState.move);
            }
        } else if (bossState == BossState.move) {
            if (noMove <= 0) bossMove.act(pace);
            skillManager.act(pace);
        } else {
            bossMove.act(delta);
        }
    }

    /**
     * Damage goes through modifyHp.
     */
    @Override
    public void bloodLoss(float damage) {
        modifyHp(-damage);
    }

    /**
     * Changes the hit points by delta (negative: damage) once the boss can be hit; it dies at 0.
     */
    public void modifyHp(float delta) {
        if (!alive || !canTouch) return;
        super.bloodLoss(-delta);
    }

    @Override
    protected void dead() {
        if (!alive) return;
        canTouch = false;
        super.dead();
    }

    public BossMove getBossMove() {
        return bossMove;
    }

    public BossSkillManager getSkillManager() {
        return skillManager;
    }
}

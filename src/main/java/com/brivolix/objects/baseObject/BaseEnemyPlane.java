/*
 * Keeps one countdown per debuff, indexed by the enum's ordinal, and drives the plane's reaction
 * to player bullets from it. doCollision sets or lengthens the timers from the bullet's flags. act
 * counts them down each frame, tints the plane and burns hit points. getPaceRate gives subclasses
 * the factor by which they scale movement and shooting. launchBullets spawns pooled enemy bullets
 * from a launcher's {x, y, angle} and hands them to the game panel.
 */
package com.brivolix.objects.baseObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.assets.Assets;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.loader.beans.EnemyBulletBean;
import com.brivolix.objects.EnemyBullet.EnemyBullet;
import com.brivolix.objects.playerBullet.PlayerBullet;
import com.brivolix.screen.GameScreen;

/**
 * An enemy plane. Player bullets may leave debuffs on it: burning costs BURN_DAMAGE hit points a
 * second, frozen halves its pace, stand-still stops it.
 */
public class BaseEnemyPlane extends BasePlane {
    public enum Debuff {burning, frozen, standStill}

    public static final float BURN_DAMAGE = 10;
    /**
     * Remaining seconds for each Debuff, stored at its ordinal; 0 means the debuff is inactive.
     */
    protected final float[] debuffTimes = new float[Debuff.values().length];

    public BaseEnemyPlane(TextureRegion region, Polygon polygon, CollideType type, float hp, int damage) {
        super(region, polygon, type, hp, damage);
    }

    public BaseEnemyPlane(TextureRegion region, CollideType type, float hp, int damage) {
        super(region, type, hp, damage);
    }

    public void addDebuff(Debuff debuff, float seconds) {
        // Keeps the longer of the old and new time: with 2 s left, a 1 s hit leaves 2 s, while a 3
        // s hit sets 3 s.
        debuffTimes[debuff.ordinal()] = Math.max(debuffTimes[debuff.ordinal()], seconds);
    }

    public boolean hasDebuff(Debuff debuff) {
        return debuffTimes[debuff.ordinal()] > 0;
    }

    /**
     * The share of its normal pace the plane moves and shoots at: 0 standing still, 0.5 frozen.
     */
    public float getPaceRate() {
        // Stand-still wins over frozen when both are active.
        if (hasDebuff(Debuff.standStill)) return 0;
        return hasDebuff(Debuff.frozen) ? 0.5f : 1;
    }

    @Override
    public void doCollision(BaseCollision other) {
        super.doCollision(other);
        // alive is read after super.doCollision, so debuffs are only added if the plane is still
        // alive at that point.
        if (alive && other instanceof PlayerBullet) {
            PlayerBullet bullet = (PlayerBullet) other;
            if (bullet.isBurning()) addDebuff(Debuff.burning, bullet.getBurningTime());
            if (bullet.isFrozen()) addDebuff(Debuff.frozen, bullet.getFrozenTime());
            if (bullet.isStandStill()) addDebuff(Debuff.standStill, bullet.getStandStillTime());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < debuffTimes.length; i++) {
            // Clamped at 0 so hasDebuff (> 0) turns false once the time runs out.
            debuffTimes[i] = Math.max(0, debuffTimes[i] - delta);
        }
        // Burning tints ahead of frozen; stand-still has no tint of its own.
        setColor(hasDebuff(Debuff.burning) ? Color.ORANGE : hasDebuff(Debuff.frozen) ? Color.CYAN : Color.WHITE);
        if (alive && hasDebuff(Debuff.burning)) {
            // Damage scales with frame time: at 0.02 s a frame, 10 × 0.02 = 0.2 hit points.
            bloodLoss(BURN_DAMAGE * delta);
        }
    }

    /**
     * Fires one volley from the launcher: count bullets spread around the launcher's angle plus
     * the bean's angle.
     */
    public void launchBullets(EnemyBulletBean bean, int launcherId) {
        float[] launcher = getLauncherById(launcherId);
        for (int i = 0; i < bean.count; i++) {
            EnemyBullet bullet = Pools.obtain(EnemyBullet.class);
            bullet.setShooterType(getShooterType());
            // Bullets fan out evenly around the centre angle: 3 bullets with spread 10 get offsets
            // -10, 0 and +10, and 4 get -15, -5, 5 and 15. The 2f keeps the centre offset
            // fractional for even counts.
            bullet.initBullet(bean.damage, bean.speed, launcher[2] + bean.angle + bean.spread * (i - (bean.count - 1) / 2f));
            bullet.initEnemyBullet(bean.speedAccel, bean.angleVel, bean.angleAccel, bean.duration, bean.state,
                    bean.stateSpeed, bean.stateAngle);
            bullet.initBulletEffects(bean.effects);
            bullet.initRegion(Assets.instance.game.findRegion("bullet" + bean.skin), bean.skin);
            // Launcher x and y are offsets from the plane's centre.
            bullet.setPosition(getX(Align.center) + launcher[0], getY(Align.center) + launcher[1], Align.center);
            GameScreen.getGamePanel().addEnemyBullet(bullet);
        }
    }
}

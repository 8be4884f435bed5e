/*
 * Tests the player's special guns and skills: lasers, a flamethrower, a light gun, a hole skill
 * and defence orbs. Each runs in a battle with its waves held back and 1000-hp mobs placed by
 * hand. enter switches plane and skin and rebuilds the screen; frames runs real-time frames; steps
 * advances the panel in fixed sixtieths of a second. Time-gated guns follow Weapon's global clock,
 * which the tests move with Weapon.act to reach a chosen point in its cycle.
 */
package com.brivolix.objects.playerObject;

import static com.brivolix.screen.GameScreen.getGamePanel;
import static driver.GameDriver.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.assets.Configuration;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.objects.playerBullet.DefenseBullet;
import com.brivolix.objects.playerBullet.LaserBullet;
import com.brivolix.objects.playerBullet.PlayerHoleBullet;
import com.brivolix.screen.GameScreen;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialWeaponsTest {
    PlayerPlane plane;
    /**
     * Counters: [0] frames with the weapon on, [1] frames off, [2] frames breaking the expected
     * pattern; reset before the light gun loop.
     */
    int[] n = new int[3];

    /** The battle with this plane and skin, its waves held back; the plane at (240, 120). */
    PlayerPlane enter(int planeId, int skin) {
        frame();
        Configuration.settingData.setCurPlane(planeId);
        Configuration.settingData.setCurPlaneSkin(planeId, skin);
        launcher.getGame().setScreen(new GameScreen(launcher.getGame()));
        // Clearing the panel's actions stops the waves, and clearing the enemy layer removes
        // anything already spawned.
        getGamePanel().clearActions();
        getGamePanel().getEnemyLayer().clearChildren();
        return plane = getGamePanel().getPlayerPlane();
    }

    static MobPlane mob(float x, float y, float size) {
        MobBean bean = new MobBean();
        bean.hp = 1000;
        bean.size = size;
        bean.region = "mob";
        MobPlane mob = new MobPlane(bean);
        // Flying in from and to the same point leaves the mob still at (x, y).
        mob.flyIn(x, y, x, y);
        getGamePanel().addEnemy(mob);
        return mob;
    }

    /** Frames at about 60 a second until done or the time is over. */
    static void frames(float seconds, BooleanSupplier done) {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end && !done.getAsBoolean(); ) {
            frame();
            SystemClock.sleep(16);
        }
    }

    /** The battle's panel acts in steps of a sixtieth of a second, however slow the machine. */
    static void steps(float seconds) {
        // The step count is seconds times 60, e.g. 0.6 s gives 36 steps of 1/60 s.
        for (int i = 0; i < seconds * 60; i++) getGamePanel().act(1 / 60f);
    }

    LaserBullet beam(int gun) {
        return ((PlayerLaserGun) plane.getGuns().get(gun)).laserBullet;
    }

    void laser(int bullet, int level, boolean through) {
        plane.getGuns().clear();
        // Replaces every gun with one laser of the given bullet id, level and through flag.
        plane.getGuns().add(new PlayerLaserGun(plane, bullet, 90, 50, 100, 1, 1, level, through, false));
    }

    @Test
    public void lasers() throws Exception {
        start();
        enter(5, 1);
        // near and far lie on the plane's column at x 240; side sits 172 to the right with a small
        // size.
        MobPlane near = mob(240, 400, 40), far = mob(240, 600, 40), side = mob(412, 300, 10);
        waitSeconds(0.5f);
        // The default beam stops at the first mob: near is hurt, far is untouched, and the beam is
        // about 240 long, within 6.
        assertTrue(near.getHitPoint() < 1000 && far.getHitPoint() == 1000 && Math.abs(beam(0).getWidth() - 240) < 6);
        // The plane's two beams are mirror images, scaled 1 and -1 on x.
        assertTrue(beam(0).getLaser().getSkeleton().getScaleX() == 1 && beam(1).getLaser().getSkeleton().getScaleX() == -1);
        float nearHp = near.getHitPoint();
        laser(506, 3, true);
        Configuration.poor = false;
        waitSeconds(0.5f);
        boolean farHit = false;
        // A hit effect above y 570 can only come from the far mob at y 600.
        for (Actor hit : getGamePanel().getHitLayer().getChildren()) farHit |= hit.getY() > 570;
        assertTrue(near.getHitPoint() < nearHp && far.getHitPoint() < 1000 && farHit);
        // A plane killed since the last tick, met first in the piercing beam's hits, is passed over.
        PlayerLaserGun piercing = (PlayerLaserGun) plane.getGuns().get(0);
        // Reflection reads the private targetObjects map, whose first key is the plane met first
        // by the beam.
        Field hits = PlayerLaserGun.class.getDeclaredField("targetObjects");
        hits.setAccessible(true);
        MobPlane killed = (MobPlane) ((ObjectMap<BaseCollision, ?>) hits.get(piercing)).keys().next(), other = killed == near ? far : near;
        killed.goDie();
        float otherHp = other.getHitPoint();
        // Shooting once after that plane dies still damages the other one.
        piercing.shoot();
        assertTrue(other.getHitPoint() < otherHp);
        // The plane moves to x 400, 12 short of side's x: the level 1 beam leaves side untouched,
        // the level 14 beam damages it.
        plane.moveBy(160, 0);
        laser(505, 1, false);
        waitSeconds(0.4f);
        assertEquals(1000, side.getHitPoint(), 0);
        laser(505, 14, false);
        waitSeconds(0.4f);
        assertTrue(side.getHitPoint() < 1000);

        enter(9, 1);
        MobPlane a = mob(240, 400, 40), b = mob(340, 400, 40), c = mob(340, 500, 40), d = mob(100, 700, 40);
        // Plane 9 fires until a is hit; its guns are then cleared, and b is hit afterwards and
        // left standing still.
        frames(2, () -> a.getHitPoint() < 1000);
        plane.getGuns().clear();
        frames(1, () -> b.getHitPoint() < 1000);
        assertTrue(b.hasDebuff(BaseEnemyPlane.Debuff.standStill));
        waitSeconds(0.4f);
        // Final hit points: a 990, b and c 997, and d, far off at (100, 700), untouched.
        assertArrayEquals(new float[]{990, 997, 997, 1000}, new float[]{a.getHitPoint(), b.getHitPoint(), c.getHitPoint(), d.getHitPoint()}, .01f);

        // On skin 2, each listed plane's guns use bullet shapes above 200, and their lasers use
        // the Spine skin "2".
        for (int planeId : new int[]{6, 7, 9, 11, 12}) {
            for (PlayerGun gun : enter(planeId, 2).getGuns()) {
                assertTrue(gun.getPlayerBulletBean().getShape() > 200);
                if (gun instanceof PlayerLaserGun) assertEquals("2", ((PlayerLaserGun) gun).laserBullet.getLaser().getSkeleton().getSkin().getName());
            }
        }
    }

    @Test
    public void gunsOnTheWeaponClock() {
        start();
        enter(7, 1);
        mob(240, 400, 40);
        // 200 steps of plane 7 on a 3 s weapon cycle: the beam must be on from 0.1 to 0.9 and off
        // from 1.1 to 2.9, with the edges around each switch left unchecked.
        for (int i = 0; i < 200; i++) {
            getGamePanel().act(1 / 60f);
            float phase = Weapon.getTime() % 3;
            boolean on = beam(0).isVisible();
            n[on ? 0 : 1]++;
            if (phase > 0.1f && phase < 0.9f && !on || phase > 1.1f && phase < 2.9f && on) n[2]++;
        }
        assertTrue(n[2] == 0 && n[0] >= 59 && n[1] >= 119);

        // Moves the clock to 4.5 s into a 20 s cycle, e.g. from 13 it advances 11.5 to 24.5.
        Weapon.act(20 - Weapon.getTime() % 20 + 4.5f);
        PlayerFireGun fire = (PlayerFireGun) enter(8, 1).getGuns().get(0);
        MobPlane inFlame = mob(240, 300, 40), aside = mob(420, 300, 40);
        steps(0.2f);
        assertTrue(fire.flamethrowerBullet.isVisible() && inFlame.getHitPoint() < 1000 && aside.getHitPoint() == 1000);
        assertEquals("plane8_firing", SoundManager.getInstance().lastPlayed);
        steps(0.6f);
        float hp = inFlame.getHitPoint();
        steps(0.3f);
        // After 1.1 s the flame is gone and the mob's hit points no longer drop.
        assertTrue(!fire.flamethrowerBullet.isVisible() && inFlame.getHitPoint() == hp);
        // 19.6 s into the cycle, the flame lights within a second and plays the ignite sound.
        Weapon.act(20 - Weapon.getTime() % 20 + 19.6f);
        PlayerFireGun ignite = (PlayerFireGun) enter(8, 1).getGuns().get(0);
        frames(1, () -> ignite.flamethrowerBullet.isVisible());
        assertEquals("plane8_ignite", SoundManager.getInstance().lastPlayed);

        PlayerLightGun light = (PlayerLightGun) enter(12, 1).getGuns().get(0);
        MobPlane target = mob(400, 500, 40);
        n = new int[3];
        // 192 steps is 3.2 s: the light gun must deal damage only on frames where it targets this
        // mob, and it must target the mob on fewer frames than not.
        for (int i = 0; i < 192; i++) {
            float before = target.getHitPoint();
            getGamePanel().act(1 / 60f);
            boolean on = light.lightBullet.getTarget() == target;
            n[on ? 0 : 1]++;
            n[2] += target.getHitPoint() < before && !on ? 1 : 0;
        }
        assertTrue(n[2] == 0 && n[0] > 0 && n[1] > n[0] && target.getHitPoint() < 1000);
    }

    @Test
    public void skills() {
        start();
        enter(10, 1).getGuns().clear();
        MobPlane[] mobs = new MobPlane[5];
        // Five mobs in a column from y 260 to 420, 40 apart.
        for (int i = 0; i < 5; i++) mobs[i] = mob(240, 260 + 40 * i, 30);
        tap("btn_skill");
        PlayerHoleBullet hole = (PlayerHoleBullet) getGamePanel().getPlayerBulletLayer().getChildren().peek();
        frames(4, () -> {
            int dead = 0;
            for (MobPlane mob : mobs) dead += mob.alive ? 0 : 1;
            // The hole shrinks by a quarter per kill, e.g. two dead gives 0.5, and it ends after
            // the fourth kill.
            if (hole.alive) assertEquals((4 - dead) / 4f, hole.getScaleX(), 0);
            return !hole.alive;
        });
        assertTrue(hole.getParent() == null && !mobs[3].alive && mobs[4].alive && mobs[4].canTouch);
        tap("btn_skill");
        PlayerHoleBullet second = (PlayerHoleBullet) getGamePanel().getPlayerBulletLayer().getChildren().peek();
        frames(3, () -> !mobs[4].canTouch);
        // act(0) refreshes the shader message without advancing time.
        second.act(0);
        assertEquals("1", getGamePanel().getShaderMessage().shaderId);
        assertEquals(150, getGamePanel().getShaderMessage().values[1][0], 0);
        // Removing the second hole kills the mob it held.
        second.removeBullet();
        assertFalse(mobs[4].alive);

        enter(11, 1).getGuns().clear();
        tap("btn_skill");
        Actor orb = getGamePanel().getPlayerBulletLayer().getChildren().peek();
        // Plane 11's skill puts four bullets in the layer at once.
        assertEquals(4, getGamePanel().getPlayerBulletLayer().getChildren().size);
        waitSeconds(0.5f);
        float halfway = distance(orb), x = orb.getX();
        waitSeconds(0.7f);
        // The orb is 30 to 100 from the start point after 0.5 s and beyond 115 after 1.2 s, and
        // its x has changed as it circles.
        assertTrue(halfway > 30 && halfway < 100 && distance(orb) > 115 && orb.getX() != x);
        MobPlane mob = mob(340, 250, 60);
        frames(3, () -> mob.getHitPoint() < 1000);
        assertEquals("defense_hit", SoundManager.getInstance().lastPlayed);
        mob.goDie();
        // Once the mob dies, the orb is absorbed and closes in on the plane, then every orb is
        // removed.
        frames(5, () -> ((DefenseBullet) orb).isAbsorbed());
        waitSeconds(0.1f);
        assertTrue(distance(orb) < 100 || orb.getParent() == null);
        waitSeconds(0.5f);
        assertEquals(0, getGamePanel().getPlayerBulletLayer().getChildren().size);
    }

    /**
     * Distance from the orb's centre (align 1 is centre) to (240, 120), the plane's starting spot.
     */
    float distance(Actor orb) {
        return Vector2.dst(orb.getX(1), orb.getY(1), 240, 120);
    }
}

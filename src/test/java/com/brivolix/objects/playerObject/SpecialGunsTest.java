package com.brivolix.objects.playerObject;

import static org.junit.Assert.*;

import android.os.SystemClock;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivolix.assets.Configuration;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.objects.playerBullet.LaserBullet;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.zlibgdx.BaseAnimation;
import driver.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialGunsTest {
    /** The battle with this plane and skin, its waves held back; the player plane at (240, 120). */
    public static PlayerPlane enter(int plane, int skin) {
        GameDriver.frame();
        Configuration.settingData.setCurPlane(plane);
        Configuration.settingData.setCurSkin(plane, skin);
        GameDriver.launcher.getGame().setScreen(new GameScreen(GameDriver.launcher.getGame()));
        GameScreen.getGamePanel().clearActions();
        GameScreen.getGamePanel().getEnemyLayer().clearChildren();
        return GameScreen.getGamePanel().getPlayerPlane();
    }

    public static MobPlane mob(float x, float y, float size) {
        MobBean bean = new MobBean();
        bean.hp = 1000;
        bean.size = size;
        bean.region = "mob";
        MobPlane mob = new MobPlane(bean);
        mob.flyIn(x, y, x, y);
        GameScreen.getGamePanel().addEnemy(mob);
        return mob;
    }

    /** Frames at about 60 a second until the condition holds or the seconds are over. */
    public static void frames(float seconds, java.util.function.BooleanSupplier done) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end && !done.getAsBoolean()) {
            GameDriver.frame();
            SystemClock.sleep(16);
        }
    }

    @Test
    public void laser() {
        GameDriver.start();
        PlayerPlane plane = enter(5, 1);
        MobPlane near = mob(240, 400, 40), far = mob(240, 600, 40);
        GameDriver.waitSeconds(0.5f);
        assertTrue(near.getHitPoint() < 1000);
        assertEquals(1000, far.getHitPoint(), 0);
        PlayerLaserGun left = (PlayerLaserGun) plane.getGuns().get(0), right = (PlayerLaserGun) plane.getGuns().get(1);
        assertEquals(380 - 140, left.laserBullet.getWidth(), 6);
        assertEquals(1, left.laserBullet.getLaser().getSkeleton().getScaleX(), 0);
        assertEquals(-1, right.laserBullet.getLaser().getSkeleton().getScaleX(), 0);
        assertEquals("4", left.laserBullet.getLaser().currentAni().getName());

        plane.getGuns().clear();
        left.dispose();
        right.dispose();
        plane.getGuns().add(new PlayerLaserGun(plane, 506, 90, 50, 100, 1, 1, 3, true, false));
        float nearHp = near.getHitPoint();
        Configuration.poor = false;
        GameDriver.waitSeconds(0.5f);
        assertTrue(near.getHitPoint() < nearHp && far.getHitPoint() < 1000);
        boolean farHit = false;
        for (Actor hit : GameScreen.getGamePanel().getHitLayer().getChildren()) farHit |= hit.getY() > 570;
        assertTrue(farHit);

        plane.getGuns().clear();
        GameScreen.getGamePanel().getEnemyLayer().clearChildren();
        MobPlane side = mob(252, 300, 10);
        plane.getGuns().add(new PlayerLaserGun(plane, 505, 90, 50, 100, 1, 1, 1, false, false));
        GameDriver.waitSeconds(0.4f);
        assertEquals(1000, side.getHitPoint(), 0);
        plane.getGuns().add(new PlayerLaserGun(plane, 505, 90, 50, 100, 1, 1, 14, false, false));
        GameDriver.waitSeconds(0.4f);
        assertTrue(side.getHitPoint() < 1000);
    }

    @Test
    public void lightningChain() {
        GameDriver.start();
        PlayerPlane plane = enter(9, 1);
        MobPlane a = mob(240, 400, 40), b = mob(340, 400, 40), c = mob(340, 500, 40), far = mob(100, 700, 40);
        frames(2, () -> a.getHitPoint() < 1000);
        plane.getGuns().clear();
        frames(1, () -> b.getHitPoint() < 1000);
        assertTrue(b.hasDebuff(BaseEnemyPlane.Debuff.standStill));
        GameDriver.waitSeconds(0.4f);
        assertEquals(990, a.getHitPoint(), 0.01);
        assertEquals(997, b.getHitPoint(), 0.01);
        assertEquals(997, c.getHitPoint(), 0.01);
        assertEquals(1000, far.getHitPoint(), 0);
    }

    @Test
    public void gunsOnTheWeaponClock() {
        GameDriver.start();
        PlayerLaserGun laser = (PlayerLaserGun) enter(7, 1).getGuns().get(0);
        mob(240, 400, 40);
        int[] wrong = new int[1], openFrames = new int[2];
        frames(3.3f, () -> {
            float phase = Weapon.getTime() % 3;
            openFrames[laser.laserBullet.isVisible() ? 0 : 1]++;
            if (phase > 0.1f && phase < 0.9f && !laser.laserBullet.isVisible()
                    || phase > 1.1f && phase < 2.9f && laser.laserBullet.isVisible()) wrong[0]++;
            return false;
        });
        // A slow frame across a switch may shift the gun's phase by that frame.
        assertTrue(wrong[0] <= 3 && openFrames[0] > 20 && openFrames[1] > 2 * openFrames[0] - 20);
        wrong[0] = openFrames[0] = openFrames[1] = 0;

        Weapon.act(20 - Weapon.getTime() % 20 + 4.5f);
        PlayerFireGun fire = (PlayerFireGun) enter(8, 1).getGuns().get(0);
        MobPlane inFlame = mob(240, 300, 40), aside = mob(420, 300, 40);
        GameDriver.waitSeconds(0.2f);
        assertTrue(fire.flamethrowerBullet.isVisible() && inFlame.getHitPoint() < 1000);
        assertEquals(1000, aside.getHitPoint(), 0);
        assertEquals("plane8_firing", SoundManager.getInstance().lastPlayed);
        GameDriver.waitSeconds(0.6f);
        float hp = inFlame.getHitPoint();
        GameDriver.waitSeconds(0.3f);
        assertFalse(fire.flamethrowerBullet.isVisible());
        assertEquals(hp, inFlame.getHitPoint(), 0);
        Weapon.act(20 - Weapon.getTime() % 20 + 19.6f);
        PlayerFireGun ignite = (PlayerFireGun) enter(8, 1).getGuns().get(0);
        frames(1, () -> ignite.flamethrowerBullet.isVisible());
        assertEquals("plane8_ignite", SoundManager.getInstance().lastPlayed);

        PlayerLightGun light = (PlayerLightGun) enter(12, 1).getGuns().get(0);
        MobPlane target = mob(400, 500, 40);
        frames(3.2f, () -> {
            float before = target.getHitPoint();
            GameDriver.frame();
            boolean open = light.lightBullet.getTarget() == target;
            openFrames[open ? 0 : 1]++;
            if (target.getHitPoint() < before && !open) wrong[0]++;
            return false;
        });
        assertTrue(openFrames[0] > 0 && openFrames[1] > openFrames[0] && target.getHitPoint() < 1000);
        assertEquals(0, wrong[0]);
    }

    @Test
    public void secondSkins() throws Exception {
        GameDriver.start();
        java.lang.reflect.Field light = com.brivolix.objects.playerBullet.PlayerInGunLightBullet.class.getDeclaredField("light");
        light.setAccessible(true);
        for (int planeId : new int[]{6, 7, 9, 11, 12}) {
            for (PlayerGun gun : enter(planeId, 2).getGuns()) {
                assertTrue(gun.getPlayerBulletBean().getShape() > 200);
                BaseAnimation animation = gun instanceof PlayerLightGun ? (BaseAnimation) light.get(((PlayerLightGun) gun).lightBullet)
                        : ((PlayerLaserGun) gun).laserBullet.getLaser();
                assertEquals("2", animation.getSkeleton().getSkin().getName());
            }
        }
        LaserBullet first = ((PlayerLaserGun) enter(6, 1).getGuns().get(0)).laserBullet;
        assertEquals("1", first.getLaser().getSkeleton().getSkin().getName());
    }
}

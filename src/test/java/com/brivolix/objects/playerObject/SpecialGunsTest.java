package com.brivolix.objects.playerObject;

import static org.junit.Assert.*;

import com.brivolix.assets.Configuration;
import com.brivolix.gameGroup.GamePanel;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.screen.GameScreen;
import driver.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialGunsTest {
    /** The battle with this plane and skin, its waves held back; the player plane at (240, 120). */
    public static PlayerPlane enter(int plane, int skin) {
        if (GameDriver.launcher == null || GameScreen.getGamePanel() == null) GameDriver.start();
        Configuration.settingData.setCurPlane(plane);
        Configuration.settingData.setCurSkin(plane, skin);
        GameDriver.launcher.getGame().setScreen(new GameScreen(GameDriver.launcher.getGame()));
        GamePanel panel = GameScreen.getGamePanel();
        panel.clearActions();
        panel.getEnemyLayer().clearChildren();
        return panel.getPlayerPlane();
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

    @Test
    public void laser() {
        PlayerPlane plane = enter(5, 1);
        MobPlane near = mob(240, 400, 40), far = mob(240, 600, 40);
        GameDriver.waitSeconds(0.5f);
        assertTrue(near.getHitPoint() < 1000);
        assertEquals(1000, far.getHitPoint(), 0);
        PlayerLaserGun left = (PlayerLaserGun) plane.getGuns().get(0), right = (PlayerLaserGun) plane.getGuns().get(1);
        assertEquals(380 - 140, left.laserBullet.getWidth(), 6);
        assertEquals(1, left.laserBullet.getLaser().getSkeleton().getScaleX(), 0);
        assertEquals(-1, right.laserBullet.getLaser().getSkeleton().getScaleX(), 0);
        GameDriver.dump();
    }
}

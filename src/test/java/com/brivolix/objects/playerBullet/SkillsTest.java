package com.brivolix.objects.playerBullet;

import static com.brivolix.objects.playerObject.SpecialGunsTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.objects.playerObject.PlayerPlane;
import com.brivolix.screen.GameScreen;
import driver.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillsTest {
    private static <T> Array<T> bullets(Class<T> type) {
        Array<T> out = new Array<>();
        for (Actor actor : GameScreen.getGamePanel().getPlayerBulletLayer().getChildren()) {
            if (type.isInstance(actor)) out.add(type.cast(actor));
        }
        return out;
    }

    private static int dead(Array<MobPlane> mobs) {
        int n = 0;
        for (MobPlane mob : mobs) n += mob.alive ? 0 : 1;
        return n;
    }

    @Test
    public void blackHole() {
        GameDriver.start();
        enter(10, 1).getGuns().clear();
        Array<MobPlane> mobs = new Array<>();
        for (int i = 0; i < 5; i++) mobs.add(mob(240, 260 + 40 * i, 30));
        GameDriver.tap("btn_skill");
        PlayerHoleBullet hole = bullets(PlayerHoleBullet.class).first();
        boolean[] shrank = new boolean[1];
        frames(4, () -> {
            if (hole.alive) {
                assertEquals((4 - dead(hole.object)) / 4f, hole.getScaleX(), 0);
                shrank[0] |= hole.getScaleX() < 1;
            }
            return !hole.alive;
        });
        assertTrue(shrank[0] && !hole.alive && hole.getParent() == null);
        assertEquals(4, hole.object.size);
        assertEquals(4, dead(mobs));
        assertTrue(mobs.peek().alive);

        GameDriver.tap("btn_skill");
        PlayerHoleBullet second = bullets(PlayerHoleBullet.class).first();
        frames(3, () -> second.object.size > 0);
        second.act(0);
        assertEquals("1", GameScreen.getGamePanel().getShaderMessage().shaderId);
        assertEquals(150, GameScreen.getGamePanel().getShaderMessage().values[1][0], 0);
        second.removeBullet();
        assertFalse(second.object.first().alive);
    }

    @Test
    public void defenseOrbs() {
        GameDriver.start();
        PlayerPlane plane = enter(11, 1);
        plane.getGuns().clear();
        GameDriver.tap("btn_skill");
        Array<DefenseBullet> orbs = bullets(DefenseBullet.class);
        assertEquals(4, orbs.size);
        GameDriver.waitSeconds(0.5f);
        float halfway = distance(orbs.peek(), plane), angle = angle(orbs.peek(), plane);
        GameDriver.waitSeconds(0.7f);
        assertTrue(halfway > 30 && halfway < 100 && distance(orbs.peek(), plane) > 115);
        assertNotEquals(angle, angle(orbs.peek(), plane), 0.1);
        MobPlane mob = mob(340, 250, 60);
        frames(3, () -> mob.getHitPoint() < 1000);
        assertEquals("defense_hit", SoundManager.getInstance().lastPlayed);
        mob.goDie();
        frames(5, () -> distance(bullets(DefenseBullet.class).peek(), plane) < 100);
        assertTrue(bullets(DefenseBullet.class).peek().isAbsorbed());
        GameDriver.waitSeconds(0.6f);
        assertEquals(0, bullets(DefenseBullet.class).size);
    }

    private static float distance(Actor orb, PlayerPlane plane) {
        return com.badlogic.gdx.math.Vector2.dst(orb.getX(1), orb.getY(1), plane.getX(1), plane.getY(1));
    }

    private static float angle(Actor orb, PlayerPlane plane) {
        return com.badlogic.gdx.math.MathUtils.atan2(orb.getY(1) - plane.getY(1), orb.getX(1) - plane.getX(1));
    }
}

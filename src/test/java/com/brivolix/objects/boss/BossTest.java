/*
 * Runs boss fights in a GameScreen whose only wave is a chosen boss, advancing real-time frames
 * until a condition holds. The tests check the boss's state sequence and animations, its launcher
 * bullets, part breaking, the phase change, death, a boss with no part data and a warning that
 * follows the player. battle stops the player from touching or shooting, so only shot and modifyHp
 * damage the boss. ani and region read the boss's Spine animation and slot attachments.
 */
package com.brivolix.objects.boss;

import static org.junit.Assert.*;

import android.os.SystemClock;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.loader.beans.WaveBean;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.Bullet;
import com.brivolix.objects.boss.BossPlane.BossState;
import com.brivolix.objects.playerObject.PlayerPlane;
import com.brivolix.screen.GameScreen;
import driver.GameDriver;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BossTest {
    /**
     * Set by battle and used by tests that move the player.
     */
    private PlayerPlane player;

    /** A battle whose one wave is the boss; the player neither shoots nor is hit. */
    private AniBossPlane battle(int bossId) {
        GameDriver.start();
        WaveBean wave = new WaveBean();
        // An empty mob list means the wave spawns only the boss.
        wave.mobs = new WaveBean.Mob[0];
        wave.boss = bossId;
        // Replaces the global wave list before the GameScreen is built, since the screen reads its
        // waves from there.
        Assets.instance.waveBeans = new WaveBean[]{wave};
        GalaxyAttackGame game = GameDriver.launcher.getGame();
        game.setScreen(new GameScreen(game));
        player = GameDriver.find("player");
        player.canTouch = false;
        player.getGuns().clear();
        // One frame lets the boss actor appear before it is looked up by name.
        GameDriver.frame();
        return GameDriver.find("boss" + bossId);
    }

    /**
     * The condition is checked before each frame, so a condition that already holds runs no frame;
     * the deadline is wall-clock time, not game time.
     */
    private static void until(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            GameDriver.frame();
            SystemClock.sleep(16);
        }
    }

    private static String ani(AniBossPlane boss) {
        return boss.getBossAnimation().currentAni().getName();
    }

    /** A still shot on the boss's centre; true when it hit. */
    private static boolean shot(AniBossPlane boss) {
        // A 20 by 20 square bullet placed still on the boss's centre; it counts as a hit when one
        // frame removes it from its parent.
        Bullet bullet = new Bullet(null, new Polygon(new float[]{0, 0, 20, 0, 20, 20, 0, 20}), CollideAssets.playerBullet);
        bullet.initBullet(10, 0, 0);
        bullet.setPosition(boss.getX(Align.center), boss.getY(Align.center));
        GameScreen.getGamePanel().addPlayerBullet(bullet);
        GameDriver.frame();
        return bullet.getParent() == null;
    }

    private static String region(AniBossPlane boss, String slot) {
        return ((RegionAttachment) boss.getBossAnimation().getSkeleton().findSlot(slot).getAttachment()).getPath();
    }

    @Test
    public void introThenAttacksFromTheLaunchers() {
        AniBossPlane boss = battle(1);
        assertEquals(BossState.appear, boss.getBossState());
        assertEquals("found", ani(boss));
        until(() -> boss.getBossState() == BossState.standBy, 2);
        assertEquals("transform", ani(boss));
        assertEquals("boss_transform", SoundManager.getInstance().lastPlayed);
        // While transforming in standBy, the boss is not hit.
        assertFalse(shot(boss));
        long opening = System.nanoTime();
        until(() -> boss.getBossState() == BossState.move, 2);
        // The transform lasts at least 0.45 s before the boss starts moving.
        assertTrue((System.nanoTime() - opening) / 1e9 >= 0.45);
        assertEquals("idle", ani(boss));
        assertTrue(shot(boss));

        until(() -> GameScreen.getGamePanel().getEnemyBulletLayer().getChildren().size == 3, 2);
        assertEquals("atk_1", ani(boss));
        int fromLaunchers = 0;
        for (Actor bullet : GameScreen.getGamePanel().getEnemyBulletLayer().getChildren()) {
            for (int id = 1; id <= 3; id++) {
                // Sets bit id when a bullet's centre x is within 1 of the boss centre plus
                // launcher id's x offset; 0b1110 means launchers 1, 2 and 3 each fired, and bit 0
                // is never used.
                if (Math.abs(bullet.getX(Align.center) - boss.getX(Align.center) - boss.getLauncherById(id)[0]) < 1) fromLaunchers |= 1 << id;
            }
        }
        assertEquals(0b1110, fromLaunchers);

        List<String> seen = new ArrayList<>();
        long[] times = new long[2];
        // Records each animation once, when it first appears, and timestamps the starts of atk_2a
        // and atk_2c; it stops at the idle that follows atk_2c.
        until(() -> {
            String name = ani(boss);
            if (!seen.isEmpty() && seen.get(seen.size() - 1).equals(name)) return false;
            seen.add(name);
            if (name.equals("atk_2a")) times[0] = System.nanoTime();
            if (name.equals("atk_2c")) times[1] = System.nanoTime();
            return times[1] > 0 && name.equals("idle");
        }, 5);
        assertEquals("[atk_1, idle, atk_2a, atk_2b, atk_2c, idle]", seen.toString());
        // atk_2c starts 1.1 s after atk_2a, within 0.35 s either way.
        assertEquals(1.1, (times[1] - times[0]) / 1e9, 0.35);
    }

    @Test
    public void partsBreakThenPhaseAdvancesThenDeathWins() {
        AniBossPlane boss = battle(1);
        until(() -> boss.getBossState() == BossState.move, 3);
        // 100 damage breaks part 0 and its piece only.
        boss.modifyHp(-100);
        GameDriver.frame();
        assertFalse(boss.isPartAlive(0));
        assertEquals("custom_skin", boss.getBossAnimation().getSkeleton().getSkin().getName());
        assertEquals("dark_red", region(boss, "arm_l"));
        BossPieceManager pieces = boss.getPieceManager();
        assertTrue(!pieces.isAlive(0) && pieces.isAlive(1) && pieces.isAlive(2));
        // With one part broken, the boss is still in phase 0 after 2.5 s.
        GameDriver.waitSeconds(2.5f);
        assertEquals(0, boss.getPhase());

        boss.modifyHp(-100);
        GameDriver.frame();
        assertEquals("dark_red", region(boss, "arm_r"));
        assertTrue(!pieces.isAlive(1) && pieces.isAlive(2));
        // Breaking the second part leads into the phase change, played with transform_2 while the
        // boss moves into place.
        until(() -> boss.getBossState() == BossState.phaseAdvance, 4);
        assertEquals("transform_2", ani(boss));
        assertTrue(boss.getBossMove().isPhaseMoving());
        until(() -> boss.getBossState() == BossState.move, 2);
        assertEquals(1, boss.getPhase());
        assertEquals("idle_2", ani(boss));
        // The phase move ends near (140, 600), within 10.
        assertEquals(140, boss.getX(Align.center), 10);
        assertEquals(600, boss.getY(Align.center), 10);
        until(() -> boss.getSkillManager().isSkillOperating(), 2);
        assertEquals("atk_3", ani(boss));

        // Taking all remaining hit points kills the boss and every part at once and removes the
        // boss from the stage; the next frame shows the result.
        boss.modifyHp(-boss.getHitPoint());
        assertFalse(boss.alive);
        for (BossPart part : boss.getParts()) assertFalse(part.alive);
        assertNull(boss.getParent());
        GameDriver.frame();
        assertEquals("YOU WIN", GameDriver.<Label>find("lbl_result").getText().toString());
    }

    @Test
    public void bossWithoutPartDataIsTintedAndTakesSlotParts() {
        // Boss 2 has no part data: it and its pieces are tinted with BOSS_COLORS[3], and its three
        // parts come from skeleton slots.
        AniBossPlane boss = battle(2);
        assertEquals(AniBossPlane.BOSS_COLORS[3], boss.getBossAnimation().getSkeleton().getColor());
        assertEquals(AniBossPlane.BOSS_COLORS[3], boss.getPieceManager().getAnimations().get(1).getSkeleton().getColor());
        assertEquals(3, boss.getParts().size);
        assertEquals("wing_l", boss.getParts().get(1).getSlot().getData().getName());
        until(() -> boss.getBossState() == BossState.move, 3);
        // 80 damage breaks part 1, and piece 0 goes while piece 1 stays.
        boss.modifyHp(-80);
        GameDriver.frame();
        assertFalse(boss.isPartAlive(1));
        assertTrue(!boss.getPieceManager().isAlive(0) && boss.getPieceManager().isAlive(1));
        // A further 300 damage leaves the boss and parts 0 and 2 alive.
        boss.modifyHp(-300);
        assertTrue(boss.alive && boss.isPartAlive(0) && boss.isPartAlive(2));
    }

    @Test
    public void boss13WarningFollowsThePlayerThenGoes() {
        battle(13);
        until(() -> GameDriver.stage().getRoot().findActor("boss_warning") != null, 3);
        Actor warning = GameDriver.find("boss_warning");
        long shown = System.nanoTime();
        // With the player centred at (100, 200), the warning follows to (100, 350), 150 above it.
        player.setPosition(100, 200, Align.center);
        GameDriver.frame();
        assertEquals(100, warning.getX(), 0.01);
        assertEquals(350, warning.getY(), 0.01);
        until(() -> warning.getParent() == null, 2);
        // The warning is removed about 1.2 s after it appears, within 0.35 s.
        assertEquals(1.2, (System.nanoTime() - shown) / 1e9, 0.35);
    }
}

/*
 * Starts the game under Robolectric through GameDriver, presses play, and checks combat in the
 * running GamePanel: the player's volleys and hit sparks, enemy bullet motion and effects, losing
 * and then winning a round with the ads each shows, a plane skin's bullet shapes, and laser
 * targeting. Each test calls GameDriver.start() and then play(), which caches the panel that every
 * helper reads. waitFor plays real-time frames and records hit sparks into the shared sparks set
 * for later assertions. mobAt and fire put mobs and bullets straight into the panel, so a test
 * controls where they are.
 */
package com.brivolix.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.*;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.animations.qianghoubeiji.MobHit;
import com.brivolix.assets.*;
import com.brivolix.gameGroup.GamePanel;
import com.brivolix.loader.beans.EnemyBulletBean;
import com.brivolix.objects.EnemyBullet.EnemyBullet;
import com.brivolix.objects.mobObject.*;
import com.brivolix.objects.playerBullet.PlayerBullet;
import com.brivolix.objects.playerObject.*;
import com.brivolix.unityUtils.boss.BulletEffects;
import com.doodlemobile.helper.DoodleAds;
import driver.GameDriver;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    /**
     * Set only by play(), so it is null until a test has pressed play.
     */
    private GamePanel panel;
    /**
     * Holds entries like "MobHit:blue" or "ShieldHit:shield unturned". JUnit makes a new instance
     * for each test method, so the set starts empty in every test.
     */
    private final Set<String> sparks = new HashSet<>();

    private void play() {
        GameDriver.tap("btn_play");
        GameDriver.frame();
        panel = GameScreen.getGamePanel();
        // Reset after each play so that hits show sparks; playerFireHitsWithSparks later sets it
        // to true and expects no sparks.
        Configuration.poor = false;
    }

    /** Plays frames until cond holds or max seconds pass, noting each hit spark as Class:skin ("unturned" when not spun). */
    private boolean waitFor(float max, BooleanSupplier cond) {
        // Deadline in nanoseconds, for example 1.5 s gives 1.5e9 ns.
        long end = System.nanoTime() + (long) (max * 1e9);
        while (System.nanoTime() < end) {
            // About one frame at 60 fps; GameDriver.waitSeconds keeps playing frames until at
            // least that much real time has passed.
            GameDriver.waitSeconds(0.016f);
            // Casts every hit-layer child to MobHit, so another actor type there would throw
            // ClassCastException. A rotation of exactly 0 is tagged " unturned", and the set keeps
            // each distinct entry once.
            for (Actor a : panel.getHitLayer().getChildren()) sparks.add(a.getClass().getSimpleName() + ":" + ((MobHit) a).getSkinName() + (a.getRotation() != 0 ? "" : " unturned"));
            // The condition is checked only after a slice of frames, so even a condition that
            // already holds costs one slice.
            if (cond.getAsBoolean()) return true;
        }
        // Timeout gives false; callers wrap this in assertTrue.
        return false;
    }

    private static String result() {
        // find throws IllegalArgumentException when no actor named lbl_result is on the current
        // stage; toString turns the label's StringBuilder into a String for equals.
        return GameDriver.<Label>find("lbl_result").getText().toString();
    }

    private static boolean onMain() {
        return GameDriver.launcher.getGame().getScreen() instanceof MainScreen;
    }

    /**
     * Spawns mob bean id already placed at (x, y), because flyIn gets the same point as start and
     * end.
     */
    private MobPlane mobAt(int id, float x, float y) {
        MobPlane mob = new MobPlane(Assets.instance.mobBeans.get(id));
        mob.flyIn(x, y, x, y);
        panel.addEnemy(mob);
        return mob;
    }

    /** Fires the bean's volley from (240, 400) downward, as a mob does; returns the last bullet. */
    private EnemyBullet fire(String bean) {
        // This launcher mob is never added to the panel; it exists only to launch the bullets.
        MobPlane launcher = new MobPlane(Assets.instance.mobBeans.get(1));
        // An align value of 1 is libGDX's Align.center, so the mob's centre sits at (240, 400).
        launcher.setPosition(240, 400, 1);
        // The bean comes from libGDX's lenient JSON, with keys unquoted.
        launcher.launchBullets(GalaxyAttackGame.getJson().fromJson(EnemyBulletBean.class, bean), 1);
        // peek gives the last child of the layer, which is the newest bullet.
        return (EnemyBullet) panel.getEnemyBulletLayer().getChildren().peek();
    }

    private static float flyFor(EnemyBullet b, float seconds) {
        // Steps the bullet by hand at 1/60 s, for example 60 steps for 1 s, and stops early once
        // the bullet leaves its parent; the returned rotation is in degrees.
        for (int i = 0; i < seconds * 60 && b.getParent() != null; i++) b.act(1 / 60f);
        return b.getRotation();
    }

    @Test
    public void playerFireHitsWithSparks() {
        GameDriver.start();
        play();
        assertTrue(waitFor(1, () -> panel.getPlayerBulletLayer().getChildren().size >= 3));
        Set<Float> angles = new HashSet<>();
        for (Actor a : panel.getPlayerBulletLayer().getChildren()) angles.add(a.getRotation());
        // The first volley is a three-way spread of 85, 90 and 95 degrees around straight up.
        assertEquals(new HashSet<>(Arrays.asList(85f, 90f, 95f)), angles);
        assertTrue(waitFor(4, () -> GameDriver.stage().getRoot().findActor("mob2") != null));
        MobPlane mob2 = GameDriver.find("mob2");
        assertTrue(waitFor(2, () -> mob2.getHitPoint() < 80));
        // Damage arrives in steps of 10 from 80, for example 80 to 60 leaves 20, and 20 % 10 is 0.
        assertEquals(0, (80 - mob2.getHitPoint()) % 10, 0.001);
        MobShield shield = new MobShield(Assets.instance.mobBeans.get(3));
        shield.flyIn(240, 300, 240, 300);
        panel.addEnemy(shield);
        // Hits on a shield mob show a ShieldHit spark with skin "shield"; the message lists the
        // sparks seen so far.
        assertTrue(sparks.toString(), waitFor(2, () -> sparks.contains("ShieldHit:shield")));
        assertTrue(sparks.toString(), sparks.stream().anyMatch(s -> s.startsWith("MobHit:blue")));
        Configuration.poor = true;
        // Sparks still on screen from before the switch are recorded during this wait and then
        // cleared.
        waitFor(0.5f, () -> false);
        sparks.clear();
        MobPlane mob = mobAt(2, 240, 300);
        assertTrue(waitFor(2, () -> mob.getHitPoint() < 80));
        // With poor set, hits on a fresh mob add no spark actors.
        assertTrue(sparks.isEmpty());
    }

    @Test
    public void enemyBulletStates() {
        GameDriver.start();
        play();
        EnemyBullet plain = fire("{speed:120}");
        float y = plain.getY(1);
        // Angle is added to 270, which points down, so the default angle 0 flies straight down and
        // keeps rotation 270.
        assertEquals(270, flyFor(plain, 1), 0.01);
        // At 120 units per second the bullet falls 120 units in 1 s, within 1 unit.
        assertEquals(y - 120, plain.getY(1), 1);
        EnemyBullet accel = fire("{speed:100,speedAccel:60}");
        flyFor(accel, 1);
        // Speed grows by 60 per second: 100 + 60 × 1 = 160.
        assertEquals(160, accel.getSpeed(), 1);
        // Turning at 30 degrees per second: 270 + 30 = 300 after 1 s.
        assertEquals(300, flyFor(fire("{speed:100,angleVel:30}"), 1), 1);
        // Angle 180 gives 270 + 180 = 450, that is 90, straight up; turned is the change from 90
        // after 3 s of tracking.
        float turned = flyFor(fire("{speed:300,angle:180,state:track,stateSpeed:5,stateAngle:30}"), 3) - 90;
        // The total turn must lie between 25 and 31 degrees either way, close to stateAngle 30.
        assertTrue("turned " + turned, Math.abs(turned) > 25 && Math.abs(turned) <= 31);
        EnemyBullet shake = fire("{speed:100,state:shake,stateSpeed:2,stateAngle:20}");
        float min = 360, max = 0;
        for (int i = 0; i < 120; i++) {
            float r = flyFor(shake, 1 / 60f);
            min = Math.min(min, r);
            max = Math.max(max, r);
        }
        // Shaking by 20 around 270 would span 250 to 290; the bounds allow a few degrees either
        // side.
        assertTrue(min + " " + max, min >= 247 && min < 255 && max <= 293 && max > 285);
        EnemyBullet grow = fire("{effects:{scaleEnabled:true,fromScale:0.5,toScale:2,scaleSpeed:1}}");
        flyFor(grow, 0.1f);
        // Scale grows by 1 per second from 0.5, so 0.1 s gives 0.6.
        assertEquals(0.6f, grow.getScaleX(), 0.05);
        flyFor(grow, 3);
        // After 3 more seconds 0.5 + 3.1 would be 3.6, so the scale must have been capped at
        // toScale 2.
        assertEquals(2, grow.getScaleX(), 0.001);
        // Angle −90 gives rotation 180, moving left, which is why dir starts at −1.
        EnemyBullet bounce = fire("{speed:600,angle:-90,effects:{bounceEnabled:true,bounceTimes:2}}");
        int turns = 0;
        for (float dir = -1; bounce.getParent() != null; ) {
            float x = bounce.getX(1);
            flyFor(bounce, 1 / 60f);
            // Each change in the sign of the x step counts as one reversal; the loop runs until
            // the bullet leaves the layer.
            if (Math.signum(bounce.getX(1) - x) != dir) {
                dir = -dir;
                turns++;
            }
        }
        // bounceTimes 2 means exactly two reversals before the bullet leaves.
        assertEquals(2, turns);
        EnemyBullet split = fire("{speed:100,duration:0.5,effects:{splitEnabled:true,fromAngle:-40,toAngle:40,"
                + "splitedBulletSpeed:150,splitedBulletCount:5,splitedBulletSkinId:2,rotationEnabled:true,rotationSpeed:90}}");
        int before = panel.getEnemyBulletLayer().getChildren().size;
        flyFor(split, 0.6f);
        assertNull(split.getParent());
        Array<Actor> all = panel.getEnemyBulletLayer().getChildren();
        // At 0.5 s the bullet is replaced by five pieces, so the layer grows by 5 − 1 = 4.
        assertEquals(before + 4, all.size);
        // Five pieces spread from −40 to 40 degrees are 20 apart (−40, −20, 0, 20, 40), checked
        // across the last five children.
        for (int i = 1; i < 5; i++) assertEquals(20, all.get(all.size - 5 + i).getRotation() - all.get(all.size - 6 + i).getRotation(), 0.01);
        GameDriver.frame();
        EnemyBullet reused;
        // Takes pooled bullets until the split bullet's own instance comes back, so it is being
        // reused.
        do reused = Pools.obtain(EnemyBullet.class); while (reused != split);
        reused.initBullet(1, 100, 270);
        reused.initEnemyBullet(0, 0, 0, 0.5f, EnemyBullet.State.none, 0, 0);
        reused.initBulletEffects(GalaxyAttackGame.getJson().fromJson(BulletEffects.class, "{splitEnabled:true,splitedBulletCount:1,splitedBulletSpeed:100}"));
        panel.addEnemyBullet(reused);
        flyFor(reused, 0.3f);
        // The reused bullet sets no scale effect, so the earlier bullet's scaling must not carry
        // over and the scale stays 1.
        assertEquals(1, reused.getScaleX(), 0);
        flyFor(reused, 0.3f);
        // Past its 0.5 s duration it splits into one piece pointing at 270, so the earlier
        // fromAngle and rotation settings were not kept either.
        assertEquals(270, all.peek().getRotation(), 0.01);
    }

    @Test
    public void damageLosesThenWins() {
        GameDriver.start();
        // Interstitial count before any round, so that each loss or win can be checked as exactly
        // one more.
        int ads = DoodleAds.interstitialsShown;
        play();
        PlayerPlane player = panel.getPlayerPlane();
        assertTrue(waitFor(3, () -> {
            // Every slice drops a 5-damage bullet with speed 0 on the player's centre until the
            // player is removed.
            fire("{damage:5,speed:0}").setPosition(player.getX(1), player.getY(1), 1);
            return player.getParent() == null;
        }));
        assertEquals(0, player.getHitPoint(), 0);
        assertNull(panel.getPlayerPlane());
        assertEquals("YOU LOSE", result());
        assertTrue(waitFor(3, () -> onMain()));
        // Going back to the main screen after the loss showed one interstitial.
        assertEquals(ads + 1, DoodleAds.interstitialsShown);
        play();
        boolean[] won = {false};
        // Runs until the game returns to the main screen. won latches whenever the result reads
        // YOU WIN, because the label can change before the return.
        assertTrue(waitFor(40, () -> {
            if (onMain()) return true;
            won[0] |= "YOU WIN".equals(result());
            for (Actor mob : panel.getEnemyLayer().getChildren()) {
                // userObject marks a mob as already targeted, so each mob gets one 1000-strength
                // shot placed on its centre.
                if (mob.getUserObject() != null) continue;
                mob.setUserObject(true);
                PlayerBullet shot = new PlayerBullet();
                shot.initBullet(1000, 0, 90);
                shot.setPosition(mob.getX(1), mob.getY(1), 1);
                panel.addPlayerBullet(shot);
            }
            return false;
        }));
        assertTrue(won[0]);
        assertEquals(ads + 2, DoodleAds.interstitialsShown);
    }

    @Test
    public void secondSkinFliesWith2xxShapes() {
        GameDriver.start();
        Configuration.settingData.setCurPlane(4);
        Configuration.settingData.setCurPlaneSkin(4, 2);
        play();
        List<Integer> shapes = new ArrayList<>();
        for (PlayerGun gun : panel.getPlayerPlane().getGuns()) shapes.add(gun.getPlayerBulletBean().getShape());
        // Plane 4 with skin 2 loads bullet shapes 261, 227 and 227 for its three guns.
        assertEquals(Arrays.asList(261, 227, 227), shapes);
        mobAt(2, 240, 320);
        // Both spark kinds must show skin 2 and must have turned, since an " unturned" suffix
        // would not match.
        assertTrue(sparks.toString(), waitFor(4, () -> sparks.contains("Plane4MobHit:2") && sparks.contains("MobPapawHit:2")));
    }

    @Test
    public void laserFindsNearestAndRandomEnemyKeepsItsRange() {
        GameDriver.start();
        play();
        MobPlane near = mobAt(1, 240, 300), far = mobAt(1, 240, 500), side = mobAt(1, 400, 300);
        Object[] got = new Object[3];
        // The laser runs straight up x = 240 from y 100 to 800. The callback records the target,
        // its offset, and whether far was hit while side, at x 400, was not.
        panel.launchLaser((target, hits, x, y, offset) -> {
            got[0] = target;
            got[1] = offset;
            got[2] = hits.containsKey(far) && !hits.containsKey(side);
        }, 240, 100, 240, 800, CollideAssets.playerBullet);
        assertSame(near, got[0]);
        assertEquals(182, (Float) got[1], 0.5);
        assertEquals(true, got[2]);
        // side is 160 from near and fits in 170. far is 200 away and is also in the array passed
        // in, so side is the only answer.
        assertSame(side, panel.getCollideHandle().getRandomEnemy(near, 170, Array.with(far)));
        // With a range of 150, side (160) and far (200) both fall outside it, so the answer is
        // null.
        assertNull(panel.getCollideHandle().getRandomEnemy(near, 150, null));
    }
}

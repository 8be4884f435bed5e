/*
 * Runs a battle on a GamePanel kept in a static field, which the bullets, guns and plane reach
 * through getGamePanel; each new GameScreen replaces it. Waves come from Assets.waveBeans in
 * order. nextWave schedules each mob through the panel's runDelay and counts them in pendingMobs,
 * and onEnemyGone starts the next wave only once every scheduled mob has spawned and no enemy is
 * left. endBattle acts once, guarded by over, and after RESULT_DELAY switches to MainScreen.
 * Dragging anywhere on the stage moves the plane by the change since the last touch point.
 */
package com.brivolix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.assets.Assets;
import com.brivolix.assets.Configuration;
import com.brivolix.assets.SettingData;
import com.brivolix.gameGroup.GamePanel;
import com.brivolix.loader.beans.MobBean;
import com.brivolix.loader.beans.WaveBean;
import com.brivolix.managers.TryPlaneManager;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.objects.mobObject.MobShield;
import com.brivolix.objects.boss.AniBossPlane;
import com.brivolix.objects.playerObject.PlayerPlane;

/**
 * The battle: the player's current plane and skin against the waves, one after another. Won when
 * every enemy of the last wave is gone, lost when the player's plane dies; either way the game
 * goes back to MainScreen and shows an interstitial.
 */
public class GameScreen extends BaseScreen implements GamePanel.Listener {
    public static final float RESULT_DELAY = 1.5f;
    private static GamePanel gamePanel;
    private final PlayerPlane playerPlane;
    private final Label hpLabel, waveLabel, resultLabel;
    /**
     * Starts at -1 so that the first nextWave plays wave 0.
     */
    private int wave = -1;
    private int pendingMobs;
    private boolean over;
    /**
     * The last touch point in stage units, used to turn each drag into a delta.
     */
    private float lastX, lastY;

    public GameScreen(final GalaxyAttackGame game) {
        super(game);
        gamePanel = new GamePanel(WIDTH, HEIGHT);
        gamePanel.setListener(this);
        stage.addActor(gamePanel);
        SettingData settingData = Configuration.settingData;
        playerPlane = new PlayerPlane(settingData.getCurPlane(), TryPlaneManager.getInstance().getFlySkin(settingData.getCurPlane()));
        playerPlane.setName("player");
        playerPlane.setPosition(WIDTH / 2, 120, Align.center);
        gamePanel.setPlayerPlane(playerPlane);
        hpLabel = addLabel("lbl_hp", "", 20, 770);
        waveLabel = addLabel("lbl_wave", "", 360, 770);
        resultLabel = addLabel("lbl_result", "", 190, 400);
        addButton("btn_skill", "SKILL", 330, 10, playerPlane::useSkill);
        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes the stage send the drags of this touch to this listener.
                lastX = x;
                lastY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Example: a touch at x 200 dragged to x 210 calls dragBy(10, ...).
                playerPlane.dragBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
            }
        });
        // Called last, because nextWave writes to waveLabel, which must exist by then.
        nextWave();
    }

    public static GamePanel getGamePanel() {
        return gamePanel;
    }

    private void nextWave() {
        wave++;
        // Running past the last wave wins the battle; an empty wave list wins at once.
        if (wave >= Assets.instance.waveBeans.length) {
            endBattle(true);
            return;
        }
        WaveBean bean = Assets.instance.waveBeans[wave];
        waveLabel.setText("WAVE " + (wave + 1));
        // Set before any spawn is scheduled, so spawn can count it down to 0.
        pendingMobs = bean.mobs.length;
        for (final WaveBean.Mob mob : bean.mobs) {
            gamePanel.runDelay(mob.delay, () -> spawn(mob));
        }
        // The boss enters at once and is not counted in pendingMobs; as an enemy, it still holds
        // back the next wave through hasEnemies.
        if (bean.boss > 0) addBoss(bean.boss);
    }

    private void spawn(WaveBean.Mob mob) {
        // Counted down even after the battle is over, so the count stays true; no mob is created
        // then.
        pendingMobs--;
        if (over) return;
        MobBean bean = Assets.instance.mobBeans.get(mob.mob);
        MobPlane plane = bean.shield ? new MobShield(bean) : new MobPlane(bean);
        plane.setName("mob" + bean.id);
        // The mob starts above the top edge at its own x, then flies in to (mob.x, mob.y).
        plane.flyIn(mob.x, HEIGHT + bean.size, mob.x, mob.y);
        gamePanel.addEnemy(plane);
    }

    @Override
    public void onEnemyGone(BaseEnemyPlane enemy) {
        // Example: in a wave of 3 mobs where 2 have spawned and died, pendingMobs is 1, so no new
        // wave starts until the third mob has spawned and is also gone.
        if (!over && pendingMobs == 0 && !gamePanel.hasEnemies()) nextWave();
    }

    @Override
    public void onPlayerDead(PlayerPlane player) {
        endBattle(false);
    }

    private void endBattle(boolean won) {
        if (over) return;
        over = true;
        resultLabel.setText(won ? "YOU WIN" : "YOU LOSE");
        // postRunnable defers the switch until after the current frame, so this screen is hidden
        // and disposed outside its stage's act.
        gamePanel.runDelay(RESULT_DELAY, () -> Gdx.app.postRunnable(() -> {
            game.setScreen(new MainScreen(game));
            game.getLauncherListener().showInterstitial(0);
        }));
    }

    @Override
    public void render(float delta) {
        // Rounded up, so 0.3 hit points show as HP 1 rather than 0.
        hpLabel.setText("HP " + (int) Math.ceil(playerPlane.getHitPoint()));
        super.render(delta);
    }

    /**
     * Puts the boss of the given id on the field; it flies in by itself.
     */
    private void addBoss(int id) {
        AniBossPlane boss = new AniBossPlane(Assets.instance.bossBeans.get(id));
        boss.setName("boss" + id);
        gamePanel.addEnemy(boss);
    }
}

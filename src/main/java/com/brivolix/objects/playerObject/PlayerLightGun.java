/*
 * Drives a lightning gun that pulses open for 0.5 and closed for 2.5 time units. Its phase starts
 * from Weapon.getTime() minus a random amount, so guns created at the same moment need not pulse
 * together. Each checkShoot advances the phase, keeps the light bullet on the owner's anchor point
 * and passes on to the parent's firing check only while the gun is open. shoot adds the bullet to
 * the under layer once, then strikes whatever target the bullet reports, playing the shot sound
 * only when there is a target.
 */
package com.brivolix.objects.playerObject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.objects.playerBullet.PlayerInGunLightBullet;
import com.brivolix.screen.GameScreen;

public class PlayerLightGun extends PlayerGun {
    /**
     * Shape 1 uses skin "1" and shape 201 uses skin "2". getSkinName falls back to "1" for any
     * other shape.
     */
    private static final IntMap<String> LIGHT_BULLET_SKINS = new IntMap<>();
    static {
        LIGHT_BULLET_SKINS.put(1, "1");
        LIGHT_BULLET_SKINS.put(201, "2");
    }

    PlayerInGunLightBullet lightBullet;

    /** 闭合时间 */
    private float CLOSE_TIME = 2.5f;
    /** 打开时间*/
    private float OPEN_TIME = 0.5f;
    private float stateTime = 0;
    /** 是否张开 */
    private boolean open;
    /** 是否初始化子弹 */
    private boolean initBullet;
    /** 是否需要打开 */
    private boolean needOpen = false;

    public PlayerLightGun(BaseObject baseObject, int planePartBean, float angle, float offsetXValue, float offsetYValue,
                          float speedRate, float damageRate) {
        super(baseObject, planePartBean, angle, offsetXValue, offsetYValue, speedRate, damageRate);
        lightBullet = new PlayerInGunLightBullet();
        lightBullet.initBullet(playerBulletBean.getDamage() * damageRate, 0, angle);
        lightBullet.setSkin(getSkinName());

        // Example: a clock of 4.2 gives 4.2 % 3 = 1.2, and a random value of 0.4 leaves 0.8. That
        // is past 0.5, so the gun starts closed with 0.3 counted. A result of 0.1 - 0.7 = -0.6
        // starts the gun open, and it stays open until stateTime reaches 0.5, which takes 1.1.
        stateTime = Weapon.getTime() % (OPEN_TIME + CLOSE_TIME) - MathUtils.random(1.0f);
        if (stateTime > OPEN_TIME) {
            stateTime = stateTime - OPEN_TIME;
            open = false;
        } else {
            open = true;
            // Opening is deferred to the first actState call instead of being done in the
            // constructor.
            needOpen = true;
        }
    }

    private String getSkinName() {
        return LIGHT_BULLET_SKINS.get(playerBulletBean.getShape(), "1");
    }

    @Override
    public void checkShoot(float delta, boolean hasTarget) {
        actState(delta);
        lightBullet.setPosition(baseObject.getX() + baseObject.getWidth() * offsetX / 100,
                baseObject.getY() + baseObject.getHeight() * offsetY / 100, Align.center);

        if (!open) {
            return;
        }
        super.checkShoot(delta, hasTarget);
    }

    @Override
    protected void shoot() {
        if (!initBullet) {
            GameScreen.getGamePanel().addPlayerUnderBullet(lightBullet);
            initBullet = true;
        }
        BaseCollision target = lightBullet.getTarget();
        if (target != null) {
            if (soundInfo != null) {
                SoundManager.getInstance().onPlaneShoot(soundInfo.planeId, soundInfo.level, soundInfo.soundType);
            }
            target.doCollision(lightBullet);
        }
    }

    /** 执行状态 */
    private void actState(float delta) {
        stateTime = stateTime + delta;
        if (needOpen) {
            lightBullet.open();
            needOpen = false;
        }
        // Each phase change resets stateTime to 0, and the bullet is closed or opened to match the
        // new phase.
        if (open && stateTime >= OPEN_TIME) {
            open = false;
            stateTime = 0;
            lightBullet.close();
        } else if (!open && stateTime >= CLOSE_TIME) {
            open = true;
            stateTime = 0;
            lightBullet.open();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        lightBullet.removeBullet();
    }
}

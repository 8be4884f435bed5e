/*
 * Drives a flamethrower that alternates between an open phase of 5 and a closed phase of 15 time
 * units, with the starting phase taken from Weapon.getTime(). Each checkShoot advances the phase
 * and moves the single flame bullet to the owner's anchor point. Only while the flame is open does
 * it pass on to the parent's firing check. shoot registers the flame once on the under layer and
 * asks the game panel to test it as a polygon.
 */
package com.brivolix.objects.playerObject;

import com.badlogic.gdx.utils.Align;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.objects.baseObject.PolygonCallBack;
import com.brivolix.objects.playerBullet.FlamethrowerBullet;
import com.brivolix.screen.GameScreen;

/** 飞机的火焰枪 */
public class PlayerFireGun extends PlayerGun {
    private boolean initBullet;

    /** 闭合时间 */
    private float CLOSE_TIME = 15;
    /** 打开时间*/
    private float OPEN_TIME = 5;
    private float stateTime = 0;

    /**
     * Receives each target that launchPolygon reports in shoot and makes it take a hit from the
     * one shared flame bullet.
     */
    PolygonCallBack callBack = new PolygonCallBack() {
        @Override
        public void callBack(BaseCollision target) {
            target.doCollision(flamethrowerBullet);
        }
    };

    FlamethrowerBullet flamethrowerBullet;
    /** 是否张开 */
    private boolean open;

    /**
     * @param planePartBean        零件bean
     * @param baseObject           所附属的对象
     * @param angle                角度
     * @param offsetXValue         X轴偏移百分比
     * @param offsetYValue         Y轴偏移百分比
     */
    public PlayerFireGun(BaseObject baseObject, int planePartBean, float angle, float offsetXValue, float offsetYValue,
                         float speedRate, float damageRate) {
        super(baseObject, planePartBean, angle, offsetXValue, offsetYValue, speedRate, damageRate);
        flamethrowerBullet = new FlamethrowerBullet();
        flamethrowerBullet.initBullet(playerBulletBean.getDamage() * damageRate, 0, angle);

        // Example: a clock of 32 gives 32 % 20 = 12, which is past the open window, so the gun
        // starts closed with 7 already counted toward the 15-unit close. A clock of 3 starts it
        // open with the flame lit at once.
        stateTime = Weapon.getTime() % (OPEN_TIME + CLOSE_TIME);
        if (stateTime > OPEN_TIME) {
            stateTime = stateTime - OPEN_TIME;
            open = false;
        } else {
            open = true;
            flamethrowerBullet.open();
        }
    }


    @Override
    public void checkShoot(float delta, boolean hasTarget) {
        actState(delta);
        // The position is refreshed even while the flame is closed. offsetX and offsetY are
        // percentages of the owner's size.
        flamethrowerBullet.setPosition(baseObject.getX() + baseObject.getWidth() * offsetX / 100,
                baseObject.getY() + baseObject.getHeight() * offsetY / 100, Align.center);

        if (!open) {
            return;
        }
        super.checkShoot(delta, hasTarget);
    }

    @Override
    protected void shoot() {
        if (!initBullet) {
            GameScreen.getGamePanel().addPlayerUnderBullet(flamethrowerBullet);
            initBullet = true;
        }
        GameScreen.getGamePanel().launchPolygon(callBack, flamethrowerBullet);
    }

    /** 执行状态 */
    private void actState(float delta) {
        stateTime = stateTime + delta;
        if (open && soundInfo != null) {
            SoundManager.getInstance().onPlane8Firing(soundInfo.level);
        }
        // Each switch resets stateTime to 0 instead of carrying the excess over, so every phase
        // lasts at least its full length.
        if (open && stateTime >= OPEN_TIME) {
            open = false;
            stateTime = 0;
            flamethrowerBullet.close();
        } else if (!open && stateTime >= CLOSE_TIME) {
            if (soundInfo != null) {
                SoundManager.getInstance().onPlane8Ignite(soundInfo.level);
            }
            open = true;
            stateTime = 0;
            flamethrowerBullet.open();
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        flamethrowerBullet.removeBullet();
    }
}

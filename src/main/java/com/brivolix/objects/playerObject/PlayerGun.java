/*
 * Fires a pooled bullet from a point on its owner whenever checkShoot has gathered at least the
 * bean's interval and there is a target. Damage and speed are the bean's values times the gun's
 * rates. The spawn point is the owner's corner plus offsetX and offsetY percent of its width and
 * height. Bullets come from a Pool built once in the constructor, and each new bullet is handed
 * that pool; dispose clears it. A sound plays on each shot only when the owner is a PlayerPlane
 * and the bean's sound is nonzero.
 */
package com.brivolix.objects.playerObject;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.brivolix.assets.Assets;
import com.brivolix.loader.beans.PlayerBulletBean;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.objects.playerBullet.PlayerBullet;
import com.brivolix.objects.playerBullet.PlayerPapawBullet;
import com.brivolix.screen.GameScreen;

/**
 * A gun on a plane: fires the PlayerBulletBean's bullets every interval from its place on the
 * owner (offsets in percent of the owner's size) at its angle. Bubble shapes (27, 227) fire
 * PlayerPapawBullets.
 */
public class PlayerGun {
    protected BaseObject baseObject;
    protected PlayerBulletBean playerBulletBean;
    protected float angle;
    protected float offsetX, offsetY;
    protected float speedRate, damageRate;
    protected float interval;
    /**
     * Seconds gathered since the last shot, set back to 0 whenever a shot fires.
     */
    protected float time;
    protected SoundInfo soundInfo;
    protected Pool<PlayerBullet> pool;

    /** The shot sound: plane, level and sound type. */
    public static class SoundInfo {
        public int planeId, level, soundType;

        public SoundInfo(int planeId, int level, int soundType) {
            this.planeId = planeId;
            this.level = level;
            this.soundType = soundType;
        }
    }

    public PlayerGun(BaseObject baseObject, int planePartBean, float angle, float offsetXValue, float offsetYValue,
                     float speedRate, float damageRate) {
        this.baseObject = baseObject;
        this.playerBulletBean = Assets.instance.playerBulletBeans.get(planePartBean);
        this.angle = angle;
        this.offsetX = offsetXValue;
        this.offsetY = offsetYValue;
        this.speedRate = speedRate;
        this.damageRate = damageRate;
        this.interval = playerBulletBean.getInterval();
        // soundInfo stays null for non-player owners or a zero sound, and shoot tests for that
        // null before playing anything.
        if (playerBulletBean.getSound() != 0 && baseObject instanceof PlayerPlane) {
            PlayerPlane plane = (PlayerPlane) baseObject;
            soundInfo = new SoundInfo(plane.getPlaneId(), plane.getLevel(), playerBulletBean.getSound());
        }
        // Called last, because initPool reads playerBulletBean's shape, which must already be set.
        initPool();
    }

    protected void initPool() {
        final int shape = playerBulletBean.getShape();
        pool = new Pool<PlayerBullet>() {
            @Override
            protected PlayerBullet newObject() {
                // shape % 100 == 27 matches 27 and 227, as well as any other shape ending in 27.
                // Example: 227 % 100 = 27 gives a PlayerPapawBullet, while 206 % 100 = 6 gives a
                // plain PlayerBullet.
                PlayerBullet bullet = shape % 100 == 27 ? new PlayerPapawBullet() : new PlayerBullet();
                bullet.reset();
                // Inside the anonymous class, this is the Pool rather than the gun, so each bullet
                // is handed the pool it came from.
                bullet.setPool(this);
                return bullet;
            }
        };
    }

    /**
     * Counts the interval and fires once it has passed, while there is a target.
     */
    public void checkShoot(float delta, boolean hasTarget) {
        time += delta;
        // time keeps growing while there is no target, so the first frame that has one fires at
        // once. On a shot time drops to 0 rather than to time - interval, so the overshoot is
        // lost. Example: with an interval of 0.3 and frames of 0.2, the time goes 0.2, 0.4 and
        // fires, so shots come every 0.4 seconds.
        if (time >= interval && hasTarget) {
            time = 0;
            shoot();
        }
    }

    protected void shoot() {
        PlayerBullet bullet = pool.obtain();
        int shape = playerBulletBean.getShape();
        bullet.initBullet(playerBulletBean.getDamage() * damageRate, playerBulletBean.getSpeed() * speedRate, angle);
        bullet.initRegion(Assets.instance.game.findRegion("bullet" + shape), shape);
        // Example: an owner at x 100 with width 80 and offsetX 50 puts the bullet's centre at x
        // 140.
        bullet.setPosition(baseObject.getX() + baseObject.getWidth() * offsetX / 100,
                baseObject.getY() + baseObject.getHeight() * offsetY / 100, Align.center);
        GameScreen.getGamePanel().addPlayerBullet(bullet);
        if (soundInfo != null) {
            SoundManager.getInstance().onPlaneShoot(soundInfo.planeId, soundInfo.level, soundInfo.soundType);
        }
    }

    public PlayerBulletBean getPlayerBulletBean() {
        return playerBulletBean;
    }

    public void dispose() {
        // Clears only the idle bullets the pool holds; bullets already on the panel are not
        // touched.
        if (pool != null) pool.clear();
    }
}

/*
 * Moves pooled enemy bullets each frame: the base bullet moves first, then one steering mode runs,
 * then the optional scale and bounce effects, then the lifetime check. The steering mode is
 * tracking the player, shaking around a drifting heading, or the default accelerated turning. When
 * the lifetime runs out, the bullet can split into a fan of plain bullets before it removes
 * itself. Call initBullet first, then initEnemyBullet, because shake mode takes its base from the
 * rotation at that moment. Call initBulletEffects after those two. reset clears the effect flags
 * so a reused bullet starts with no effects.
 */
package com.brivolix.objects.EnemyBullet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.objects.Bullet;
import com.brivolix.screen.GameScreen;
import com.brivolix.unityUtils.boss.BulletEffects;

public class EnemyBullet extends Bullet {
    public enum State {none, track, shake, laser, area, spawnMob}
    protected State state;
    protected float time;

    protected float speedAccel, angleAccel;

    protected float stateSpeed, stateAngle;
    protected float angleVel;
    protected float totalRotate = 0;
    /**
     * Float.MAX_VALUE means the bullet never times out unless initEnemyBullet sets a duration.
     */
    protected float duration = Float.MAX_VALUE;
    protected float TRACK_TIME = 6f;
    /**
     * Caps the total degrees that tracking may turn. Values left over from a previous flight are
     * restored to 140 in initBullet.
     */
    protected float trackAngle = 140;

    protected SplitedBulletData splitedBulletData = new SplitedBulletData();
    protected ScaleData scaleData = new ScaleData();
    protected BounceBulletData bounceBulletData = new BounceBulletData();

    public EnemyBullet() {
        super(Assets.instance.game.findRegion("bullet1"), CollideAssets.enemyBullet);
    }

    /**
     * Clears the timers, the tracking budget and the steering state, so a bullet given no
     * initEnemyBullet call uses the default speed and turn branch.
     */
    public void initBullet(float damage, float speed, float angle) {
        super.initBullet(damage, speed, angle);
        time = 0;
        totalRotate = 0;
        trackAngle = 140;
        duration = Float.MAX_VALUE;
        state = null;
        add=false;
        info1 = -1;
    }

    public void act(float delta) {
        super.act(delta);

        if (state == EnemyBullet.State.track) {
            track(delta);
            actSpeed(delta);
        } else if (state == EnemyBullet.State.shake) {
            shake(delta);
            actSpeed(delta);
            actShakeAngle(delta);
        } else {
            actSpeed(delta);
            actAngle(delta);
        }

        if (scaleData.enabled) actScale(delta);

        if (bounceBulletData.enabled) actBounce(delta);

        // Time grows before the comparison, so expiry happens on the first frame where the total
        // passes duration. With duration 2 and delta 0.5, that is the fifth frame, at time 2.5.
        if ((time += delta) <= duration) return;

        onLifeTimeEnded();
        removeBullet();
    }

    /**
     * Mirrors the bullet's center back inside the visible bounds and reflects its heading. A side
     * wall turns rotation r into 180 - r, and the top or bottom turns it into -r. For example, x =
     * -5 with a left edge at 0 gives x = 5 and turns 30° into 150°.
     */
    private void actBounce(float delta) {
        if (bounceBulletData.bounceTimes >= bounceBulletData.totalBounceTimes) return;

        Rectangle visibleBounds = GameScreen.getGamePanel().getVisibleBounds();

        float x = super.getX(Align.center);
        float y = super.getY(Align.center);

        boolean bounce = false;
        if (x <= visibleBounds.x) {
            x = visibleBounds.x + (visibleBounds.x - x);
            setRotation(180f - getRotation());
            bounce = true;
        }
        if (x >= (visibleBounds.x + visibleBounds.width)) {
            float right = (visibleBounds.x + visibleBounds.width);
            x = right - (x - right);
            setRotation(180f - getRotation());
            bounce = true;
        }
        if (y >= (visibleBounds.y + visibleBounds.height)) {
            float top = (visibleBounds.y + visibleBounds.height);
            y = top - (y - top);
            setRotation(-getRotation());
            bounce = true;
        }
        if (y <= visibleBounds.y) {
            y = visibleBounds.y + (visibleBounds.y - y);
            setRotation(-getRotation());
            bounce = true;
        }

        // Counts bouncing frames, not walls, so hitting a corner spends only one bounce.
        if (bounce) bounceBulletData.bounceTimes++;
        super.setPosition(x, y, Align.center);
    }

    /**
     * Grows scale linearly and clamps it to the configured range. With from 1, to 2 and speed 0.5,
     * the full size is reached after 2 seconds and then holds.
     */
    private void actScale(float delta) {
        scaleData.scale += scaleData.scaleSpeed * delta;
        scaleData.scale = MathUtils.clamp(scaleData.scale, scaleData.fromScale, scaleData.toScale);
        setScale(scaleData.scale);
    }

    /**
     * Spreads count bullets evenly from fromAngle to toAngle relative to the current heading. With
     * count 3 and a range of -30 to 30, the step is 30, giving heading-30, heading and heading+30.
     * A count of 1 fires a single bullet at heading+fromAngle, and a count of 0 fires nothing.
     */
    protected void onLifeTimeEnded() {
        if (!splitedBulletData.enabled) return;

        int count = splitedBulletData.count;

        float fromAngle = splitedBulletData.fromAngle;
        float toAngle = splitedBulletData.toAngle;

        float deltaAngle = count <= 1 ? 0 : (toAngle - fromAngle) / (count - 1);
        // The fan is measured from rotationOffset plus rotation, so the split angles line up with
        // the bullet's actual heading.
        float originalAngle = this.rotationOffset + this.rotation;

        float startAngle = originalAngle + fromAngle;

        int skinId = splitedBulletData.skinId;

        for (int i = 0; i < count; i++) {

            EnemyBullet bullet = Pools.obtain(EnemyBullet.class);
            bullet.setShooterType(getShooterType());
            bullet.initBullet(1, splitedBulletData.speed, startAngle + deltaAngle * i);
            // Children get no acceleration, no turning, state none and a 99999 lifetime, so they
            // fly straight at a constant speed.
            bullet.initEnemyBullet(0,0,0, 99999, State.none,0,0);
            bullet.initRegion(Assets.instance.game.findRegion("bullet" + skinId), skinId);

            // Every child starts at this bullet's center.
            bullet.setPosition(getX(Align.center), getY(Align.center), Align.center);
            GameScreen.getGamePanel().addEnemyBullet(bullet);
        }
    }

    private void actSpeed(float delta) {
        speed += speedAccel * delta;
    }

    /**
     * Angular velocity grows by angleAccel, and the heading turns by that velocity.
     */
    private void actAngle(float delta) {
        angleVel += angleAccel * delta;
        rotateBy(angleVel * delta);
    }

    /**
     * In shake mode the acceleration turns the center of the oscillation rather than the bullet
     * itself.
     */
    private void actShakeAngle(float delta) {
        angleVel += angleAccel * delta;
        shakeBaseRotation += angleVel * delta;
    }

    /**
     * The center heading that shake swings around.
     */
    float shakeBaseRotation;
    /**
     * The swing direction: true turns counter-clockwise (rotation increasing).
     */
    boolean add;

    /**
     * Swings rotation between base - stateAngle and base + stateAngle at 80·stateSpeed degrees per
     * second. Crossing a limit snaps rotation back to it and reverses the direction. With
     * stateSpeed 1 and stateAngle 20, one full 40° sweep takes 0.5 s.
     */
    private void shake(float delta) {
        if (rotation > shakeBaseRotation + stateAngle) {
            add = false;
            setRotation(shakeBaseRotation + stateAngle);
        }
        if (rotation < shakeBaseRotation - stateAngle) {
            add = true;
            setRotation(shakeBaseRotation - stateAngle);
        }

        if (add) {
            setRotation(rotation + delta * 80f * stateSpeed);
        } else {
            setRotation(rotation - delta * 80f * stateSpeed);
        }


    }

    private void track(float delta) {

        if (totalRotate >= trackAngle) return;
        // Tracking stops once the turn budget is used up, and pauses while there is no player
        // plane.
        if (GameScreen.getGamePanel().getPlayerPlane() == null) return;

        float x = getX(Align.center);
        float y = getY(Align.center);
        float px = GameScreen.getGamePanel().getPlayerPlane().getX(Align.center);
        float py = GameScreen.getGamePanel().getPlayerPlane().getY(Align.center);

        // The bearing from the bullet's center to the player's center, in degrees.
        float angle = MathUtils.atan2(py - y, px - x) * MathUtils.radiansToDegrees;
        // signed angle difference to the player, normalized to [-180, 180)
        float angleDegree = ((angle - getRotation() + 360.0f + 180) % 360.0f - 180);

        // Scales the turn by speed and stateSpeed. With a 90° gap, speed 300, delta 1/60 and
        // stateSpeed 5, the turn is 1.5°. The clamp below then limits it to 2.5° for that frame.
        angleDegree *= (speed * delta / 300f * stateSpeed / 5);

        rotateBy(MathUtils.clamp(angleDegree, -150 * delta * speed / 300f, 150 * delta * speed / 300f));
        // Adds the absolute turn, so corrections in either direction use up the same budget.
        totalRotate += Math.abs(MathUtils.clamp(angleDegree, -150 * delta * speed / 300f, 150 * delta * speed / 300f));
    }

    /**
     * In shake mode, angle is the starting offset from the current heading and its absolute value
     * becomes the swing half-width. In track mode, a positive angle replaces the 140° budget.
     */
    public void initEnemyBullet(float speedAccel, float angleVel, float angleAccel,
                                float duration, State state,float stateSpeed,float angle) {
        this.speedAccel = speedAccel;
        this.angleVel = angleVel;
        this.angleAccel = angleAccel;
        this.duration = duration;
        this.state = state;
        this.stateSpeed=stateSpeed;
        this.stateAngle=angle;
        if (state == EnemyBullet.State.shake) {
            shakeBaseRotation = rotation;
            rotateBy(angle);
            System.out.println(angle);
            stateAngle=Math.abs(angle);
        }
        if(state == EnemyBullet.State.track&&angle>0)
        trackAngle=angle;

    }

    protected float info1 ;

    public void setInfo(float info1) {
        this.info1 = info1;
    }

    /**
     * Restores unit scale and switches off the split, scale and bounce effects so a reused bullet
     * does not keep them. The other fields stay until the init methods run.
     */
    @Override
    public void reset() {
        super.reset();
        setScale(1);
        splitedBulletData.enabled = false;
        scaleData.enabled = false;
        bounceBulletData.enabled = false;
        bounceBulletData.bounceTimes = 0;
    }

    /**
     * Copies only the enabled effects. Disabled ones keep the state that reset left, and a null
     * argument changes nothing.
     */
    public void initBulletEffects(BulletEffects be) {
        if (be == null) return;
        if (be.isSplitEnabled()) {
            splitedBulletData.enabled = true;
            splitedBulletData.fromAngle = be.getFromAngle();
            splitedBulletData.toAngle = be.getToAngle();
            splitedBulletData.speed = be.getSplitedBulletSpeed();
            splitedBulletData.count = be.getSplitedBulletCount();
            splitedBulletData.skinId = be.getSplitedBulletSkinId();
        }
        if (be.isRotationEnabled()) {
            rotationSpeed = be.getRotationSpeed();
        }
        if (be.isScaleEnabled()) {
            scaleData.enabled = true;
            scaleData.fromScale = be.getFromScale();
            scaleData.toScale = be.getToScale();
            scaleData.scaleSpeed = be.getScaleSpeed();

            // Scaling starts at fromScale.
            scaleData.scale = scaleData.fromScale;
        }
        if (be.isBounceEnabled()) {
            bounceBulletData.enabled = true;
            bounceBulletData.totalBounceTimes = be.getBounceTimes();
            bounceBulletData.bounceTimes = 0;
        }
    }

    static class SplitedBulletData {
        public boolean enabled;
        public float fromAngle;
        public float toAngle;
        public float speed;
        public int count;
        public int skinId;
    }

    static class BounceBulletData {
        public boolean enabled;
        public int bounceTimes;
        public int totalBounceTimes;
    }

    static class ScaleData {
        public boolean enabled;
        public float scale;
        public float fromScale;
        public float toScale;
        public float scaleSpeed;
    }
}

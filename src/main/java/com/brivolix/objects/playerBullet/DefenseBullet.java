/*
 * Orbiting shield bullet: initBullet anchors it to a PlayerPlane, and each act call changes its
 * radius, moves its angle along an eased curve and places it on a circle around the plane's
 * centre. absorb makes the radius shrink, and the bullet removes itself once the radius reaches 0.
 * Each hit plays a sound picked by the level given to setLevel. initBullet must run before act,
 * because act reads playerPlane.
 */
package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.Bullet;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.playerObject.PlayerPlane;

/**
 *  护盾环绕弹
 *  围绕 PlayerPlane 旋转 (init 设置 playerPlane 后即可求 act 中的坐标)
 */
public class DefenseBullet extends Bullet {
    private boolean absorbed;// 是否收回飞机身边
    PlayerPlane playerPlane;
    float angleWithBase;// 临时角度
    private float angleBase;// 基本角度
    private float rotationTime;// 仅在此类中使用，进行角度变化
    private static final float TOTAL_TIME = 1.5F; // 转一圈的时间
    private final static float ROTATION_ACCELERATION = 1920F;
    private float MAX_DISTANCE = 120;
    private float distance = 0;// 子弹相对于战机的距离，在此类中使用，进行距离变化
    private final static float ACCELERATE_TIME = 0.25F;
    private int level;// 子弹等级

    public DefenseBullet(){
        super(Assets.instance.game.findRegion("bullet42"), CollideAssets.playerBullet);
        // The collision box is a rectangle 28 wide and 34 tall, with its corner at (43, 43) in
        // local coordinates.
        polygon.setVertices(new float[]{43, 43, 43 + 28, 43, 43 + 28, 43 + 34, 43, 43 + 34});
    }

    /**
     *
     * @param damage 伤害
     * @param playerPlane 玩家飞机
     * @param angleOffset 初始角度
     */
    public void initBullet(float damage, PlayerPlane playerPlane, float angleOffset) {
        // act never calls super.act, so the base speed and angle stay unused; the position comes
        // only from the orbit math.
        super.initBullet(damage, 0, 0);
        this.playerPlane = playerPlane;
        angleBase = angleOffset;
        angleWithBase = angleOffset;
        // Starts on the plane's centre with distance 0, so it grows outward from the plane.
        setPosition(playerPlane.getX(Align.center), playerPlane.getY(Align.center), Align.center);
        distance = 0;
        absorbed = false;
        rotationTime = 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void act(float delta) {
        // 收回时比伸出时缩得更快，收回到战机处即移除
        if (absorbed) {
            // Retraction at 300 per second brings a full 120 radius back in 0.4 s. Math.max clamps
            // to exactly 0, so the equality check can fire.
            distance = Math.max(distance - 300F * delta, 0);
            if (distance == 0) removeBullet();
        } else {
            // Growth at 120 per second reaches MAX_DISTANCE (120) after 1 s, and the radius then
            // stays there.
            distance = Math.min(distance + 120F * delta, MAX_DISTANCE);
        }

        // 更新角度
        updateRotation(delta);
        // The +90 offset makes angle 0 point straight up (cos 90° = 0, sin 90° = 1), so a bullet
        // with offset 0 sits above the plane, while the sprite rotation uses the unshifted angle.
        setPosition(playerPlane.getX(Align.center) + MathUtils.cos((angleWithBase + 90) * MathUtils.degreesToRadians) * distance,
                playerPlane.getY(Align.center) + MathUtils.sin((angleWithBase + 90) * MathUtils.degreesToRadians) * distance, Align.center);
        setRotation(angleWithBase);
    }

    @Override
    public void doCollision(BaseCollision o) {
        super.doCollision(o);
        SoundManager.getInstance().onDefenseBulletHit(level);
    }

    private void updateRotation(float delta) {
        rotationTime +=  delta;// 匀速增长
        // Wrapping keeps rotationTime in [0, 1.5), so each lap starts again from angleBase.
        rotationTime %= TOTAL_TIME;
        // 设置角度为 360 营造角速度增长感。
        angleWithBase = angleBase + Interpolation.pow2.apply(rotationTime / TOTAL_TIME) * 360;
        // Folding by 360 keeps the stored angle within one turn.
        angleWithBase %= 360;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void reset() {
        super.reset();
    }

    public boolean isAbsorbed() {
        return absorbed;
    }

    public void absorb() {
        absorbed = true;
    }
}

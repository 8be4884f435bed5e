/*
 * Fires a continuous beam that is rebuilt on every frame that has a target. The constructor turns
 * the gun level and bullet shape into a skin level string, builds a normal or lightning
 * LaserBullet, picks its draw layer and reads the beam width from LASER_WIDTHS. In checkShoot,
 * beginLaunchLaser first clears the hit state shared with callBack. A sweep of parallel ray pairs
 * across the beam width then lets callBack record the nearest blocking target, shortening
 * laserLength, and the smallest hit offset of every target a ray crossed. The bullet is then
 * stretched and rotated to match. shoot applies damage from that state: to every recorded plane
 * when the beam pierces, otherwise only to the nearest one.
 */
package com.brivolix.objects.playerObject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.assets.CollideAssets;
import com.brivolix.handle.CollideHandle;
import com.brivolix.managers.SoundManager;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.objects.baseObject.BasePlane;
import com.brivolix.objects.baseObject.LaserCallBack;
import com.brivolix.objects.playerBullet.LaserBullet;
import com.brivolix.objects.playerBullet.LaserLightingBullet;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.IntObjPair;

/** 玩家的激光枪 */
public class PlayerLaserGun extends PlayerGun {
    /**
     * Each row is chosen by animation skin number minus one, and each column by the width index
     * from initLaserWidth. For example, row 3, column 2 gives a width of 23. The row at index 8
     * has 15 entries so that full-level skins can use indices 0 to 14.
     */
    public static float[][] LASER_WIDTHS = {
        {8, 15, 22, 26, 31, 39, 46, 51},
        {20, 20, 20, 20, 20, 20, 20, 20},
        {20, 20, 20, 20, 20, 20, 20, 20},
        {8, 15, 23, 25, 30, 33, 37, 42},
        {8, 11, 14, 22, 26, 32, 40, 45},
        {7, 12, 14, 16, 19, 21, 23, 39},
        {7, 12, 14, 16, 19, 21, 23, 39},
        {5, 10, 15, 22, 25, 999, 999, 999},
        {5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 31},
        {249, 253, 261, 270, 272},
        {5},
        {5}
    };

    /**
     * Skins in this set keep their own level string for gun levels 1 to 14 and "max" for 99. Skins
     * in the single-level set always use level "1".
     */
    public static final IntSet FULL_LEVEL_LASER_SKIN_IDS = new IntSet(); // 支持满级设置的激光
    public static final IntSet SINGLE_LEVEL_LASER_SKIN_IDS = new IntSet(); // 只支持单级设置的激光

    static {
        FULL_LEVEL_LASER_SKIN_IDS.add(9);
        FULL_LEVEL_LASER_SKIN_IDS.add(209);

        SINGLE_LEVEL_LASER_SKIN_IDS.add(11);
        SINGLE_LEVEL_LASER_SKIN_IDS.add(12);
        SINGLE_LEVEL_LASER_SKIN_IDS.add(211);
        SINGLE_LEVEL_LASER_SKIN_IDS.add(212);
    }

    /** 绘制在下层的激光 */
    private static final int[] UNDER_LASER_SKINS = {6, 7, 206, 207};

    private static final int PLANE_10_LASER_SKIN = 10;
    /** 目标对象 */
    private BaseCollision targetObject = null;
    /**
     * Holds each target crossed by any ray in the current sweep, with its smallest hit offset. The
     * values come from the Pools allocator and are returned to it in beginLaunchLaser.
     */
    private ObjectMap<BaseCollision, CollideHandle.PointWithOffset> targetObjects = new ObjectMap<>();
    /** 是否初始化激光 */
    private boolean initLaser = false;
    /** 是否可穿透 */
    private boolean through;
    /** 子弹 */
    protected LaserBullet laserBullet;
    /** 是否绘制在下层 */
    private boolean isUnder;
    /** 激光的长度 */
    private float laserLength;
    /** 激光的宽度 */
    private float laserWidth;

    protected final Vector2 tmpStartPosition = new Vector2();
    /** 碰撞回调 */
    private LaserCallBack callBack = new LaserCallBack() {
        @Override
        public void callBack(BaseCollision target, ObjectMap<BaseCollision, CollideHandle.PointWithOffset> lineCheckCollisions, float x, float y, float offset) {
            // A target that blocks the beam becomes the nearest target if it lies within 5 units
            // beyond the current length. For example, with laserLength 300, a hit at 303 still
            // wins and sets the length to 303.
            if (target != null && target.touchAnother(laserBullet)) {
                if (offset < laserLength + 5) {
                    targetObject = target;
                    laserLength = offset;
                }

            }

            // Merges this ray's crossings into targetObjects, keeping the smaller offset when
            // several rays hit the same target. A new target gets a pooled copy so the stored
            // point belongs to this gun.
            if (lineCheckCollisions != null) {
                for (ObjectMap.Entry<BaseCollision, CollideHandle.PointWithOffset> entry : lineCheckCollisions) {
                    CollideHandle.PointWithOffset pointWithOffset = targetObjects.get(entry.key);
                    if (pointWithOffset == null) {
                        CollideHandle.PointWithOffset tmp = Pools.obtain(CollideHandle.PointWithOffset.class);
                        tmp.set(entry.value);
                        targetObjects.put(entry.key, tmp);
                        continue;
                    }
                    if (pointWithOffset.offset > entry.value.offset) {
                        pointWithOffset.set(entry.value);
                    }
                }
            }
        }
    };

    /**
     * 激光枪
     * @param baseObject           所附属的对象
     * @param planePartBean        零件bean
     * @param angle                角度
     * @param offsetXValue         X轴偏移百分比
     * @param offsetYValue         Y轴偏移百分比
     * @param through              是否穿透
     * @param lighting             是否为闪电形状
     */
    public PlayerLaserGun(BaseObject baseObject, int planePartBean, float angle, float offsetXValue, float offsetYValue,
                          float speedRate, float damageRate, int gunLevel, boolean through, boolean lighting) {
        super(baseObject, planePartBean, angle, offsetXValue, offsetYValue, speedRate, damageRate);

        this.through = through;
        // The level string is computed before the bullet is built because it selects the bullet's
        // skin and, through the animation name, the beam width.
        String skinLevel = getLaserLevel(gunLevel, playerBulletBean.getShape());
        if (lighting) {
            laserBullet = new LaserLightingBullet(playerBulletBean.getShape(), skinLevel, interval);
        } else {
            laserBullet = createNormalLaser(skinLevel);
        }

        isUnder = false;
        // Shapes listed in UNDER_LASER_SKINS make checkShoot add the beam to the panel's
        // under-bullet layer instead of the normal one.
        for (int id : UNDER_LASER_SKINS) {
            if (playerBulletBean.getShape() == id) {
                isUnder = true;
                break;
            }
        }

        // The width is read from the name of the laser's current animation, so that name must be a
        // level string such as "3" or "max".
        initLaserWidth(playerBulletBean.getShape(), laserBullet.getLaser().currentAni().getName());
        laserBullet.initBullet(playerBulletBean.getDamage() * damageRate, playerBulletBean.getSpeed() * speedRate, angle);
    }

    protected LaserBullet createNormalLaser(String laserSkinLevel) {
        return new LaserBullet(playerBulletBean.getShape(), laserSkinLevel);
    }

    /**
     * 获取激光等级："1"至"14"或"max"
     */
    protected String getLaserLevel(int gunLevel, int laserSkin) {
        // Checks run in order: single-level skins first, then full-level skins for levels 1 to 14
        // or 99. Everything else falls through to the shared switch.
        if (SINGLE_LEVEL_LASER_SKIN_IDS.contains(laserSkin)) {
            return "1";
        }
        if (FULL_LEVEL_LASER_SKIN_IDS.contains(laserSkin)) {
            if (gunLevel >= 1 && gunLevel <= 14) {
                return String.valueOf(gunLevel);
            } else if (gunLevel == 99) {
                return "max";
            }
        }
        // Two gun levels share each skin level. For example, 6 gives "3" and 99 gives "max", while
        // 1, 2 and any unlisted level give "1".
        switch (gunLevel) {
            case 99:
                return "max";
            case 3:
            case 4:
                return "2";
            case 5:
            case 6:
                return "3";
            case 7:
            case 8:
                return "4";
            case 9:
            case 10:
                return "5";
            case 11:
            case 12:
                return "6";
            case 13:
            case 14:
                return "7";
            default:
                return "1";
        }
    }

    /**
     * The starting value of 20 is always overwritten at the end of this method.
     */
    protected void initLaserWidth(int bulletShape, String skin) {
        laserWidth = 20;
        final int widthIndex;
        if (FULL_LEVEL_LASER_SKIN_IDS.contains(bulletShape)) {
            // Full-level skins map "n" to column n - 1 and "max" to column 14. A non-numeric name
            // other than "max" makes parseInt throw NumberFormatException.
            widthIndex = skin.equals("max") ? 14 : Integer.parseInt(skin) - 1;
        } else {
            switch (skin) {
                case "1":
                    widthIndex = 0;
                    break;
                case "2":
                    widthIndex = 1;
                    break;
                case "3":
                    widthIndex = 2;
                    break;
                case "4":
                    widthIndex = 3;
                    break;
                case "5":
                    widthIndex = 4;
                    break;
                case "6":
                    widthIndex = 5;
                    break;
                case "7":
                    widthIndex = 6;
                    break;
                case "max":
                    widthIndex = 7;
                    break;
                default:
                    widthIndex = 0;
                    break;
            }
        }
        IntObjPair animationSkin = LaserBullet.LASER_ANIMATION_SKIN_MAP.get(bulletShape);
        // A shape found in LASER_ANIMATION_SKIN_MAP uses the mapped animation number for its row;
        // any other shape uses the shape itself. Both are converted to a zero-based row.
        int laserSkin = animationSkin == null ? bulletShape - 1 : animationSkin.num - 1;
        laserWidth = LASER_WIDTHS[laserSkin][widthIndex];
    }

    /** 开始发射子弹时执行 */
    private void beginLaunchLaser() {
        targetObject = null;
        Pool<CollideHandle.PointWithOffset> allocator = Pools.get(CollideHandle.PointWithOffset.class);
        // Pooled points from the previous sweep are freed before the map is cleared; clearing
        // first would lose them without returning them to the pool.
        for (CollideHandle.PointWithOffset pointWithOffset : targetObjects.values()) {
            allocator.free(pointWithOffset);
        }
        targetObjects.clear();
        Rectangle rectangle = GameScreen.getGamePanel().getVisibleBounds();
        // Width plus height is never shorter than the visible area's diagonal, so this starting
        // length reaches past any on-screen target.
        laserLength = rectangle.width + rectangle.height;
    }
    /** 结束发射子弹时执行 */
    private void endLaunchLaser() {
    }

    @Override
    public void checkShoot(float delta, boolean hasTarget) {
        super.checkShoot(delta, hasTarget);
        if (hasTarget) {
            // The bullet is added to the panel only once and is then just shown or hidden on each
            // frame.
            if (!initLaser) {
                if (isUnder) {
                    GameScreen.getGamePanel().addPlayerUnderBullet(laserBullet);
                } else {
                    GameScreen.getGamePanel().addPlayerBullet(laserBullet);
                }
                initLaser = true;
            }

            laserBullet.setVisible(true);
            if (soundInfo != null) {
                SoundManager.getInstance().onPlaneShoot(soundInfo.planeId, soundInfo.level, soundInfo.soundType);
            }

            Vector2 startPosition = getStartPos();
            float startX = startPosition.x;
            float startY = startPosition.y;
            Rectangle rectangle = GameScreen.getGamePanel().getVisibleBounds();
            float length = rectangle.width + rectangle.height;

            float endX = MathUtils.cos(angle * MathUtils.degreesToRadians) * length + startX;
            float endY = MathUtils.sin(angle * MathUtils.degreesToRadians) * length + startY;

            //垂直的offset
            float laserVelRadians = MathUtils.atan2(endY - startY, endX - startX);
            // The perpendicular direction is the beam angle minus 90 degrees. Rays are cast in
            // mirrored pairs at the current offset on each side of the centre line.
            float verticalVelRadians = laserVelRadians - MathUtils.PI / 2;
            float offsetDistance = getLaserWidth() / 2;
            float stepDistance = 10;
            float lineOffsetX, lineOffsetY;
            beginLaunchLaser();
            // The offset starts at half the width and steps down by 10 while it stays above 0. For
            // example, a width of 23 casts rays at ±11.5 and ±1.5 (four rays), while a width of 20
            // casts only ±10.
            while (offsetDistance > 0) {
                lineOffsetX = MathUtils.cos(verticalVelRadians) * offsetDistance;
                lineOffsetY = MathUtils.sin(verticalVelRadians) * offsetDistance;

                //两根线的offset
                GameScreen.getGamePanel().launchLaser(callBack, startX + lineOffsetX, startY + lineOffsetY, endX + lineOffsetX, endY + lineOffsetY, CollideAssets.playerBullet);
                GameScreen.getGamePanel().launchLaser(callBack, startX - lineOffsetX, startY - lineOffsetY, endX - lineOffsetX, endY - lineOffsetY, CollideAssets.playerBullet);

                offsetDistance = offsetDistance - stepDistance;
            }

            endLaunchLaser();

            // Skin 5 is mirrored horizontally when the gun sits on the right half of its owner.
            if (laserBullet.getSkin() == 5) {
                laserBullet.setFlipX(offsetX > 50);
            }
            laserBullet.setPosition(startX, startY);
            laserBullet.setRotation(angle);
            // A piercing beam is always drawn at full length. Otherwise it stops at the nearest
            // blocker that callBack found.
            if (through) {
                laserBullet.setWidth(length);
            } else {
                laserBullet.setWidth(laserLength);
            }

        } else {
            laserBullet.setVisible(false);
        }
    }

    protected Vector2 getStartPos() {
        // This fills and returns the shared tmpStartPosition, so a caller must read it before the
        // next call overwrites it.
        tmpStartPosition.x = baseObject.getX() + baseObject.getWidth() * offsetX / 100;
        tmpStartPosition.y = baseObject.getY() + baseObject.getHeight() * offsetY / 100;
        return tmpStartPosition;
    }

    protected float getLaserWidth() {
        return laserWidth;
    }

    @Override
    protected void shoot() {
        if (through) {
            if (targetObjects == null) {
                return;
            }
            // Only live BasePlane targets are hit, and each side's collision is gated by its own
            // touchAnother check.
            for (ObjectMap.Entry<BaseCollision, CollideHandle.PointWithOffset> entry : targetObjects) {
                BaseCollision target = entry.key;
                if (!target.alive) {
                    continue;
                }

                if (target instanceof BasePlane) {
                    if (target.touchAnother(laserBullet)) {
                        laserBullet.doCollision(target);
                        laserBullet.showLaserHit(target, entry.value);
                    }

                    if (laserBullet.touchAnother(target)) {
                        target.doCollision(laserBullet);
                    }
                }
            }
        } else {
            // Without piercing, only the nearest blocker from the last sweep takes damage, and
            // both sides' collisions are applied without a touch check.
            if (targetObject == null) {
                return;
            }
            if (!targetObject.alive) {
                return;
            }
            if (targetObject instanceof BasePlane) {
                laserBullet.doCollision(targetObject);
                targetObject.doCollision(laserBullet);
            }
        }
    }

    @Override
    protected void initPool() {

    }

    @Override
    public void dispose() {
        super.dispose();
        laserBullet.removeBullet();
    }
}

/*
 * Pairs each battle object's own category with a mask of the categories it collides with. The
 * masks are symmetric: player and enemy, player and enemy bullet, enemy and player bullet. Bullets
 * never hit bullets.
 */
package com.brivolix.assets;

import com.brivolix.collisionUtils.CollideType;

/**
 * The collision types of the battle's objects.
 */
public class CollideAssets {
    public static CollideType player = new CollideType(CollideType.PLAYER, CollideType.ENEMY | CollideType.ENEMY_BULLET);
    public static CollideType enemy = new CollideType(CollideType.ENEMY, CollideType.PLAYER | CollideType.PLAYER_BULLET);
    public static CollideType playerBullet = new CollideType(CollideType.PLAYER_BULLET, CollideType.ENEMY);
    public static CollideType enemyBullet = new CollideType(CollideType.ENEMY_BULLET, CollideType.PLAYER);
}

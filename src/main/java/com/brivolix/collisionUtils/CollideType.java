/*
 * Pairs a bit category with a mask of the categories it strikes, and hits checks one direction
 * only: mask ENEMY | ENEMY_BULLET (2 | 8 = 10) hits ENEMY.
 */
package com.brivolix.collisionUtils;

/**
 * A collision category and the categories it collides with.
 */
public class CollideType {
    public static final int PLAYER = 1, ENEMY = 2, PLAYER_BULLET = 4, ENEMY_BULLET = 8;
    public final int category;
    public final int mask;

    public CollideType(int category, int mask) {
        this.category = category;
        this.mask = mask;
    }

    public boolean hits(CollideType other) {
        return other != null && (mask & other.category) != 0;
    }
}

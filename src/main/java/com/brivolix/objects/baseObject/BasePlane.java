/*
 * Gives planes hit points and contact damage. Each collision subtracts the other plane's or
 * bullet's damage. Falling to zero hit points calls dead, which by default removes the plane from
 * the game panel.
 */
package com.brivolix.objects.baseObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.objects.Bullet;
import com.brivolix.screen.GameScreen;

public class BasePlane extends BaseCollision {
    protected float hitPoint = 1;
    public int damage = 1;

    public BasePlane(TextureRegion region, Polygon polygon, CollideType type,
                     float hp, int damage) {
        super(region, polygon, type);
        this.hitPoint = hp;
        this.damage = damage;
    }

    public BasePlane(TextureRegion region, CollideType type,
                     float hp, int damage) {
        super(region, type);
        this.hitPoint = hp;
        this.damage = damage;
    }


    /**
     * Runs the base collision handling before applying damage.
     */
    public void doCollision(BaseCollision other) {
        super.doCollision(other);
        enemyHit(other);
    }

    /*
    Takes damage from a colliding plane or bullet; returns true if damage was applied.
  */
    protected boolean enemyHit(BaseCollision other) {
        if (other instanceof BasePlane) {
            bloodLoss(((BasePlane) other).damage);
            return true;
        } else if (other instanceof Bullet) {
            bloodLoss(((Bullet) other).damage);
            return true;
        }
        return false;
    }

    /**
     * Clamps hit points at zero before dead runs. For example, 3 hit points hit for 5 gives -2,
     * which is set to 0.
     */
    public void bloodLoss(float damage) {
        hitPoint -= damage;

        if (hitPoint <= 0) {
            hitPoint = 0;
            dead();
        }
    }

    protected void dead() {
        removeThis();
    }

    protected void removeThis() {
        GameScreen.getGamePanel().removeObject(this);
    }

    /**
     * Returns a zero offset and a heading of rotation + 90 for every id.
     */
    public float[] getLauncherById(int id) {

        return new float[]{0, 0, getRotation() + 90f};
    }

    public float getLauncherAngle(int id) {
        return getRotation() + 90f;
    }

    public float getHitPoint() {
        return hitPoint;
    }

    /**
     * The default shooter type is 0.
     */
    public int getShooterType() {
        return 0;
    }
}

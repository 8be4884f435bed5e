/*
 * Lets a laser gun blink on a schedule read from the bullet's extra string in the form
 * "open;close". For example, "2;3" gives 2 units on and 3 off over a 5-unit cycle, started from
 * Weapon.getTime(). While the gun is closed, checkShoot reports no target to the parent, so the
 * beam is hidden and no sweep runs.
 */
package com.brivolix.objects.playerObject;

import com.brivolix.objects.baseObject.BaseObject;

public class PlayerOpenLaserGun extends PlayerLaserGun {

    private final float openTime;
    private final float closeTime;

    private float stateTime;
    private boolean open;

    public PlayerOpenLaserGun(BaseObject baseObject, int planePartBean, float angle, float offsetXValue, float offsetYValue,
                              float speedRate, float damageRate, int gunLevel, boolean through, boolean lighting) {
        super(baseObject, planePartBean, angle, offsetXValue, offsetYValue, speedRate, damageRate, gunLevel, through, lighting);

        // Both fields must be present and numeric. Otherwise the array lookup or Float.parseFloat
        // throws and the gun is never built.
        String[] cfg = playerBulletBean.getExtra().split("\\;");
        openTime = Float.parseFloat(cfg[0]);
        closeTime = Float.parseFloat(cfg[1]);

        stateTime = Weapon.getTime() % (openTime + closeTime);
        if (stateTime > openTime) {
            stateTime = stateTime - openTime;
            open = false;
        } else {
            open = true;
        }
    }

    @Override
    public void checkShoot(float delta, boolean hasTarget) {
        actState(delta);
        hasTarget = hasTarget && open;
        super.checkShoot(delta, hasTarget);
    }

    /** 执行状态 */
    private void actState(float delta) {
        stateTime = stateTime + delta;
        if (open && stateTime >= openTime) {
            open = false;
            stateTime = 0;
        } else if (!open && stateTime >= closeTime) {
            open = true;
            stateTime = 0;
        }
    }

}

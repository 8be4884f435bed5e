package com.brivolix.animations.qianghoubeiji;

/**
 * A hit spark of plane 4's bullets; its skin ("1" or "2") follows the bullet's skin.
 */
public class Plane4MobHit extends MobHit {
    public Plane4MobHit() {
        super(null);
    }
}

package com.brivolix.animations.qianghoubeiji;

/**
 * The spark of a hit on a shield.
 */
public class ShieldHit extends MobHit {
    public ShieldHit() {
        super("shield");
    }
}

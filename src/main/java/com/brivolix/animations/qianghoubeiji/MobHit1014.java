package com.brivolix.animations.qianghoubeiji;

/**
 * A hit spark of the 1014-1016 bullets.
 */
public class MobHit1014 extends MobHit {
    public MobHit1014() {
        super("1014");
    }
}

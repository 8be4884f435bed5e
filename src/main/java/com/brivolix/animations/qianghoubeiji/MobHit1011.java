package com.brivolix.animations.qianghoubeiji;

/**
 * A hit spark of the 1011-1013 bullets.
 */
public class MobHit1011 extends MobHit {
    public MobHit1011() {
        super("1011");
    }
}

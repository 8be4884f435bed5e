package com.brivolix.animations.qianghoubeiji;

/**
 * A hit spark of the 1008-1010 bullets.
 */
public class MobHit1008 extends MobHit {
    public MobHit1008() {
        super("1008");
    }
}

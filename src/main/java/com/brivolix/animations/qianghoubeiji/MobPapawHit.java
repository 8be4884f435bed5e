package com.brivolix.animations.qianghoubeiji;

/**
 * The burst of a bubble: it plays by itself as it comes from the pool, in bubble skin "1" unless
 * given another.
 */
public class MobPapawHit extends MobHit {
    public MobPapawHit() {
        super("1");
    }

    @Override
    public void reset() {
        super.reset();
        setAnimation(0, "animation", false);
    }
}

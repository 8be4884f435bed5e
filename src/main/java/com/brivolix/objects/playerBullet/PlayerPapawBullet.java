/*
 * Bubble bullet that spawns at one tenth scale. On its first act it grows to a random scale,
 * drifts sideways and gets a randomised speed. It draws only its light sprite when one exists and
 * falls back to base drawing otherwise. Its hit effect is a MobPapawHit whose skin comes from
 * MOB_HIT_SKIN.
 */
package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.animations.qianghoubeiji.MobHit;
import com.brivolix.animations.qianghoubeiji.MobPapawHit;
import com.brivolix.assets.Assets;
import com.brivolix.objects.baseObject.BaseCollision;

public class PlayerPapawBullet extends PlayerBullet {
    private boolean start;
    private final float offsetX;

    public PlayerPapawBullet(){
        offsetX = 20;
    }

    private static final IntMap<String> MOB_HIT_SKIN = new IntMap<>();
    static {
        // key & bullet skin; value & hit skin
        MOB_HIT_SKIN.put(27, "1");
        MOB_HIT_SKIN.put(227, "2");
    }

    @Override
    public void initBullet(float damage, float speed, float angle) {
        super.initBullet(damage, speed, angle);
        // Clearing start makes a pooled instance run initPapaw again on its next act.
        start = false;
    }

    @Override
    public void initRegion(TextureRegion textureRegion, int skin) {
        // The passed region is ignored; the region is looked up as "bullet" plus the skin number.
        super.initRegion(Assets.instance.game.findRegion("bullet" + skin), skin);
        setScale(0.1f);
    }

    @Override
    public void act(float delta) {
        if(!start){
            // This runs on the first act, after initBullet has set speed, because the action
            // durations divide by speed.
            initPapaw();
            start = true;
        }
        super.act(delta);
    }

    private void initPapaw() {
        float scale = MathUtils.random(0.6f,1f);
        // The duration is offsetX / speed × 5, so speed 400 gives 20 / 400 × 5 = 0.25 s for both
        // the scaling and the drift.
        addAction(Actions.scaleTo(scale,scale,offsetX / speed * 5f));
        addAction(Actions.moveBy(MathUtils.random(-offsetX,offsetX),0,offsetX / speed * 5f));
        // Speed is scaled by 0.7–1.2 only after the durations are computed, so the timings use the
        // unscaled speed.
        speed *= MathUtils.random(0.7f,1.2f);
    }

    @Override
    public void lightDraw(Batch batch, float parentAlpha) {
        if(light != null){
            light.setScale(getScaleX(),getScaleY());
            // The light rises with scale by lerp(0, 35, scaleY): 3.5 at scale 0.1 and 35 at scale
            // 1.
            light.setPosition(getX(Align.center),getY(Align.center) + MathUtils.lerp(0,35,getScaleY()));
            light.setRotation(getRotation() + rotationOffset);
            light.draw(batch,parentAlpha);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The texture is drawn only when there is no light, so bullets with lights show just the
        // light.
        if(light==null)
            super.draw(batch, parentAlpha);
    }

    @Override
    public void doCollision(BaseCollision o) {
        super.doCollision(o);
    }

    @Override
    protected MobHit getMobHit(BaseCollision o) {
        // Unlike the parent, this path sets no animation and gives shields no ShieldHit.
        MobHit mobHit = Pools.obtain(MobPapawHit.class);
        mobHit.setSkin(updateHitName());
        mobHit.setRotation(MathUtils.random(360f));
        return mobHit;
    }

    @Override
    protected String updateHitName() {
        // Skin 27 maps to "1" and 227 to "2"; any other skin defaults to "1".
        return MOB_HIT_SKIN.get(skin,"1");
    }
}

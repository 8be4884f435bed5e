/*
 * Black-hole bullet with zero damage whose touchAnother always returns false; its doCollision
 * captures up to maxNum MobPlanes and turns off their collisions. Each act pulls every living
 * captured mob a tenth of the way toward the bullet centre and adds the bullet's own movement for
 * the frame. A mob is killed once its step lands within 1 unit of its previous paralysis point.
 * The bullet shrinks as kills accumulate and sends a shader message with its stage centre and
 * radius. After maxNum kills it removes itself, and removeBullet kills any captives still held.
 */
package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.gameGroup.GamePanel;
import com.brivolix.objects.Bullet;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.mobObject.MobPlane;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.zlibgdx.BaseAnimation;
import com.brivolix.utils.zlibgdx.ZShaderMessage;

/**
 * 黑洞子弹
 * 最多吸入 maxNum 个怪，被吸入的怪逐渐被拉向子弹中心并死亡
 */
public class PlayerHoleBullet extends Bullet {
    Array<MobPlane> capturedMobs = new Array<>();// 已吸入的怪
    Vector2 v = new Vector2();// 复用的 Vector2
    private static int maxNum = 4;// 最多吸入敌人数量
    private int inNum;// 已吸入敌人的数量
    private int deadNum;// 被吸入后死亡的数量
    BaseAnimation baseAnimation;
    public PlayerHoleBullet() {
        super(Assets.instance.game.findRegion("bullet1"), CollideAssets.playerBullet);
        damage = 0;
        baseAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/plane10_ult.json", SkeletonData.class));
        baseAnimation.setAnimation(0, "animation", true);
        noDrawTexture = true;
    }

    @Override
    public boolean touchAnother(BaseCollision o) {
        return false;
    }

    @Override
    public void doCollision(BaseCollision o) {
        // The check is by identity and rejects duplicates and any capture once maxNum is reached.
        if(o instanceof  MobPlane && inNum < maxNum && !capturedMobs.contains((MobPlane) o,true)){
            inNum++;
            capturedMobs.add((MobPlane) o);
            o.canTouch = false;// 被吸入的怪不再响应碰撞
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // 子弹可动，可吸人
        for(MobPlane mobPlane : capturedMobs) {
            if(!mobPlane.alive){
                continue;
            }
            // x0 = mob + (bullet − mob) / 10; with the bullet at 100 and the mob at 0, x0 = 10.
            float x0 = (getX(Align.center) - mobPlane.getX(Align.center));
            x0 /= 10;
            x0 += mobPlane.getX(Align.center);
            float y0 = (getY(Align.center) - mobPlane.getY(Align.center));
            y0 /= 10;
            y0 += mobPlane.getY(Align.center);
            // The Manhattan distance between the new step point and last frame's paralysis point
            // is below 1, so the mob has stopped moving noticeably and is killed.
            if(Math.abs(x0 - mobPlane.getParalysisX()) + Math.abs(y0 - mobPlane.getParalysisY()) < 1) {
                mobPlane.goDie();
                deadNum++;
            } else {
                // Adding the bullet's own displacement for this frame lets captured mobs follow a
                // moving hole.
                mobPlane.setParalysis(true,x0 + speed * delta * MathUtils.cos(rotation * MathUtils.degreesToRadians),
                        y0 + speed * delta * MathUtils.sin(rotation * MathUtils.degreesToRadians));
            }
        }
        baseAnimation.act(delta);
        // The scale is the fraction not yet killed: 4 captured with 1 dead gives 0.75.
        setScale((float) (maxNum - deadNum)/maxNum);
        baseAnimation.setScale(getScaleX(),getScaleY());
        if(deadNum < maxNum) {
            // The reused vector converts the local origin to stage coordinates for the shader.
            v = localToStageCoordinates(v.set(originX, originY));
            GamePanel gamePanel = GameScreen.getGamePanel();
            gamePanel.sendMessage(new ZShaderMessage("1",
                    new String[]{"center", "radius"}, new float[][]{{v.x, v.y}, {(float)(maxNum - deadNum)*100 / maxNum + 50}}));// 满血 150
        }else {
            removeBullet();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        baseAnimation.setPosition(getX(Align.center),getY(Align.center));
        baseAnimation.draw(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void removeBullet() {
        // Killing the remaining captives leaves no mob paralysed and untouchable after the hole is
        // gone.
        for(MobPlane mobPlane : capturedMobs){
            mobPlane.goDie();
        }
        super.removeBullet();
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the counters and the list lets a pooled instance capture afresh.
        inNum = deadNum = 0;
        capturedMobs.clear();
    }
}

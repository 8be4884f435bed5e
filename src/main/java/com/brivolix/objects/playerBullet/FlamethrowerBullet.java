package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * The flame of a flamethrower: its polygon is the flame's area, a cone in front of its centre.
 * The gun moves it, opens and closes it and casts its polygon; it is never spent on a hit and the
 * panel's own collisions pass it by.
 */
public class FlamethrowerBullet extends PlayerBullet {
    public static final float LENGTH = 260, HALF_WIDTH = 60;
    private final BaseAnimation flame;

    public FlamethrowerBullet() {
        reset();
        noDrawTexture = true;
        float x = getWidth() / 2, y = getHeight() / 2;
        polygon.setVertices(new float[]{x, y - 15, x + LENGTH, y - HALF_WIDTH, x + LENGTH, y + HALF_WIDTH, x, y + 15});
        flame = new BaseAnimation(Assets.instance.assetManager.get("animations/flame.json", SkeletonData.class));
        close();
    }

    @Override
    public void initBullet(float damage, float speed, float angle) {
        super.initBullet(damage, speed, angle);
        canTouch = false;
    }

    public void open() {
        setVisible(true);
        flame.setAnimation(0, "open", true);
    }

    public void close() {
        setVisible(false);
        flame.setAnimation(0, "close", false);
    }

    @Override
    public void doCollision(BaseCollision o) {
    }

    @Override
    public void act(float delta) {
        flame.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        flame.setPosition(getX(Align.center), getY(Align.center));
        flame.setRotation(getRotation());
        flame.draw(batch, parentAlpha);
    }
}

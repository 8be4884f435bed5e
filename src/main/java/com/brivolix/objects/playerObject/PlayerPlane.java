package com.brivolix.objects.playerObject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.brivolix.assets.Assets;
import com.brivolix.assets.CollideAssets;
import com.brivolix.loader.beans.PlaneBean;
import com.brivolix.objects.baseObject.BasePlane;
import com.brivolix.screen.GameScreen;

/**
 * The player's plane: built for a plane and one of its skins, with that skin's guns. It follows
 * the player's drag inside the visible bounds and gives every gun its turn each frame.
 */
public class PlayerPlane extends BasePlane {
    private final int planeId, skin;
    protected final Array<PlayerGun> guns = new Array<>();

    public PlayerPlane(int planeId, int skin) {
        this(Assets.instance.planeBeans.get(planeId), skin);
    }

    private PlayerPlane(PlaneBean bean, int skin) {
        super(Assets.instance.game.findRegion(bean.skins[skin - 1].region), CollideAssets.player, bean.hp, bean.damage);
        this.planeId = bean.id;
        this.skin = skin;
        setSize(bean.size, bean.size);
        setOrigin(Align.center);
        setPolygonBox(bean.size, bean.size);
        for (PlaneBean.Gun gun : bean.skins[skin - 1].guns) {
            guns.add(createGun(gun));
        }
    }

    /**
     * The gun a gun entry names; special gun types come with their own issue.
     */
    protected PlayerGun createGun(PlaneBean.Gun gun) {
        return new PlayerGun(this, gun.bullet, gun.angle, gun.x, gun.y, gun.speedRate, gun.damageRate);
    }

    public int getPlaneId() {
        return planeId;
    }

    public int getSkin() {
        return skin;
    }

    public int getLevel() {
        return 1;
    }

    public Array<PlayerGun> getGuns() {
        return guns;
    }

    /**
     * Moves with the player's finger, kept inside the visible bounds.
     */
    public void dragBy(float dx, float dy) {
        if (!alive) return;
        Rectangle bounds = GameScreen.getGamePanel().getVisibleBounds();
        setPosition(MathUtils.clamp(getX(Align.center) + dx, bounds.x, bounds.x + bounds.width),
                MathUtils.clamp(getY(Align.center) + dy, bounds.y, bounds.y + bounds.height), Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!alive) return;
        boolean hasTarget = GameScreen.getGamePanel().hasEnemies();
        for (PlayerGun gun : guns) {
            gun.checkShoot(delta, hasTarget);
        }
    }

    @Override
    protected void dead() {
        if (!alive) return;
        for (PlayerGun gun : guns) {
            gun.dispose();
        }
        super.dead();
    }
}

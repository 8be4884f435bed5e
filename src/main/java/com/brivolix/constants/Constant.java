package com.brivolix.constants;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivolix.assets.Assets;

public class Constant {
    public static final int PROP_COIN = 1;
    public static final int PROP_CRYSTAL = 2;
    public static final int DAILY_BONUS_COINS = 200;
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/galaxyspacesquad";
    /**
     * The height of the layouts, drawn for a 480 x 800 screen.
     */
    public static final int BASE_HEIGHT = 800;
    public static final int PROP_DAILY_TICKET = 30;

    public static boolean isDailyTicket(int itemId) {
        return itemId == PROP_DAILY_TICKET;
    }

    public static float DEBUFF_BURN_TIME = 3, DEBUFF_FROZEN_TIME = 3, DEBUFF_STANDSTILL_TIME = 1;

    /**
     * The hit box of a bullet shape in its local space, +x its front: the rectangle of its
     * picture "bullet" + shape (8 x 8 when there is none).
     */
    public static float[] createBulletPolygonByUnity(int shape) {
        TextureRegion region = Assets.instance.game.findRegion("bullet" + shape);
        float w = region == null ? 8 : region.getRegionWidth(), h = region == null ? 8 : region.getRegionHeight();
        return new float[]{0, 0, w, 0, w, h, 0, h};
    }
}

package com.brivolix.animations;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.assets.Assets;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.playerObject.PlayerPlane;
import com.brivolix.screen.GameScreen;
import com.brivolix.utils.zlibgdx.BaseAnimation;

/**
 * A bolt of a lightning chain, stretched from one enemy to the next. setEnemy plays the strike
 * ("animation", once); its caller then plays the afterglow "chixu" (in the upgrade colour, for a
 * plane's second skin) or "chixu2".
 */
public class LightningAnimation extends BaseAnimation {
    public LightningAnimation() {
        super(Assets.instance.assetManager.get("animations/lightning.json", SkeletonData.class));
    }

    public void setEnemy(BaseEnemyPlane from, BaseEnemyPlane to) {
        clearStateListener();
        float dx = to.getX(Align.center) - from.getX(Align.center), dy = to.getY(Align.center) - from.getY(Align.center);
        setPosition(from.getX(Align.center), from.getY(Align.center));
        setRotation(MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees);
        setScale((float) Math.sqrt(dx * dx + dy * dy) / 16, 1);
        setAnimation(0, "animation", false);
    }

    public boolean isUpgradeColor() {
        PlayerPlane plane = GameScreen.getGamePanel().getPlayerPlane();
        return plane != null && plane.getSkin() > 1;
    }
}

package com.brivolix.objects.playerBullet;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.animations.LightningAnimation;
import com.brivolix.animations.MobLightningAnimation;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.playerObject.PlayerLaserGun;
import com.brivolix.screen.GameScreen;

/**
 * Laser whose hits pass a lightning chain from the struck enemy to nearby enemies, damaging and
 * stunning each link.
 */
public class LaserLightingBullet extends LaserBullet{
    private int lightNum = 1;//击中一个敌人后传给周围敌人的个数
    private float debuffTime;//僵直时间
    public LaserLightingBullet(int skin, String lightingLevel,float time) {
        super(skin, lightingLevel);
        this.debuffTime = time;
        // Full-level skins group levels in pairs. Default sits before "max" and falls into it, so
        // any unlisted level also gets 7.
        if (PlayerLaserGun.FULL_LEVEL_LASER_SKIN_IDS.contains(skin)) {
            switch (lightingLevel) {
                default:
                case "max":
                    lightNum = 7;
                    break;
                case "13":
                case "14":
                case "12":
                case "11":
                    lightNum = 6;
                    break;
                case "10":
                case "9":
                    lightNum = 5;
                    break;
                case "8":
                case "7":
                    lightNum = 4;
                    break;
                case "6":
                case "5":
                    lightNum = 3;
                    break;
                case "4":
                case "3":
                    lightNum = 2;
                    break;
                case "2":
                case "1":
                    lightNum = 1;
                    break;
            }
        } else {
            // Other skins use levels 1 to 7. An unlisted level leaves lightNum at its initial 1,
            // and "1" falls through to an empty default.
            switch (lightingLevel) {
                case "max":
                    lightNum = 7;
                    break;
                case "7":
                case "6":
                    lightNum = 6;
                    break;
                case "5":
                    lightNum = 5;
                    break;
                case "4":
                    lightNum = 4;
                    break;
                case "3":
                    lightNum = 3;
                    break;
                case "2":
                    lightNum = 2;
                    break;
                case "1":
                    lightNum = 1;
                default:
                    break;
            }
        }
    }
    @Override
    public void initBullet(float s, float r, float rotationOffset) {
        super.initBullet(s, r, rotationOffset);
        // The bullet itself carries the standstill debuff for the same time as the chain.
        setStandStill(true, debuffTime);
    }

    @Override
    public void doCollision(BaseCollision o) {
        // Only enemy planes start a chain. super.doCollision is not called here.
        if(o instanceof BaseEnemyPlane) {
            Array<BaseEnemyPlane> array = new Array<>();
            array.add((BaseEnemyPlane) o);
            // Each link deals 30% of the bullet's damage.
            float damage = this.damage * 0.3f;
            actElectricShock(array, damage);
        }
    }

    /**
     * Schedules lightNum hops 0.05 s apart; for example, 7 hops start at 0 through 0.30 s. All
     * hops share one list and each starts from its last entry.
     */
    private void actElectricShock(Array<BaseEnemyPlane> array,float damage ){
        float time = 0f;
        for (int i = 0; i < lightNum; i++) {
            GameScreen.getGamePanel().runDelay(time,()->actAni(damage,array));
            time +=0.05f;
        }
    }

    private void actAni(float damage,Array<BaseEnemyPlane> array){
        final BaseEnemyPlane now = array.get(array.size - 1);
        // Picks the next target within 140 of the last plane, with the chain list passed in.
        BaseEnemyPlane now1 = GameScreen.getGamePanel().getCollideHandle().getRandomEnemy(now, 140, array);// 随机但不超过 140
        // If nothing is found this hop draws nothing, and the next hop starts again from the same
        // plane.
        if(now1 != null) {
            // Added at once so the next hop starts from this target, before the animation ends.
            array.add(now1);
            final LightningAnimation baseAnimation = Pools.obtain(LightningAnimation.class);
            baseAnimation.setEnemy(now, now1);
            GameScreen.getGamePanel().addAnimationAdd(baseAnimation);
            baseAnimation.addStateListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry trackEntry) {
                    super.complete(trackEntry);
                    // Damage and stun land only when the bolt animation completes, and only if the
                    // target is still alive.
                    if(now1.alive) {
                        now1.bloodLoss(damage);
                        now1.addDebuff(BaseEnemyPlane.Debuff.standStill, debuffTime);
                        MobLightningAnimation lightningAnimation = Pools.obtain(MobLightningAnimation.class);
                        lightningAnimation.setBaseLoop(false);
                        lightningAnimation.setBaseObject(now1);
                    }
                    if (baseAnimation.isUpgradeColor()) {
                        baseAnimation.setAnimation(0, "chixu", false);
                    }else{
                        baseAnimation.setAnimation(0,"chixu2",false);
                    }
                    // Swapping the listener keeps the tail animation's completion from applying
                    // damage again. That completion only removes the animation.
                    baseAnimation.clearStateListener();
                    baseAnimation.addStateListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            baseAnimation.remove();
                       }
                    });
                }
            });
            baseAnimation.setZIndex(999);
        }

    }
}

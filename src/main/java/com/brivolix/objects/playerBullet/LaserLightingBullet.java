/*
 * Laser bullet whose hit on an enemy plane starts a lightning chain. The constructor maps the
 * level string to a hop count, using separate tables for full-level skins and other skins.
 * doCollision seeds a chain with the struck enemy and schedules one delayed hop per count. Each
 * hop links the chain's last member to a random nearby enemy. When the bolt's first animation
 * completes, it deals 30% of the bullet's damage and a stand-still debuff, then plays a follow-up
 * animation and removes itself.
 */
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

public class LaserLightingBullet extends LaserBullet{
    private int lightNum = 1;//击中一个敌人后传给周围敌人的个数
    private float debuffTime;//僵直时间
    public LaserLightingBullet(int skin, String lightingLevel,float debuffTime) {
        super(skin, lightingLevel);
        this.debuffTime = debuffTime;
        // Full-level skins pair levels into hop counts, so "9" gives 5. Any unlisted string falls
        // into default, which shares the "max" case and gives 7.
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
            // For other skins, "1" falls through to default, and unknown strings break without
            // assigning anything, so both keep the initial value of 1.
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
    public void initBullet(float damage, float speed, float angle) {
        super.initBullet(damage, speed, angle);
        // Every fired bullet is flagged to carry a stand-still effect lasting debuffTime.
        setStandStill(true, debuffTime);
    }

    @Override
    public void doCollision(BaseCollision o) {
        // super.doCollision is not called, so only the chain logic runs, and any collider that is
        // not an enemy plane is ignored.
        if(o instanceof BaseEnemyPlane) {
            // All scheduled hops share this one array. Each hop starts from the target the
            // previous hop appended and passes every earlier link to the target search.
            Array<BaseEnemyPlane> chain = new Array<>();
            chain.add((BaseEnemyPlane) o);
            // Each hop deals 30% of the bullet's damage, so 100 gives 30 per hop.
            float damage = this.damage * 0.3f;
            actElectricShock(chain, damage);
        }
    }

    private void actElectricShock(Array<BaseEnemyPlane> chain,float damage ){
        float time = 0f;
        // Hops run at 0, 0.05, 0.10 s and so on; lightNum 7 places the last one at 0.30 s. If a
        // hop finds no target, the next hop retries from the same last member.
        for (int i = 0; i < lightNum; i++) {
            GameScreen.getGamePanel().runDelay(time,()->actAni(damage,chain));
            time +=0.05f;
        }
    }

    private void actAni(float damage,Array<BaseEnemyPlane> chain){
        final BaseEnemyPlane from = chain.get(chain.size - 1);
        BaseEnemyPlane target = GameScreen.getGamePanel().getCollideHandle().getRandomEnemy(from, 140, chain);// 随机但不超过 140
        if(target != null) {
            // The target is appended right away, before its bolt finishes, so the next delayed hop
            // already starts from it.
            chain.add(target);
            final LightningAnimation bolt = Pools.obtain(LightningAnimation.class);
            bolt.setEnemy(from, target);
            GameScreen.getGamePanel().addAnimationAdd(bolt);
            bolt.addStateListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry trackEntry) {
                    super.complete(trackEntry);
                    // Damage and debuff apply only if the target is still alive when the bolt
                    // animation ends.
                    if(target.alive) {
                        target.bloodLoss(damage);
                        target.addDebuff(BaseEnemyPlane.Debuff.standStill, debuffTime);
                        MobLightningAnimation lightningAnimation = Pools.obtain(MobLightningAnimation.class);
                        lightningAnimation.setBaseLoop(false);
                        lightningAnimation.setBaseObject(target);
                    }
                    // The follow-up animation is picked by the bolt's colour variant.
                    if (bolt.isUpgradeColor()) {
                        bolt.setAnimation(0, "chixu", false);
                    }else{
                        bolt.setAnimation(0,"chixu2",false);
                    }
                    // The listener is swapped so this handler does not run again when the
                    // follow-up ends; the new listener removes the bolt instead.
                    bolt.clearStateListener();
                    bolt.addStateListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            bolt.remove();
                       }
                    });
                }
            });
            // This raises the bolt above sibling actors.
            bolt.setZIndex(999);
        }

    }
}

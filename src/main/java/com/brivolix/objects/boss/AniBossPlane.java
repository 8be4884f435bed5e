/*
 * Drives a boss built from a Spine skeleton, with launchers, breakable parts, colour tints and
 * phases. The constructor picks a skeleton by skin id, then sets up the piece manager (launchers),
 * the parts, an empty set of overlay slots and the tint. Each act call updates launcher positions,
 * advances the skeleton, the piece manager and the overlays, then checks for a phase change. Parts
 * are bound to skeleton slots. Destroying a part turns off its launchers and rebuilds one merged
 * skin from every part's state. A phase advances only while the boss moves freely on its current
 * idle animation and every part the next phase needs broken is dead.
 */
package com.brivolix.objects.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.brivolix.assets.Assets;
import com.brivolix.constants.BossConstant;
import com.brivolix.constants.BossTotalSkillAction;
import com.brivolix.managers.SoundManager;
import com.brivolix.unityUtils.boss.BossBean;
import com.brivolix.unityUtils.boss.BossPartBean;
import com.brivolix.unityUtils.boss.BossPhaseBean;
import com.brivolix.unityUtils.boss.BossSkillGroup;
import com.brivolix.unityUtils.boss.BossTimeEvent;
import com.brivolix.utils.zlibgdx.BaseAnimation;
import com.brivolix.utils.zlibgdx.ZGame;

public class AniBossPlane extends BossPlane {

    /**
     * Indexed by the bean's boss colour; entry 0 is null and means no tint, and initBossColors
     * applies only indices 1 to 8.
     */
    public static final Color[] BOSS_COLORS = new Color[]{
            null,
            new Color(1f, 0.6f, 0.6f, 1f),
            new Color(0.6f, 0.6f, 1f, 1f),
            new Color(0.6f, 1f, 0.6f, 1f),
            new Color(1f, 1f, 0.6f, 1f),
            Color.ORANGE,
            Color.CYAN,
            Color.PURPLE,
            Color.GRAY
    };

    /**
     * Skeleton animation of the boss body, shared with the rest of the package through
     * getBossAnimation.
     */
    BaseAnimation bossAnimation;
    /**
     * Index into the bean's phase beans; starts at 0 and is incremented only in actPhaseChange
     * once a transform animation has run out.
     */
    private int phase;
    /**
     * Seconds left in the current phase transform animation, counted down by actPhaseChange.
     */
    private float phaseTransformTime;

    private BossPieceManager pieceManager;
    /**
     * Fixed overlay slots; null entries are skipped when acting and drawing.
     */
    private BossNoGunAnimation[] noGunAnimations;

    /**
     * Pending delayed action that plays the c step of an a/b/c attack; null when nothing is
     * scheduled.
     */
    Action shootAction;

    /**
     * Parts in creation order; isPartAlive and shouldAdvanceToNextPhase address them by zero-based
     * index, that is part id minus one.
     */
    private Array<BossPart> parts;
    /**
     * Reused buffer; tryShowSkillOverlapHint clears and refills it on each call.
     */
    private final StringBuilder skillOverlapInfo = new StringBuilder();

    public AniBossPlane(BossBean bean) {
        super(bean);
        // Skin ids 20 to 23 map to fixed skeleton names; every other id loads boss_<id+1>, so skin
        // id 4 loads animations/boss_5.json, or boss_5a.json when loadABoss[4] is true.
        if (bean.getSkinId() >= 20 && bean.getSkinId() <= 23) {
            switch (bean.getSkinId()) {
                case 20:
                    bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "freak_1a" + ".json", SkeletonData.class));
                    break;
                case 21:
                    bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "freak_2" + ".json", SkeletonData.class));
                    break;
                case 22:
                    bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "freak_4" + ".json", SkeletonData.class));
                    break;
                case 23:
                    bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "freak_5" + ".json", SkeletonData.class));
                    break;
            }
        } else {
            // The length check sends ids beyond the flag array to the plain file instead of
            // indexing past its end.
            if (BossConstant.loadABoss.length > bean.getSkinId() && BossConstant.loadABoss[bean.getSkinId()]) {
                bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "boss_" + (bean.getSkinId() + 1) + "a" + ".json", SkeletonData.class));
            } else {
                bossAnimation = new BaseAnimation(Assets.instance.assetManager.get("animations/" + "boss_" + (bean.getSkinId() + 1) + ".json", SkeletonData.class));
            }
        }
        phase = 0;
        // Transform blends into idle over 0.5 s and every other change over 0.3 s; phase is
        // already 0 here, so the idle name resolves from the first phase bean.
        bossAnimation.setMix("transform", getIdleAnimationName(), 0.5f);
        bossAnimation.setDefaultMix(0.3f);
        noDrawTexture = true;
        // The opening lasts exactly as long as the transform animation.
        openTime = bossAnimation.getAnimationDuration("transform");
        canTouch = false;

        // Order matters: initBossPart needs the skeleton, and both actLauncherPosition and
        // initBossColors use pieceManager, which must exist first.
        initPieceManager();
        actLauncherPosition();
        initBossPart();
        initNoGunAnimations();
        initBossColors();
    }

    /**
     * A colour of 0 or past the table keeps the default look; colour 2, for example, tints the
     * body and the launchers with (0.6, 0.6, 1).
     */
    private void initBossColors() {
        int bossColor = bossBean.getBossColor();
        if (bossColor < BOSS_COLORS.length && bossColor > 0) {
            Color color = BOSS_COLORS[bossColor];
            bossAnimation.setColor(color);
            pieceManager.setColor(color);
        }
    }

    /**
     * Falls back to "idle" when no phases are configured; otherwise the current phase decides, so
     * the name changes after each phase advance.
     */
    public String getIdleAnimationName() {
        if (bossBean.getBossPhaseBeans() == null) {
            return "idle";
        }
        return bossBean.getBossPhaseBeans()[phase].getIdleAnimation();
    }

    /**
     * Each part bean gets a part bound to the slot named in the bean, scaled by the root bone's
     * scale; then the part skins are applied once. Beans without part data use the legacy path.
     */
    private void initBossPart() {
        BossPartBean[] bossPartBeans = bossBean.getBossPartBeans();
        if (bossPartBeans == null) {
            oldInitBossPart();
            return;
        }
        parts = new Array<>();
        Skeleton skeleton = bossAnimation.getSkeleton();
        Bone rootBone = skeleton.getRootBone();
        float scaleX = rootBone.getScaleX();
        float scaleY = rootBone.getScaleY();

        for (BossPartBean bossPartBean : bossPartBeans) {
            Slot slot = skeleton.findSlot(bossPartBean.getSlotName());
            BossPart part = new BossPart(this, slot, bossPartBean, 1, scaleX, scaleY);
            parts.add(part);
        }
        refreshBossPartStates();
    }

    /**
     * Launchers are turned off before the skin rebuild, so a destroyed part stops firing even when
     * no skin change follows.
     */
    void onPartDestroyed(BossPart bossPart) {
        disableLaunchers(bossPart);
        refreshBossPartStates();
    }

    private void disableLaunchers(BossPart bossPart) {
        // 川条设置为毁坏状态时，对应的一些炮口需要关闭
        int[] launchers = bossPart.getLaunchers();
        // Configured launcher ids are 1-based, while the piece manager is 0-based: id 3 turns off
        // index 2.
        if (launchers != null) {
            for (int launcherId : launchers) {
                pieceManager.setAlive(false, launcherId - 1);
            }
        } else {
            // no launcher ids configured: disable every launcher whose bone lies under the part's bone
            Skeleton skeleton = bossAnimation.getSkeleton();
            Bone partBone = bossPart.getSlot().getBone();
            for (int i = 0; i < pieceManager.getAnimations().size; i++) {
                BossPieceAnimation pieceAnimation = pieceManager.getAnimations().get(i);
                Bone pieceBone;
                // A launcher without a piece animation is located by its bean's bone name; a null
                // or empty name leaves it untouched.
                if (pieceAnimation == null) {
                    String boneName = getPieceManager().getLauncherBean(i).getBoneName();
                    if (boneName == null || "".equals(boneName)) {
                        continue;
                    }
                    pieceBone = skeleton.findBone(boneName);
                } else {
                    pieceBone = pieceAnimation.getBone();
                }
                // Only bones strictly below the part's bone match; the part bone itself does not.
                if (findBoneInChild(partBone, pieceBone)) {
                    pieceManager.setAlive(false, i);
                }
            }
        }
    }

    /**
     * Depth-first recursive search through all descendants of parent; parent itself is never
     * compared.
     */
    private boolean findBoneInChild(Bone parent, Bone target) {
        for (Bone boneChild : parent.getChildren()) {
            if (boneChild == target) {
                return true;
            }
            if (findBoneInChild(boneChild, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A first pass returns early unless at least one part's computed next state differs from its
     * current one. Otherwise a new skin is built from each part's state skin, applied only if at
     * least one skin was found, and every part's state is then committed.
     */
    private void refreshBossPartStates() {
        boolean needRefresh = false;
        for (BossPart bossPart : parts) {
            int state = bossPart.calculateNextState();
            if (bossPart.getState() != state) {
                needRefresh = true;
                break;
            }
        }
        if (!needRefresh) {
            Gdx.app.log("AniBossPlane", "refreshBossPartStates Not changed");
            return;
        }
        // A skeleton shows one skin at a time, so the attachments of every part's state skin are
        // merged into a single skin.
        Skin newPartSkin = new Skin("custom_skin");
        SkeletonData skeletonData = bossAnimation.getSkeleton().getData();
        boolean skinNull = true;
        for (BossPart bossPart : parts) {
            int newState = bossPart.calculateNextState();
            String skinName = bossPart.getSkinName(newState);
            if (skinName != null) {
                Skin stateSkin = skeletonData.findSkin(skinName);
                Gdx.app.log("AniBossPlane", "custom skin add " + skinName + " isNull " + (stateSkin == null));
                if (stateSkin != null) {
                    skinNull = false;
                    newPartSkin.addAttachments(stateSkin);
                }
            }
        }
        // When no state skin name resolves in the skeleton data, the current skin stays as it is.
        if (!skinNull) {
            bossAnimation.setSkin(newPartSkin);
        }
        // States are committed after the skin swap, so the next refresh compares against these
        // values.
        for (BossPart bossPart : parts) {
            bossPart.setState(bossPart.calculateNextState());
        }
    }

    /**
     * Legacy setup: slot names come from a per-skin table, and names missing from the skeleton are
     * skipped, which shifts later part indices. Slot name i reads partHps[i - 1], so the first
     * name never gets hp. With partHps {50, 0}, name 1 gets true and 50, while names 0 and 2 get
     * false and 10.
     */
    private void oldInitBossPart() {
        parts = new Array<>();
        Skeleton skeleton = bossAnimation.getSkeleton();
        Bone rootBone = skeleton.getRootBone();
        int[] partHps = bossBean.getPartsHp();
        String[] slotNames = BossConstant.partSlotName[bossBean.getSkinId()];
        for (int i = 0; i < slotNames.length; i++) {
            String slotName = slotNames[i];
            Slot slot = skeleton.findSlot(slotName);
            if (slot != null) {
                BossPartBean partBean;
                if (partHps != null && i - 1 < partHps.length && i - 1 >= 0) {
                    int hp = partHps[i - 1];
                    if (hp > 0) {
                        partBean = new BossPartBean(slotName, true, hp);
                    } else {
                        partBean = new BossPartBean(slotName, false, 10);
                    }
                } else {
                    partBean = new BossPartBean(slotName, false, 10);
                }
                BossPart part = new BossPart(this, slot, partBean, 1, rootBone.getScaleX(), rootBone.getScaleY());
                parts.add(part);
                // Legacy parts start in state 2 and no skin refresh runs on this path.
                part.setState(2);
            }
        }
    }

    private void initPieceManager() {
        pieceManager = new BossPieceManager(this);
    }

    private void initNoGunAnimations() {
        // Fifteen fixed slots; setNoGunAnimations indexes them directly, so valid slots are 0 to
        // 14.
        noGunAnimations = new BossNoGunAnimation[15];
    }

    @Override
    protected void appearAnimation() {
        super.appearAnimation();
        if (bossAnimation != null) {
            // Body and launchers both loop the found animation while the boss appears.
            bossAnimation.setAnimation(0, "found", true);
        }
        if (pieceManager != null) {
            pieceManager.setAnimation(0, "found", true);
        }
    }

    @Override
    protected void standByAnimation() {
        super.standByAnimation();
        SoundManager.getInstance().onBossTransform();
        if (bossAnimation != null) {
            // Transform plays once for body and launchers, with the transform sound.
            bossAnimation.setAnimation(0, "transform", false);
        }
        if (pieceManager != null) {
            pieceManager.setAnimation(0, "transform", false);
        }
    }

    @Override
    protected void moveAnimation() {
        super.moveAnimation();
        if (bossAnimation != null) {
            // The old state listener is cleared before the body loops the idle of the current
            // phase; launchers always loop plain "idle".
            bossAnimation.clearStateListener();
            bossAnimation.setAnimation(0, getIdleAnimationName(), true);
        }
        if (pieceManager != null) {
            pieceManager.setAnimation(0, "idle", true);
        }
    }

    /**
     * Prefers a three-step attack: atk_Na is queued into atk_Nb, then after a's duration plus
     * delay atk_Nc is queued into idle. Otherwise atk_N is queued into idle, and with neither
     * animation it returns 0.2. For callTime 2, atk_2a lasting 0.8 and delay 1.5, the skill action
     * gets 2.3, c starts at 2.3 and the call returns 0.8.
     */
    public float shootAnimation(int callTime, float delay) {
        if (bossAnimation.checkAnimation("atk_" + callTime + "a")) {
            // Any earlier pending c step is removed first, so it cannot cut into this attack.
            cancelShootAction();
            float duration = bossAnimation.getAnimationDuration("atk_" + callTime + "a");
            ZGame.instance.orderAnimationLoop(bossAnimation, "atk_" + callTime + "a", "atk_" + callTime + "b");
            float closeDelay = duration + delay;
            BossTotalSkillAction.addBossSkillAction(this, callTime, closeDelay);
            // The action is attached to bossAnimation, so it runs as that animation acts.
            shootAction = Actions.delay(closeDelay, Actions.run(() -> {
                ZGame.instance.orderAnimationLoop(bossAnimation, "atk_" + callTime + "c", getIdleAnimationName());
            }));
            bossAnimation.addAction(shootAction);
            return duration;
        } else if (bossAnimation.checkAnimation("atk_" + callTime)) {
            cancelShootAction();
            float duration = bossAnimation.getAnimationDuration("atk_" + callTime);
            ZGame.instance.orderAnimationLoop(bossAnimation, "atk_" + callTime, getIdleAnimationName());
            BossTotalSkillAction.addBossSkillAction(this, callTime, duration);
            return duration;
        } else {
            return 0.2f;
        }
    }

    /**
     * Cancels a pending a/b/c sequence so its c step cannot cut into a new attack.
     */
    private void cancelShootAction() {
        if (shootAction != null) {
            bossAnimation.removeAction(shootAction);
            shootAction = null;
        }
    }

    @Override
    public void shootAni(int index, boolean isCall) {
        super.shootAni(index, isCall);
        // Launcher animations receive the same shot as the body.
        pieceManager.shootAni(index, isCall);
    }

    @Override
    public void modifyHp(float delta) {
        super.modifyHp(delta);
        // Every part receives each hp change of the body with the same delta.
        for (BossPart part : parts) {
            part.modifyHp(delta);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        actLauncherPosition();
        if (bossAnimation != null) {
            bossAnimation.act(delta);
        }
        if (pieceManager != null) {
            pieceManager.act(delta);
        }
        actNoGunAnimations(delta);
        // The phase check runs last, after the skeleton has advanced, so track 0 reflects this
        // frame's animation.
        actPhaseChange(delta);
    }

    /**
     * In phaseAdvance the transform time counts down. Once it falls below zero, the phase is
     * incremented, part skins are refreshed for the new phase, the skill manager is told and the
     * boss returns to move. In move it only tries to start an advance.
     */
    private void actPhaseChange(float delta) {
        if (bossState == BossState.phaseAdvance) {
            phaseTransformTime -= delta;
            if (phaseTransformTime < 0) {
                phase += 1;
                refreshBossPartStates();
                skillManager.setPhase(phase);
                setBossState(BossState.move);
            }
        } else if (bossState == BossState.move) {
            tryAdvanceToNextPhase();
        }
    }

    /**
     * Advances only when no skill runs, noMove is zero, no phase move, pause or pending resume is
     * active, and track 0 is playing the current idle animation.
     */
    private void tryAdvanceToNextPhase() {
        if (skillManager.isSkillOperating()) {
            //释放技能时不刷新阶段
            return;
        }
        if (noMove > 0) {
            //不能移动时也不能刷新阶段
            return;
        }
        if (bossMove.isPhaseMoving()) {
            //自由移动状态下时不刷新阶段
            return;
        }
        if (bossMove.isMovePause() || bossMove.isPendingResume()) {
            //自由移动状态旧执行完毕后恢复正常，再刷新阶段
            return;
        }
        AnimationState.TrackEntry current = bossAnimation.getState().getCurrent(0);
        if (current == null) {
            return;
        }
        Animation anime = current.getAnimation();
        if (anime == null) {
            return;
        }
        if (anime.getName().equals(getIdleAnimationName()) && shouldAdvanceToNextPhase()) {
            advanceToNextPhase();
        }
    }

    /**
     * phase is not incremented here: bean phase + 1 supplies the transform animation, whose
     * duration becomes the countdown in actPhaseChange. A configured path moves the boss along it
     * over that same time, with noMove reset to 0 first.
     */
    private void advanceToNextPhase() {
        Gdx.app.log("AniBossPlane", "advance");
        setBossState(BossState.phaseAdvance);
        BossPhaseBean phaseBean = bossBean.getBossPhaseBeans()[phase + 1];
        String transformAnimation = phaseBean.getTransformAnimation();
        bossAnimation.clearStateListener();
        bossAnimation.setAnimation(0, transformAnimation, false);
        phaseTransformTime = bossAnimation.getAnimationDuration(transformAnimation);
        if (phaseBean.getPath() != null) {
            if (noMove > 0) {
                Gdx.app.log("AniBossPlane", "advance to next phase while noMove > 0");
                noMove = 0;
            }
            bossMove.setToNewPath(phaseBean.getPath(), phaseBean.getMoveType(), phaseTransformTime);
        }
    }

    /**
     * Returns false without phases or at the last phase. Otherwise every prerequisite part id of
     * the next phase (1-based) must be dead: {1, 3} needs parts 0 and 2 dead, and an empty array
     * returns true.
     */
    private boolean shouldAdvanceToNextPhase() {
        BossPhaseBean[] phaseBeans = bossBean.getBossPhaseBeans();
        if (phaseBeans == null) { //没有配置阶段数据
            return false;
        }
        if (phase >= phaseBeans.length - 1) { //已在最后阶段
            return false;
        }
        BossPhaseBean nextPhase = phaseBeans[phase + 1];
        int[] slots = nextPhase.getPrerequisiteBrokenParts();
        for (int slot : slots) {
            if (isPartAlive(slot - 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws in layers: launchers below, then the body skeleton, the base drawing, launchers above,
     * and overlays on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pieceManager != null) {
            pieceManager.drawBelow(batch, parentAlpha);
        }
        if (bossAnimation != null) {
            // The skeleton follows the actor's centre plus the offsets and rotation, set at each
            // draw.
            bossAnimation.setPosition(getX(Align.center) + offsetX, getY(Align.center) + offsetY);
            bossAnimation.setRotation(rotation);
            bossAnimation.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
        if (pieceManager != null) {
            pieceManager.drawUpper(batch, parentAlpha);
        }
        drawNoGunAnimations(batch, parentAlpha);
    }

    private void actLauncherPosition() {
        pieceManager.actLauncherPosition();
    }

    @Override
    public float[] getLauncherById(int id) {
        // Launcher ids are 1-based here and shifted to the piece manager's 0-based index.
        return pieceManager.getLauncherById(id - 1);
    }

    @Override
    public float getLauncherAngle(int id) {
        return pieceManager.getLauncherAngle(id - 1);
    }

    @Override
    protected void dead() {
        super.dead();
        // After the base death handling, every part runs its own death.
        for (BossPart part : parts) {
            part.goDie();
        }
    }

    private void actNoGunAnimations(float delta) {
        for (BossNoGunAnimation animation : noGunAnimations) {
            if (animation != null) {
                animation.act(delta);
            }
        }
    }

    private void drawNoGunAnimations(Batch batch, float parentAlpha) {
        for (BossNoGunAnimation animation : noGunAnimations) {
            if (animation != null) {
                animation.draw(batch, parentAlpha);
            }
        }
    }

    // replaces the animation in the given slot, removing the previous one
    public void setNoGunAnimations(BossNoGunAnimation animation, int slot) {
        if (noGunAnimations[slot] != null) {
            noGunAnimations[slot].remove();
        }
        noGunAnimations[slot] = animation;
    }

    public Array<BossPart> getParts() {
        return parts;
    }

    public BossPieceManager getPieceManager() {
        return pieceManager;
    }

    public BaseAnimation getBossAnimation() {
        return bossAnimation;
    }

    /**
     * partId is a zero-based index into parts, not a slot number.
     */
    public boolean isPartAlive(int partId) {
        BossPart part = parts.get(partId);
        return part.alive;
    }

    public int getPhase() {
        return phase;
    }

    // 首先判断当前技能启动时是否存在上一个技能正在播放的情况，再判断此技能播放前是否存在一些异常的动作
    public void tryShowSkillOverlapHint(BossTimeEvent bossTimeEvent, BossSkillGroup group) {
        skillOverlapInfo.setLength(0);
        boolean isAbnormal = false;

        if (skillManager.isSkillOperating()) {
            skillOverlapInfo.append("Skill started while old skill is playing\n");
            isAbnormal = true;
        }
        if (noMove > 0) {
            skillOverlapInfo.append("Skill started while noMove is true\n");
            isAbnormal = true;
        }
        if (bossMove.isPhaseMoving()) {
            skillOverlapInfo.append("Skill started while phaseMoving\n");
            isAbnormal = true;
        }
        if (bossMove.isMovePause()) {
            skillOverlapInfo.append("Skill started while movePausing\n");
            isAbnormal = true;
        }
        if (bossMove.isPendingResume()) {
            skillOverlapInfo.append("Skill started while moveResuming\n");
            isAbnormal = true;
        }
        AnimationState.TrackEntry current = bossAnimation.getState().getCurrent(0);
        if (current != null) {
            Animation anime = current.getAnimation();
            if (anime != null && !anime.getName().equals(getIdleAnimationName())) {
                skillOverlapInfo.append("Skill Overlap old ani: ");
                skillOverlapInfo.append(current.getAnimation().getName());
                skillOverlapInfo.append('\n');
                isAbnormal = true;
            }
        }

        if (isAbnormal) {
            skillOverlapInfo.append('[');
            skillOverlapInfo.append(bossTimeEvent.getTime());
            skillOverlapInfo.append(']');
            skillOverlapInfo.append("AnimationID: ");
            skillOverlapInfo.append(group.getAnimationID());
            skillOverlapInfo.append('\n');
        }
    }

    /**
     * Returns the live buffer itself, which the next tryShowSkillOverlapHint call clears and
     * refills.
     */
    public StringBuilder getSkillOverlapInfo() {
        return skillOverlapInfo;
    }
}

/*
 * Base libGDX Game that registers itself in a static field and offers scene2d helpers. It runs
 * delayed callbacks through Timer or actor actions, swaps an Image's texture while keeping its
 * center, and places BaseAnimation or BaseParticleAnimation effects over, in place of, or just
 * below an actor in the same parent. It also chains Spine animations through a state listener,
 * formats numbers with US separators, and centers a row of sibling actors horizontally.
 * loadSettingData and saveData store an object's declared fields in Preferences as JSON keyed by
 * field name, with DesUtils applied when enabled, and a marker key tells loading whether keys were
 * encrypted.
 */
package com.brivolix.utils.zlibgdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.GalaxyAttackGame;
import com.brivolix.exception.ZybRuntimeException;
import com.brivolix.utils.Log;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

public abstract class ZGame extends Game {
    private DecimalFormat intFormat;
    private DecimalFormat floatFormat;
    /**
     * Set by the constructor, so it holds the most recently constructed ZGame and stays null until
     * a subclass is created.
     */
    public static ZGame instance;
    public ZGame() {
        instance = this;
    }

    /**
     * Read by both encrypt and decrypt, so data must be loaded with the same setting it was saved
     * with for keys to match.
     */
    public static boolean encryption_switch = true;// 加密开关，默认加密

    @Override
    public void render() {
        super.render();
    }

    /**
     * The task is tied to no actor, unlike runDelayByAction, whose delay only advances while the
     * actor is acted and which can be cancelled by removing the returned action.
     */
    public void runDelay(final Runnable runnable, float delay) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                runnable.run();
            }
        }, delay);
    }

    public Action runDelayByAction(final Runnable runnable, float delay, Actor actor) {
        DelayAction delayAction = Actions.delay(delay, Actions.run(runnable));
        actor.addAction(delayAction);
        return delayAction;
    }

    public Image changeDrawable(Image image, TextureRegion textureRegion) {
        return changeDrawable(image, textureRegion, 1f);
    }

    public Image changeDrawable(Image image, TextureRegion textureRegion, float scale) {
        return changeDrawable(image, textureRegion, scale, false);
    }

    /**
     * The center is read before resizing so the image can be put back around it. Example: a 100x50
     * image at (0,0) has center (50,25); a 40x40 region at scale 2 makes it 80x80 placed at
     * (10,-15).
     */
    public Image changeDrawable(Image image, TextureRegion textureRegion, float scale, boolean centerOrigin) {
        float x = image.getX(Align.center);
        float y = image.getY(Align.center);
        image.setDrawable(new TextureRegionDrawable(textureRegion));
        image.setScale(image.getScaleX(), image.getScaleY());
        image.setWidth(textureRegion.getRegionWidth() * scale);
        image.setHeight(textureRegion.getRegionHeight() * scale);
        if (centerOrigin) {
            image.setOrigin(Align.center);
        }
        image.setPosition(x, y, Align.center);
        return image;
    }

    /**
     * Inserts a ZGroupAdd at the actor's slot in its parent's child order, then moves the actor
     * into it; the actor must already have a parent.
     */
    public boolean changeToAddMode(Actor actor) {
        ZGroupAdd addGroup = new ZGroupAdd();
        actor.getParent().addActorBefore(actor, addGroup);
        addGroup.addActor(actor);
        return true;
    }

    public BaseAnimation changeToAnimation(Actor btn, BaseAnimation vfx, String animationName, int align) {
        return changeToAnimation(btn, vfx, animationName, true, align, 0f, 0f);
    }

    public BaseAnimation changeToAnimation(Actor btn, BaseAnimation vfx, String animationName, boolean isAnimationLoop, int align) {
        return changeToAnimation(btn, vfx, animationName, isAnimationLoop, align, 0f, 0f);
    }

    public BaseAnimation changeToAnimation(Actor btn, BaseAnimation vfx, String animationName, int align, float offsetX, float offsetY) {
        return changeToAnimation(btn, vfx, animationName, true, align, offsetX, offsetY);
    }

    /**
     * 把一个按钮之类转换为特效
     */
    public BaseAnimation changeToAnimation(Actor btn, BaseAnimation vfx, String animationName, boolean isAnimationLoop, int align, float offsetX, float offsetY) {
        // A detached btn leaves vfx untouched. Otherwise vfx takes over btn's name, size, origin,
        // position, visibility, scale and listeners, so input on vfx behaves like input on btn.
        if (btn.getParent() == null) {
            return vfx;
        }
        float x = btn.getX(align) + offsetX;
        float y = btn.getY(align) + offsetY;
        vfx.setName(btn.getName());
        vfx.setWidth(btn.getWidth());
        vfx.setHeight(btn.getHeight());
        vfx.setOrigin(btn.getOriginX(), btn.getOriginY());
        vfx.setPosition(btn.getX(), btn.getY());
        // Position stays at btn's bottom-left, and the align point becomes a draw offset: btn at
        // (10,20), size 40x30, Align.center gives offset (20,15).
        vfx.addDrawOffset(x - btn.getX(), y - btn.getY());
        vfx.setVisible(btn.isVisible());
        vfx.setScale(btn.getScaleX(), btn.getScaleY());
        vfx.setAnimation(0, animationName, isAnimationLoop);
        for (EventListener listener : btn.getListeners()) {
            vfx.addListener(listener);
        }
        btn.getParent().addActor(vfx);
        // vfx is first appended, then moved to btn's index, which pushes btn up by one; removing
        // btn afterwards leaves vfx in btn's old slot.
        vfx.setZIndex(btn.getZIndex());
        btn.remove();
        return vfx;
    }

    public BaseAnimation addToAnimation(Actor btn, BaseAnimation vfx, int align) {
        return addToAnimation(btn, vfx, null, align, 0f, 0f);
    }

    public BaseAnimation addToAnimation(Actor btn, BaseAnimation vfx, String initAnimation, int align) {
        return addToAnimation(btn, vfx, initAnimation, align, 0f, 0f);
    }

    public BaseAnimation addToAnimation(Actor btn, BaseAnimation vfx, String initAnimation, int align, float offsetX, float offsetY) {
        // Unlike changeToAnimation, btn stays, vfx keeps its own size and is positioned at the
        // align point, and it sits one z-index above btn; a null initAnimation keeps whatever vfx
        // already plays.
        if (btn.getParent() == null) {
            return vfx;
        }
        float x = btn.getX(align) + offsetX;
        float y = btn.getY(align) + offsetY;
        vfx.setName(btn.getName() + "add");
        vfx.setPosition(x, y);
        vfx.setScale(btn.getScaleX(), btn.getScaleY());
        if (initAnimation != null) {
            vfx.setAnimation(0, initAnimation, true);
        }
        btn.getParent().addActor(vfx);
        vfx.setZIndex(btn.getZIndex() + 1);
        return vfx;
    }

    public BaseParticleAnimation addToParticle(Actor btn, BaseParticleAnimation vfx, int align) {
        return addToParticle(btn, vfx, align, 0f, 0f);
    }

    /**
     * Same placement as addToAnimation, but scale is not copied and no animation is set.
     */
    public BaseParticleAnimation addToParticle(Actor btn, BaseParticleAnimation vfx, int align, float offsetX, float offsetY) {
        if (btn.getParent() == null) {
            return vfx;
        }
        float x = btn.getX(align) + offsetX;
        float y = btn.getY(align) + offsetY;
        vfx.setName(btn.getName() + "add");
        vfx.setPosition(x, y);
        btn.getParent().addActor(vfx);
        vfx.setZIndex(btn.getZIndex() + 1);
        return vfx;
    }

    public BaseParticleAnimation addToParticleBefore(Actor btn, BaseParticleAnimation vfx, int align, float offsetX, float offsetY) {
        addToParticle(btn, vfx, align, offsetX, offsetY);
        // vfx was inserted just above btn; decrementing puts it at btn's index and pushes btn
        // above it. Example: btn at 3, vfx at 4, then vfx 3 and btn 4. Clamped at 0.
        vfx.setZIndex(Math.max(vfx.getZIndex() - 1, 0));
        return vfx;
    }

    public BaseAnimation actAnimation(Actor btn, BaseAnimation vfx, String initAnimation, int align) {
        return actAnimation(btn, vfx, initAnimation, align, 0f, 0f);
    }

    /**
     * 直接播放一次特效，然后去掉
     */
    public BaseAnimation actAnimation(Actor btn, final BaseAnimation vfx, String initAnimation, int align, float offsetX, float offsetY) {
        // Plays initAnimation once without looping; the added listener removes vfx from its parent
        // when that track completes.
        if (btn.getParent() == null) {
            return vfx;
        }
        float x = btn.getX(align) + offsetX;
        float y = btn.getY(align) + offsetY;
        vfx.setName(btn.getName() + "act");
        vfx.setPosition(x, y);
        vfx.setScale(btn.getScaleX(), btn.getScaleY());
        vfx.setAnimation(0, initAnimation, false);
        btn.getParent().addActor(vfx);
        vfx.setZIndex(btn.getZIndex() + 1);
        vfx.addStateListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                vfx.remove();
            }
        });
        return vfx;
    }

    public BaseAnimation actAnimationBefore(Actor btn, BaseAnimation vfx, String initAnimation, int align) {
        return actAnimationBefore(btn, vfx, initAnimation, align, 0f, 0f);
    }


    public BaseAnimation actAnimationBefore(Actor btn, BaseAnimation vfx, String initAnimation, int align, float offsetX, float offsetY) {
        actAnimation(btn, vfx, initAnimation, align, offsetX, offsetY);
        // Same lowering as addToParticleBefore, so the one-shot effect plays behind btn.
        vfx.setZIndex(Math.max(vfx.getZIndex() - 1, 0));
        return vfx;
    }

    public BaseAnimation orderAnimation(BaseAnimation vfx, boolean isRemoveAtFinish, String... names) {
        return orderAnimation(vfx, isRemoveAtFinish, false, names);
    }

    public BaseAnimation orderAnimationLoop(BaseAnimation vfx, String... names) {
        return orderAnimation(vfx, false, true, names);
    }

    /**
     * 顺序播放动画
     */
    public BaseAnimation orderAnimation(final BaseAnimation baseAnimation, final boolean isRemoveAtFinish, final boolean isRepeatFinish, final String... names) {
        // names must hold at least one entry. Existing state listeners are cleared so that only
        // this chain reacts to completions.
        baseAnimation.setAnimation(0, names[0], false);
        baseAnimation.clearStateListener();
        baseAnimation.addStateListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Skips completions from animations that are no longer current, such as one
                // replaced by a later setAnimation.
                if (baseAnimation.currentAni() != entry.getAnimation()) {
                    // 不同了，则说明这个动画已经被废弃
                    return;
                }
                // With names {a,b,c}: finishing a matches at i=1 and starts b, b starts c, and c
                // matches nothing, so i reaches 3 and the finish branch runs. Any unlisted
                // animation also ends there. With {a,b,a}, finishing a always starts b, so the end
                // is never reached.
                for (int i = 1; i <= names.length; ++i) {
                    if (i == names.length) {
                        if (isRemoveAtFinish) {
                            // 最后一条去掉
                            baseAnimation.remove();
                        }
                        if (isRepeatFinish) {
                            // Loops the last name indefinitely; orderAnimationLoop uses this
                            // without removal.
                            baseAnimation.setAnimation(0, names[i - 1], true);
                        }
                        break;
                    } else if (entry.getAnimation().getName().equals(names[i - 1])) {
                        baseAnimation.setAnimation(0, names[i], false);
                        break;
                    }
                }
            }
        });
        return baseAnimation;
    }

    public String formatString(int val) {
        // Built lazily with US symbols so grouping uses commas whatever the device locale: 1234567
        // gives "1,234,567".
        if (intFormat == null) {
            intFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
        }
        return intFormat.format(val);
    }

    public String formatString(float value) {
        if (floatFormat == null) {
            // Always two decimals and an optional integer part: 1234.5 gives "1,234.50" and 0.5
            // gives ".50".
            floatFormat = new DecimalFormat("#,###.00", new DecimalFormatSymbols(Locale.US));
        }
        return floatFormat.format(value);
    }

    public void changeLabelStyle(Label label, BitmapFont bitmapFont) {
        // The new style carries only the given font and the old font color; other fields of the
        // old style are not copied.
        label.setStyle(new Label.LabelStyle(bitmapFont, label.getStyle().fontColor));
    }

    /**
     * Every actor must share one parent, else ZybRuntimeException. All actors move by the same
     * amount, so their spacing and vertical positions are kept.
     */
    public void alignCenter(Actor... actors) {
        Array<Actor> sortArray = new Array<>();
        Group group = null;
        for (Actor actor : actors) {
            if (group == null) {
                group = actor.getParent();
            } else if (group != actor.getParent()) {
                throw new ZybRuntimeException("align center actors are not in the same group!");
            }
            sortArray.add(actor);
        }
        sortArray.sort(new Comparator<Actor>() {
            @Override
            public int compare(Actor o1, Actor o2) {
                return o1.getX() > o2.getX() ? 1 : -1;
            }
        });
        // The span runs from the leftmost actor's scaled left edge to the rightmost's scaled right
        // edge, measured between origins; Labels use their preferred width instead of width times
        // scale.
        float groupWidth = group.getWidth();
        float firstScaleWidth = sortArray.first() instanceof Label ? ((Label) sortArray.first()).getPrefWidth() : sortArray.first().getWidth() * sortArray.first().getScaleX();
        float lastScaleWidth = sortArray.peek() instanceof Label ? ((Label) sortArray.peek()).getPrefWidth() : sortArray.peek().getWidth() * sortArray.peek().getScaleX();
        // actor之间的间隔算的是原点之间的间隔
        float leftWidth = sortArray.peek().getX() + sortArray.peek().getOriginX() - sortArray.first().getX() - sortArray.first().getOriginX() + sortArray.first().getOriginX() * firstScaleWidth / sortArray.first().getWidth() + (sortArray.peek().getWidth() - sortArray.peek().getOriginX()) * lastScaleWidth / sortArray.peek().getWidth();
        // Example: group 400 wide, two unscaled actors 50 wide at x 0 and 100 with origins 0 give
        // a span of 150 and a move of 125, leaving 125 on each side.
        float firstMove = (groupWidth - leftWidth) / 2 - sortArray.first().getX() - sortArray.first().getWidth() / 2 * (1 - sortArray.first().getScaleX());
        for (Actor actor : actors) {
            actor.moveBy(firstMove, 0);
        }
    }

    /**
     * Builds a fresh instance with the no-arg constructor, then fills each declared field from a
     * JSON string parsed by GalaxyAttackGame.getJson(). Missing keys and null parses keep the
     * constructor's value, and an exception on one field is printed without stopping the rest.
     * Whether keys are encrypted depends on the marker that saveData writes.
     */
    public <T> T loadSettingData(Preferences preferences, Class<T> classOfT) {
        T o = null;
        try {
            o = classOfT.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isEncrypted = preferences.contains("RKbegUxAO78=");
        Log.log("ZGame", "isEncrypted " + isEncrypted);
        Field[] fields = o.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            try {
                fields[i].setAccessible(true);
                String name = fields[i].getName();
                // dataVersion is always stored in plain text, so it can be read whatever the
                // marker says.
                String key = encrypt(name, isEncrypted && !name.equals("dataVersion"));
                String valueJson = preferences.getString(key, "");
                if (valueJson.length() == 0) {
                    // 没有获取到，说明里面没有设置过
                    continue;
                }
                valueJson = decrypt(valueJson, isEncrypted && !name.equals("dataVersion"));
                Object value = GalaxyAttackGame.getJson().fromJson(fields[i].getType(), valueJson);
                if (value != null) {
                    fields[i].set(o, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    public String encrypt(String data, boolean isEncrypt) {
        // Acts as identity unless both the caller's flag and encryption_switch are true; decrypt
        // follows the same rule.
        return isEncrypt && encryption_switch ? DesUtils.encrypt(data) : data;
    }


    public String decrypt(String data, boolean isEncrypt) {
        return isEncrypt && encryption_switch ? DesUtils.decrypt(data) : data;
    }

    /**
     * A null object writes nothing, not even the marker. Every declared field has its name and
     * JSON value encrypted, except dataVersion, subject to encryption_switch.
     */
    public void saveData(Preferences preferences, Object o) {
        if (o == null) {
            return;
        }
        Field[] fields = o.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            try {
                fields[i].setAccessible(true);
                String name = fields[i].getName();
                String key = encrypt(name, !name.equals("dataVersion"));
                String valueJson = encrypt(GalaxyAttackGame.getJson().toJson(fields[i].get(o)), !name.equals("dataVersion"));
                preferences.putString(key, valueJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The marker is written after the fields so later loads decrypt them; flush commits all
        // puts together.
        preferences.putBoolean("RKbegUxAO78=", true);
        preferences.flush();
    }
}

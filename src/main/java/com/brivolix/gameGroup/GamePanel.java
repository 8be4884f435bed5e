/*
 * Holds the battle's scene2d layers and routes each kind of object into its layer. act first calls
 * the static Weapon.act, then lets the children act, then checks collisions over the five layers
 * registered with CollideHandle, so collisions test this frame's positions. Hit sparks and
 * additive animations are drawn but never collide. removeObject is how battle objects leave, and
 * it reports each enemy and the player to the listener. A shader message applies to the next draw
 * only.
 */
package com.brivolix.gameGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.brivolix.animations.qianghoubeiji.MobHit;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.handle.CollideHandle;
import com.brivolix.objects.Bullet;
import com.brivolix.objects.EnemyBullet.EnemyBullet;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.baseObject.BaseObject;
import com.brivolix.objects.baseObject.LaserCallBack;
import com.brivolix.objects.baseObject.PolygonCallBack;
import com.brivolix.objects.playerObject.PlayerPlane;
import com.brivolix.objects.playerObject.Weapon;
import com.brivolix.utils.zlibgdx.BaseAnimation;
import com.brivolix.utils.zlibgdx.ZGroupAdd;
import com.brivolix.utils.zlibgdx.ZShaderMessage;

/**
 * The battle field: layers, bottom to top, for enemies, player bullets under the plane, the
 * player, player bullets, enemy bullets, hit sparks and additive animations. Each frame it acts,
 * then lets the objects collide. It tells its listener when the last enemy is gone or the player
 * is dead.
 */
public class GamePanel extends Group {
    /**
     * Called for each enemy, and for the player, once removeObject has taken it off its layer, so
     * hasEnemies already reflects the removal.
     */
    public interface Listener {
        void onEnemyGone(BaseEnemyPlane enemy);

        void onPlayerDead(PlayerPlane player);
    }

    /**
     * Passes the untransformed position on as v_pos, so the fragment distance uses the batch's own
     * coordinates; brightness is distance / radius clamped to 0..1, so with radius 100 a pixel 50
     * away keeps half its colour, one 100 or more away keeps all of it, and alpha stays the same.
     */
    public static final String SHADER_VERTEX = "attribute vec4 a_position; attribute vec4 a_color; attribute vec2 a_texCoord0;"
            + "uniform mat4 u_projTrans; varying vec4 v_color; varying vec2 v_texCoords; varying vec2 v_pos;"
            + "void main() { v_color = a_color; v_texCoords = a_texCoord0; v_pos = a_position.xy; gl_Position = u_projTrans * a_position; }";
    /** Shader "1": darkens the field around center within radius. */
    public static final String SHADER_FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color; varying vec2 v_texCoords; varying vec2 v_pos; uniform sampler2D u_texture;"
            + "uniform vec2 center; uniform float radius;"
            + "void main() { float d = clamp(distance(v_pos, center) / radius, 0.0, 1.0);"
            + " vec4 c = v_color * texture2D(u_texture, v_texCoords); gl_FragColor = vec4(c.rgb * d, c.a); }";

    private final Group enemyLayer = new Group(), playerUnderBulletLayer = new Group(), playerLayer = new Group(),
            playerBulletLayer = new Group(), enemyBulletLayer = new Group(), hitLayer = new Group();
    private final ZGroupAdd animationAddLayer = new ZGroupAdd();
    private final CollideHandle collideHandle = new CollideHandle();
    /**
     * Set from the size given at construction; a later setSize call leaves it as it was.
     */
    private final Rectangle visibleBounds;
    private PlayerPlane playerPlane;
    private Listener listener;
    private ZShaderMessage shaderMessage;
    private ShaderProgram shader;

    public GamePanel(float width, float height) {
        setSize(width, height);
        visibleBounds = new Rectangle(0, 0, width, height);
        // Adding order is drawing order, so each layer draws over the ones added before it.
        for (Group layer : new Group[]{enemyLayer, playerUnderBulletLayer, playerLayer, playerBulletLayer, enemyBulletLayer,
                hitLayer, animationAddLayer}) {
            addActor(layer);
        }
        // Hit sparks and additive animations are left out of collision checks.
        for (Group layer : new Group[]{enemyLayer, playerUnderBulletLayer, playerLayer, playerBulletLayer, enemyBulletLayer}) {
            collideHandle.addLayer(layer);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void act(float delta) {
        // Collisions run after every actor has moved, so they test positions from this frame.
        Weapon.act(delta);
        super.act(delta);
        collideHandle.checkCollisions();
    }

    public Rectangle getVisibleBounds() {
        return visibleBounds;
    }

    public PlayerPlane getPlayerPlane() {
        // Returns null once the plane is dead, although the field still holds it.
        return playerPlane != null && playerPlane.alive ? playerPlane : null;
    }

    public void setPlayerPlane(PlayerPlane plane) {
        playerPlane = plane;
        // Leaves any earlier plane on the layer, so a second call puts two planes there.
        playerLayer.addActor(plane);
    }

    public void addEnemy(BaseEnemyPlane enemy) {
        enemyLayer.addActor(enemy);
    }

    public boolean hasEnemies() {
        // Counts every child, including any that is no longer alive but is still attached.
        return enemyLayer.hasChildren();
    }

    public Group getEnemyLayer() {
        return enemyLayer;
    }

    public Group getEnemyBulletLayer() {
        return enemyBulletLayer;
    }

    public Group getPlayerBulletLayer() {
        return playerBulletLayer;
    }

    public Group getHitLayer() {
        return hitLayer;
    }

    public void addEnemyBullet(Bullet bullet) {
        // EnemyBullet instances get the shared EnemyBullet pool; other Bullet kinds keep the pool
        // they had.
        if (bullet instanceof EnemyBullet) bullet.setPool(Pools.get(EnemyBullet.class));
        enemyBulletLayer.addActor(bullet);
    }

    public void addPlayerBullet(Bullet bullet) {
        playerBulletLayer.addActor(bullet);
    }

    public void addPlayerUnderBullet(Bullet bullet) {
        playerUnderBulletLayer.addActor(bullet);
    }

    public void addHitAnimation(MobHit mobHit) {
        hitLayer.addActor(mobHit);
    }

    public void addAnimationAdd(BaseAnimation animation) {
        animationAddLayer.addActor(animation);
    }

    /**
     * Takes an object out of the battle once; the listener hears of a gone enemy or a dead player.
     */
    public void removeObject(BaseObject object) {
        // Marking it dead first keeps CollideHandle from pairing it again while its copied list is
        // still being walked this frame.
        if (object instanceof BaseCollision) ((BaseCollision) object).alive = false;
        // remove returns false when the object had no parent, so a repeat call reports nothing:
        // the listener hears of each object at most once.
        if (!object.remove() || listener == null) return;
        if (object instanceof BaseEnemyPlane) listener.onEnemyGone((BaseEnemyPlane) object);
        if (object instanceof PlayerPlane) listener.onPlayerDead((PlayerPlane) object);
    }

    public void runDelay(float delay, Runnable runnable) {
        // The delay runs as an action on the panel, so it counts time only while the panel acts.
        addAction(Actions.delay(delay, Actions.run(runnable)));
    }

    public CollideHandle getCollideHandle() {
        return collideHandle;
    }

    public void launchPolygon(PolygonCallBack callBack, BaseCollision polygonSource) {
        collideHandle.launchPolygon(callBack, polygonSource);
    }

    public void launchLaser(LaserCallBack callBack, float x1, float y1, float x2, float y2, CollideType type) {
        collideHandle.launchLaser(callBack, x1, y1, x2, y2, type);
    }

    /**
     * Hands a shader's uniforms to the panel for the next frame it draws.
     */
    public void sendMessage(ZShaderMessage message) {
        // Only the last message before a draw counts, and draw clears it, so it must be sent again
        // each frame to keep the effect.
        shaderMessage = message;
    }

    public ZShaderMessage getShaderMessage() {
        return shaderMessage;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ZShaderMessage message = shaderMessage;
        shaderMessage = null;
        if (message != null && "1".equals(message.shaderId)) {
            // Compiled on first use and then reused; if compiling fails the failed program is
            // kept, and each later frame logs its error again.
            if (shader == null) shader = new ShaderProgram(SHADER_VERTEX, SHADER_FRAGMENT);
            if (shader.isCompiled()) {
                batch.setShader(shader);
                // An entry with two values is set as a vec2, such as center; an entry of any other
                // length sets only its first value, such as radius.
                for (int i = 0; i < message.uniformNames.length; i++) {
                    float[] v = message.values[i];
                    int location = shader.fetchUniformLocation(message.uniformNames[i], false);
                    if (v.length == 2) shader.setUniformf(location, v[0], v[1]);
                    else shader.setUniformf(location, v[0]);
                }
            } else {
                Gdx.app.debug("GamePanel", "shader 1: " + shader.getLog());
            }
        }
        // After all layers are drawn, player bullets draw once more through lightDraw, so that
        // pass lands on top of every layer.
        super.draw(batch, parentAlpha);
        for (Actor actor : playerBulletLayer.getChildren()) {
            if (actor instanceof Bullet) ((Bullet) actor).lightDraw(batch, parentAlpha);
        }
        // Puts the batch back on its default shader so the darkening never reaches anything drawn
        // after the panel.
        batch.setShader(null);
    }
}

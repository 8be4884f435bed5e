package com.brivolix.objects.boss;

import com.badlogic.gdx.utils.Align;

/**
 * Moves a boss's centre through the points {x, y} of a path. A normal path goes at the boss's
 * speed, round and round (LOOP) or once (ONCE). A phase path is covered in a given time, then
 * followed like a normal one. A paused path waits, and after resume() waits RESUME_DELAY more.
 */
public class BossMove {
    public static final int LOOP = 0, ONCE = 1;
    public static final float RESUME_DELAY = 0.3f;
    private final BossPlane boss;
    private float[][] path;
    private int moveType, target;
    private float speed, phaseSpeed, resumeTime;
    private boolean phaseMoving, paused, pendingResume;

    public BossMove(BossPlane boss) {
        this.boss = boss;
    }

    public void setPath(float[][] path, int moveType, float speed) {
        this.path = path;
        this.moveType = moveType;
        this.speed = speed;
        target = 0;
    }

    /**
     * Follows path from where the boss is, reaching its last point after seconds.
     */
    public void setToNewPath(float[][] path, int moveType, float seconds) {
        float x = boss.getX(Align.center), y = boss.getY(Align.center), length = 0;
        for (float[] point : path) {
            length += (float) Math.hypot(point[0] - x, point[1] - y);
            x = point[0];
            y = point[1];
        }
        this.path = path;
        this.moveType = moveType;
        target = 0;
        phaseSpeed = seconds > 0 ? length / seconds : Float.MAX_VALUE;
        phaseMoving = true;
    }

    public boolean isPhaseMoving() {
        return phaseMoving;
    }

    public boolean isMovePause() {
        return paused;
    }

    public boolean isPendingResume() {
        return pendingResume;
    }

    public void pause() {
        paused = true;
        pendingResume = false;
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        pendingResume = true;
        resumeTime = RESUME_DELAY;
    }

    public void act(float delta) {
        if (pendingResume) {
            resumeTime -= delta;
            pendingResume = resumeTime > 0;
            return;
        }
        if (paused || path == null || path.length == 0) return;
        float step = (phaseMoving ? phaseSpeed : speed) * delta;
        for (int n = 0; step > 0 && target < path.length && n <= path.length; n++) {
            float x = boss.getX(Align.center), y = boss.getY(Align.center);
            float dx = path[target][0] - x, dy = path[target][1] - y, length = (float) Math.hypot(dx, dy);
            if (length > step) {
                boss.moveBy(dx / length * step, dy / length * step);
                return;
            }
            boss.setPosition(path[target][0], path[target][1], Align.center);
            step -= length;
            target++;
            if (target == path.length) {
                phaseMoving = false;
                if (moveType == LOOP && path.length > 1) target = 0;
                step = Math.min(step, speed * delta);
            }
        }
    }
}

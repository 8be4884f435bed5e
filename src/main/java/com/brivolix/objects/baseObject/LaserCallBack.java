package com.brivolix.objects.baseObject;

import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.handle.CollideHandle;

/**
 * What a laser line found: the nearest target (or null) with its point and distance from the
 * line's start, and every target the line crosses (or null when none).
 */
public interface LaserCallBack {
    void callBack(BaseCollision target, ObjectMap<BaseCollision, CollideHandle.PointWithOffset> lineCheckCollisions,
                  float x, float y, float offset);
}

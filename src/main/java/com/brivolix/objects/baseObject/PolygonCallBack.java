package com.brivolix.objects.baseObject;

/**
 * Called for each target a polygon overlaps.
 */
public interface PolygonCallBack {
    void callBack(BaseCollision target);
}

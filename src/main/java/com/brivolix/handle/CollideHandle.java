package com.brivolix.handle;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.brivolix.collisionUtils.CollideType;
import com.brivolix.objects.baseObject.BaseCollision;
import com.brivolix.objects.baseObject.BaseEnemyPlane;
import com.brivolix.objects.baseObject.LaserCallBack;
import com.brivolix.objects.baseObject.PolygonCallBack;

/**
 * Collisions of the battle's objects by their polygons, laser line casts and polygon casts. A
 * pair touches when both can touch and their polygons overlap; then a.touchAnother(b) lets
 * b.doCollision(a) run, and the other way round.
 */
public class CollideHandle {
    /** A point on a line and its distance from the line's start. */
    public static class PointWithOffset implements Pool.Poolable {
        public float x, y, offset;

        public void set(PointWithOffset other) {
            x = other.x;
            y = other.y;
            offset = other.offset;
        }

        @Override
        public void reset() {
            x = y = offset = 0;
        }
    }

    private final Array<Group> layers = new Array<>();
    private final ObjectMap<BaseCollision, PointWithOffset> lineHits = new ObjectMap<>();
    private final Array<BaseCollision> tmpTargets = new Array<>();
    private final Vector2 start = new Vector2(), end = new Vector2(), q1 = new Vector2(), q2 = new Vector2(), hit = new Vector2();

    /**
     * The layers whose objects collide.
     */
    public void addLayer(Group layer) {
        layers.add(layer);
    }

    /**
     * Lets every touching pair of objects whose types hit each other collide.
     */
    public void checkCollisions() {
        collectTargets(null, tmpTargets);
        Array<BaseCollision> objects = new Array<>(tmpTargets);
        for (int i = 0; i < objects.size; i++) {
            for (int j = i + 1; j < objects.size; j++) {
                BaseCollision a = objects.get(i), b = objects.get(j);
                if (!a.getCollideType().hits(b.getCollideType()) && !b.getCollideType().hits(a.getCollideType())) continue;
                if (!touching(a) || !touching(b)) continue;
                if (!Intersector.overlapConvexPolygons(a.getWorldPolygon(), b.getWorldPolygon())) continue;
                boolean aTouchesB = a.touchAnother(b), bTouchesA = b.touchAnother(a);
                if (aTouchesB) b.doCollision(a);
                if (bTouchesA) a.doCollision(b);
            }
        }
    }

    private static boolean touching(BaseCollision o) {
        return o.alive && o.canTouch && o.getParent() != null;
    }

    /**
     * The objects of the layers that a caster of the given type hits (all of them for null).
     */
    private void collectTargets(CollideType type, Array<BaseCollision> out) {
        out.clear();
        for (Group layer : layers) {
            SnapshotArray<Actor> children = layer.getChildren();
            for (int i = 0; i < children.size; i++) {
                Actor actor = children.get(i);
                if (actor instanceof BaseCollision && (type == null || type.hits(((BaseCollision) actor).getCollideType()))) {
                    out.add((BaseCollision) actor);
                }
            }
        }
    }

    /**
     * Calls back for each object of a type the source hits whose polygon overlaps the source's.
     */
    public void launchPolygon(PolygonCallBack callBack, BaseCollision source) {
        collectTargets(source.getCollideType(), tmpTargets);
        Polygon polygon = source.getWorldPolygon();
        for (BaseCollision target : new Array<>(tmpTargets)) {
            if (touching(target) && Intersector.overlapConvexPolygons(polygon, target.getWorldPolygon())) {
                callBack.callBack(target);
            }
        }
    }

    /**
     * Casts the line from (x1, y1) to (x2, y2) and calls back once with the nearest object of a
     * type the caster hits, and every object it crosses with its nearest point.
     */
    public void launchLaser(LaserCallBack callBack, float x1, float y1, float x2, float y2, CollideType type) {
        Pool<PointWithOffset> pool = Pools.get(PointWithOffset.class);
        for (PointWithOffset point : lineHits.values()) pool.free(point);
        lineHits.clear();
        start.set(x1, y1);
        end.set(x2, y2);
        collectTargets(type, tmpTargets);
        BaseCollision nearest = null;
        PointWithOffset nearestPoint = null;
        for (BaseCollision target : tmpTargets) {
            if (!touching(target)) continue;
            PointWithOffset point = nearestPoint(target.getWorldPolygon());
            if (point == null) continue;
            lineHits.put(target, point);
            if (nearestPoint == null || point.offset < nearestPoint.offset) {
                nearest = target;
                nearestPoint = point;
            }
        }
        if (nearest == null) {
            callBack.callBack(null, null, x2, y2, start.dst(end));
        } else {
            callBack.callBack(nearest, lineHits, nearestPoint.x, nearestPoint.y, nearestPoint.offset);
        }
    }

    private PointWithOffset nearestPoint(Polygon polygon) {
        float[] vertices = polygon.getTransformedVertices();
        PointWithOffset point = null;
        if (Intersector.isPointInPolygon(vertices, 0, vertices.length, start.x, start.y)) {
            point = Pools.obtain(PointWithOffset.class);
            point.x = start.x;
            point.y = start.y;
            point.offset = 0;
            return point;
        }
        for (int i = 0; i < vertices.length; i += 2) {
            q1.set(vertices[i], vertices[i + 1]);
            q2.set(vertices[(i + 2) % vertices.length], vertices[(i + 3) % vertices.length]);
            if (!Intersector.intersectSegments(start, end, q1, q2, hit)) continue;
            float offset = start.dst(hit);
            if (point == null) point = Pools.obtain(PointWithOffset.class);
            else if (offset >= point.offset) continue;
            point.x = hit.x;
            point.y = hit.y;
            point.offset = offset;
        }
        return point;
    }

    /**
     * A random living enemy other than from, within maxDist of it and not in exclude; null when
     * there is none.
     */
    public BaseEnemyPlane getRandomEnemy(BaseEnemyPlane from, float maxDist, Array<BaseEnemyPlane> exclude) {
        collectTargets(null, tmpTargets);
        Array<BaseEnemyPlane> near = new Array<>();
        for (BaseCollision o : tmpTargets) {
            if (!(o instanceof BaseEnemyPlane) || o == from || !touching(o)) continue;
            if (exclude != null && exclude.contains((BaseEnemyPlane) o, true)) continue;
            if (Vector2.dst(o.getX(Align.center), o.getY(Align.center), from.getX(Align.center), from.getY(Align.center)) <= maxDist) {
                near.add((BaseEnemyPlane) o);
            }
        }
        return near.size == 0 ? null : near.get(MathUtils.random(near.size - 1));
    }
}

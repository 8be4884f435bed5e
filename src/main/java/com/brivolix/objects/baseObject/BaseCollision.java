package com.brivolix.objects.baseObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.brivolix.collisionUtils.CollideType;

/**
 * An object with a hit polygon in its local space (+x is its front) and a collision type.
 */
public class BaseCollision extends BaseObject {
    protected Polygon polygon;
    protected CollideType collideType;
    public boolean alive = true;
    public boolean canTouch = true;

    public BaseCollision(TextureRegion region, Polygon polygon, CollideType type) {
        super(region);
        this.polygon = polygon;
        this.collideType = type;
    }

    /**
     * The polygon is the region's rectangle.
     */
    public BaseCollision(TextureRegion region, CollideType type) {
        this(region, new Polygon(), type);
        setPolygonBox(getWidth(), getHeight());
    }

    protected void setPolygonBox(float width, float height) {
        polygon.setVertices(new float[]{0, 0, width, 0, width, height, 0, height});
    }

    public CollideType getCollideType() {
        return collideType;
    }

    /**
     * The polygon placed where the object stands on the stage.
     */
    public Polygon getWorldPolygon() {
        polygon.setPosition(getX(), getY());
        polygon.setOrigin(originX, originY);
        polygon.setRotation(rotation);
        polygon.setScale(getScaleX(), getScaleY());
        return polygon;
    }

    /**
     * Whether this object may act on another: a true answer lets the other's doCollision(this) run.
     */
    public boolean touchAnother(BaseCollision o) {
        return alive && canTouch;
    }

    public void doCollision(BaseCollision other) {
    }
}

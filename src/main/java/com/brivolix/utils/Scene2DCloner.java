package com.brivolix.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Copies scene2d actors so that a copy can be used, and looked up by name, as the original:
 * Groups, Images (drawable, align) and Labels (text, style, alignment, font scale, wrap); any
 * other actor becomes a plain Actor. Each copy keeps the name, bounds, origin, scale, rotation,
 * colour, visibility and touchability.
 */
public class Scene2DCloner {
    private final boolean deep;

    /**
     * @param deep whether a Group's children are copied too (otherwise its copy is empty)
     */
    public Scene2DCloner(boolean deep) {
        this.deep = deep;
    }

    public Actor cloneActor(Actor actor) {
        Actor copy;
        if (actor instanceof Image) {
            Image image = new Image(((Image) actor).getDrawable());
            image.setAlign(((Image) actor).getAlign());
            copy = image;
        } else if (actor instanceof Label) {
            Label source = (Label) actor;
            Label label = new Label(source.getText(), source.getStyle());
            label.setAlignment(source.getLabelAlign(), source.getLineAlign());
            label.setFontScale(source.getFontScaleX(), source.getFontScaleY());
            label.setWrap(source.getWrap());
            copy = label;
        } else if (actor instanceof Group) {
            Group group = new Group();
            group.setTransform(((Group) actor).isTransform());
            if (deep) {
                for (Actor child : ((Group) actor).getChildren()) {
                    group.addActor(cloneActor(child));
                }
            }
            copy = group;
        } else {
            copy = new Actor();
        }
        copy.setName(actor.getName());
        copy.setBounds(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
        copy.setOrigin(actor.getOriginX(), actor.getOriginY());
        copy.setScale(actor.getScaleX(), actor.getScaleY());
        copy.setRotation(actor.getRotation());
        copy.setColor(actor.getColor());
        copy.setVisible(actor.isVisible());
        copy.setTouchable(actor.getTouchable());
        return copy;
    }
}

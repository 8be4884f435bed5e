package com.brivolix.utils;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A container that takes another actor's place in the draw order (the supply shop's item grid
 * takes its template's place). Its children are drawn in order, like any Group's.
 */
public class LayeredGroup extends Group {
}

package com.brivolix.utils;

import com.badlogic.gdx.utils.IntMap;

/**
 * A map from int keys to long values, such as a start time per popup id.
 */
public class IntLongMap extends IntMap<Long> {
}

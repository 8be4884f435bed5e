/*
 * Converts an IntSet to and from a flat JSON array of its members. The order of the written array
 * follows the set's iteration, not the order in which members were added.
 */
package com.brivolix.utils;

import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Writes an IntSet as a JSON array of its ints.
 */
public class IntSetSerializer implements Json.Serializer<IntSet> {
    @Override
    public void write(Json json, IntSet object, Class knownType) {
        json.writeArrayStart();
        IntSet.IntSetIterator iterator = object.iterator();
        // In libgdx this iterator exposes hasNext as a field, not a method, and next() advances
        // it.
        while (iterator.hasNext) {
            json.writeValue(iterator.next());
        }
        json.writeArrayEnd();
    }

    @Override
    public IntSet read(Json json, JsonValue jsonData, Class type) {
        IntSet set = new IntSet();
        for (JsonValue value = jsonData.child; value != null; value = value.next) {
            // Duplicates in the array collapse into one member, because the result is a set.
            set.add(value.asInt());
        }
        return set;
    }
}

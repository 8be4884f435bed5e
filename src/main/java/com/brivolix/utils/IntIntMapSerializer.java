/*
 * Converts an IntIntMap to and from a JSON object, one field per entry: the field name is the key
 * and the field value is the value. Registered on a libgdx Json instance, it takes the place of
 * the default field-by-field form.
 */
package com.brivolix.utils;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Writes an IntIntMap as a JSON object of key and value.
 */
public class IntIntMapSerializer implements Json.Serializer<IntIntMap> {
    @Override
    public void write(Json json, IntIntMap object, Class knownType) {
        json.writeObjectStart();
        for (IntIntMap.Entry entry : object) {
            // JSON field names are strings, so the key is written as its decimal text; key 5
            // becomes the field "5".
            json.writeValue(String.valueOf(entry.key), entry.value);
        }
        json.writeObjectEnd();
    }

    @Override
    public IntIntMap read(Json json, JsonValue jsonData, Class type) {
        IntIntMap map = new IntIntMap();
        for (JsonValue value = jsonData.child; value != null; value = value.next) {
            // Parses each field name back to an int. A non-numeric name throws
            // NumberFormatException, and a repeated name overwrites the earlier value.
            map.put(Integer.parseInt(value.name), value.asInt());
        }
        return map;
    }
}

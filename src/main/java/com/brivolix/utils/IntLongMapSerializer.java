/*
 * Converts an IntLongMap to and from a JSON object with one field per entry, keyed by the int
 * key's decimal text. The read side creates a fresh IntLongMap, so the subclass type survives a
 * round trip.
 */
package com.brivolix.utils;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Writes an IntLongMap as a JSON object of key and value.
 */
public class IntLongMapSerializer implements Json.Serializer<IntLongMap> {
    @Override
    public void write(Json json, IntLongMap object, Class knownType) {
        json.writeObjectStart();
        for (IntMap.Entry<Long> entry : object) {
            // The value is a boxed Long and is written as a JSON number under the key's text, such
            // as "12".
            json.writeValue(String.valueOf(entry.key), entry.value);
        }
        json.writeObjectEnd();
    }

    @Override
    public IntLongMap read(Json json, JsonValue jsonData, Class type) {
        IntLongMap map = new IntLongMap();
        for (JsonValue value = jsonData.child; value != null; value = value.next) {
            // Non-numeric names throw NumberFormatException. asLong reads each number back, so a
            // stored time keeps its full 64-bit range.
            map.put(Integer.parseInt(value.name), value.asLong());
        }
        return map;
    }
}

/*
 * Gson deserializer that gives null for a JSON primitive whose string form is empty and passes
 * every other element back to the context with the requested type.
 */
package com.melrotix.expresspoll.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads "" as null, anything else as Gson would.
 */
class EmptyStringAsNullTypeAdapter implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The primitive test must come first, because getAsString on a JSON object throws.
        if (json.isJsonPrimitive() && json.getAsString().isEmpty()) {
            return null;
        }
        return context.deserialize(json, typeOfT);
    }
}

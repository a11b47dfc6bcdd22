// Stand-in of the library dev.xdark.feder (GlobalSerializers): one shared gson for payloads.
package dev.xdark.feder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;

import java.time.Instant;

public final class GlobalSerializers {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Instant.class, (JsonSerializer<Instant>) (src, type, context) -> new JsonPrimitive(src.toString()))
            .registerTypeAdapter(Instant.class, (JsonDeserializer<Instant>) (json, type, context) -> {
                try {
                    return Instant.parse(json.getAsString());
                } catch (RuntimeException e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    private GlobalSerializers() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> String toJson(T value, Class<T> type) {
        return GSON.toJson(value, type);
    }
}

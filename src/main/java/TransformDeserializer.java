/*
 * Gson deserializer that builds CameraSettings from a JSON object: scale, translate and rotate are
 * each read as a three-number array into a Vector3f, and ignoreSwapCamera is an optional boolean.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

class TransformDeserializer implements JsonDeserializer<CameraSettings> {
    final ModelManager factory;

    TransformDeserializer(ModelManager factory) {
        this.factory = factory;
    }

    public CameraSettings deserializeTransform(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject object = json.getAsJsonObject();
        return new CameraSettings(
                deserializeVector(object.get("scale")),
                deserializeVector(object.get("translate")),
                deserializeVector(object.get("rotate")),
                object.has("ignoreSwapCamera") && object.get("ignoreSwapCamera").getAsBoolean()
        );
    }

    /**
     * Elements past index 2 are ignored; an array with fewer than three throws
     * IndexOutOfBoundsException, and a missing key arrives as null and fails with
     * NullPointerException.
     */
    public Vector3f deserializeVector(JsonElement scaleElem) {
        JsonArray scaleArray = scaleElem.getAsJsonArray();
        Vector3f vec3f = new Vector3f(scaleArray.get(0).getAsFloat(), scaleArray.get(1).getAsFloat(), scaleArray.get(2).getAsFloat());
        return vec3f;
    }

    @Override
    public CameraSettings deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Gson calls this entry point, which delegates unchanged to deserializeTransform.
        return this.deserializeTransform(json, type, jsonDeserializationContext);
    }
}

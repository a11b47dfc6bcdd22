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

    public CameraSettings deserializeTransform(JsonElement flipped0, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject flipped0Obj = flipped0.getAsJsonObject();
        return new CameraSettings(
                deserializeVector(flipped0Obj.get("scale")),
                deserializeVector(flipped0Obj.get("translate")),
                deserializeVector(flipped0Obj.get("rotate")),
                flipped0Obj.has("ignoreSwapCamera") && flipped0Obj.get("ignoreSwapCamera").getAsBoolean()
        );
    }

    public Vector3f deserializeVector(JsonElement scaleElem) {
        JsonArray scaleArray = scaleElem.getAsJsonArray();
        Vector3f vec3f = new Vector3f(scaleArray.get(0).getAsFloat(), scaleArray.get(1).getAsFloat(), scaleArray.get(2).getAsFloat());
        return vec3f;
    }

    @Override
    public CameraSettings deserialize(JsonElement flipped, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return this.deserializeTransform(flipped, type, jsonDeserializationContext);
    }
}

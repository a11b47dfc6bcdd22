/*
 * Gson deserializer that turns a bone channel's JSON into a KeyFrameTrack of times and
 * three-component values. deserialize handles the constant and keyed forms, vector spreads a
 * scalar or pads a short array, and number turns anything unreadable into 0.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a bone channel: a number or [x, y, z] (constant), or an object of key frames by time,
 * each [x, y, z] or {"pre": .., "post": ..} (the post value is used). Values that are not numbers
 * (expressions) read as 0.
 */
public class KeyFrameTypeAdapter implements JsonDeserializer<KeyFrameTrack> {

	@Override
	public KeyFrameTrack deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		if (!json.isJsonObject()) {
			// A constant becomes a single key at time 0, which sample returns for every time.
			return new KeyFrameTrack(new float[]{0}, new float[][]{vector(json)});
		}
		List<Map.Entry<String, JsonElement>> frames = new ArrayList<>(json.getAsJsonObject().entrySet());
		// Keys are sorted by numeric value, since string order would put 10 before 2; a key that
		// is not a number throws NumberFormatException.
		frames.sort((a, b) -> Float.compare(Float.parseFloat(a.getKey()), Float.parseFloat(b.getKey())));
		float[] times = new float[frames.size()];
		float[][] values = new float[frames.size()][];
		for (int i = 0; i < times.length; i++) {
			times[i] = Float.parseFloat(frames.get(i).getKey());
			JsonElement value = frames.get(i).getValue();
			if (value.isJsonObject()) {
				JsonObject object = value.getAsJsonObject();
				// post wins over pre, and an object with neither gives null, which reads as 0
				// because number catches the exception.
				value = object.has("post") ? object.get("post") : object.get("pre");
			}
			values[i] = vector(value);
		}
		// An empty object yields one zero vector at time 0, because sample reads times[0] and
		// would fail on an empty array.
		if (times.length == 0) {
			return new KeyFrameTrack(new float[]{0}, new float[][]{{0, 0, 0}});
		}
		return new KeyFrameTrack(times, values);
	}

	private static float[] vector(JsonElement json) {
		if (json != null && json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			float[] vector = new float[3];
			// Missing components stay 0, so [1, 2] reads as 1, 2, 0, and components past the third
			// are ignored.
			for (int i = 0; i < 3 && i < array.size(); i++) {
				vector[i] = number(array.get(i));
			}
			return vector;
		}
		float value = number(json);
		return new float[]{value, value, value};
	}

	private static float number(JsonElement json) {
		try {
			return json.getAsFloat();
		} catch (RuntimeException notANumber) {
			return 0;
		}
	}
}

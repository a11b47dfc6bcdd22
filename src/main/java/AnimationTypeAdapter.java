/*
 * Converts between the AnimationType enum and the JSON "loop" value, writing booleans or the hold
 * string and reading booleans, strings or null.
 */
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads the "loop" value of an animation: a boolean or "hold_on_last_frame".
 */
public class AnimationTypeAdapter extends TypeAdapter<AnimationType> {

	@Override
	public void write(JsonWriter out, AnimationType value) throws IOException {
		if (value == AnimationType.HOLD_ON_LAST_FRAME) {
			out.value("hold_on_last_frame");
		} else {
			// ONCE is written as false, which read maps back to ONCE.
			out.value(value == AnimationType.LOOP);
		}
	}

	@Override
	public AnimationType read(JsonReader in) throws IOException {
		JsonToken token = in.peek();
		if (token == JsonToken.NULL) {
			in.nextNull();
			// A JSON null reads as ONCE, matching the default in Clip.
			return AnimationType.ONCE;
		}
		if (token == JsonToken.BOOLEAN) {
			return in.nextBoolean() ? AnimationType.LOOP : AnimationType.ONCE;
		}
		String value = in.nextString();
		if (value.equals("hold_on_last_frame")) {
			return AnimationType.HOLD_ON_LAST_FRAME;
		}
		// Any other string is parsed as a boolean: "true" in any case gives LOOP, everything else
		// gives ONCE.
		return Boolean.parseBoolean(value) ? AnimationType.LOOP : AnimationType.ONCE;
	}
}

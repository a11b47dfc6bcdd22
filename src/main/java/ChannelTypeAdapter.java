/*
 * Builds one bone's ChannelTrack by passing each of its three channel values to the registered
 * KeyFrameTrack deserializer.
 */
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads the channels of one bone of an animation ("rotation", "position", "scale").
 */
public class ChannelTypeAdapter implements JsonDeserializer<ChannelTrack> {

	@Override
	public ChannelTrack deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		JsonObject bone = json.getAsJsonObject();
		// A missing key yields a null element, which context.deserialize turns into a null
		// channel.
		return new ChannelTrack(context.deserialize(bone.get("rotation"), KeyFrameTrack.class),
				context.deserialize(bone.get("position"), KeyFrameTrack.class),
				context.deserialize(bone.get("scale"), KeyFrameTrack.class));
	}
}

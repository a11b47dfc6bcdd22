/*
 * Gson adapter that writes java.time.Instant values as ISO-8601 instant strings in UTC with a
 * trailing Z and reads them back, using one shared formatter for both directions.
 */
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.format.DateTimeFormatter;

public class InstantAdapter implements JsonSerializer<Instant>, JsonDeserializer<Instant>
{
    /**
     * ISO_INSTANT is immutable and thread-safe, so one static instance serves every call.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    @Override
    public JsonElement serialize(Instant src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(formatter.format(src));
    }

    @Override
    public Instant deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // Text that is not an ISO instant makes parse throw DateTimeParseException.
        return formatter.parse(json.getAsString(), Instant::from);
    }
}

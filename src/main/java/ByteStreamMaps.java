import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Utility class for converting between byte array and stream representations.
 */
public final class ByteStreamMaps {
    private ByteStreamMaps() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
   
    /**
     * Converts a map of byte arrays to a map of input streams.
     * @param byteArrays Map containing byte array data
     * @return Equivalent map containing input stream data
     */
    public static Map<String, InputStream> toByteStreams(Map<String, byte[]> byteArrays) {
        return byteArrays.entrySet().stream()
            .collect(Collectors.toMap(
                Map.Entry::getKey,
                e -> new ByteArrayInputStream(e.getValue())
            ));
    }
}

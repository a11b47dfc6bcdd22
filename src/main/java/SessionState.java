/*
 * Holds process-wide mutable session values as public statics with no synchronization;
 * pendingMessages starts as an empty ArrayList.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionState {
    public static String forcedAnimation;
    public static Entity session;
    public static UUID clientId;
    public static UUID sessionId;
    public static String authToken;
    public static boolean renderingPreview;
    public static List<String> pendingMessages = new ArrayList<String>();
}

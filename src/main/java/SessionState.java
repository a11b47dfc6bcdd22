import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionState {
    public static String username;
    public static Entity session;
    public static UUID clientId;
    public static UUID sessionId;
    public static String authToken;
    public static boolean loggedIn;
    public static List<String> pendingMessages = new ArrayList<String>();
}

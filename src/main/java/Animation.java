import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An animation clip: for each bone name, its keyframed channels; length in ticks.
 */
public class Animation {
    public float length;
    public Map<String, List<Layer>> channels = new HashMap<>();

    public List<Layer> getChannels(String bone) {
        return this.channels.computeIfAbsent(bone, k -> new ArrayList<>());
    }
}

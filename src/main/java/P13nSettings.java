/*
 * Holds the personalization settings that Gson reads and writes under the listed JSON names. Field
 * initializers supply defaults for a fresh settings object. wheel has no default, so it stays null
 * unless the file provides it, and currentProfile starts at zero. The manager restores null
 * collections and renderWhen after loading, but not wheel.
 */
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class P13nSettings {
    @SerializedName("renderWhen")
    public RenderWhen renderWhen = RenderWhen.ALWAYS;
    @SerializedName("developerMode")
    public boolean developerMode = false;

    @SerializedName("enabledModels")
    public Set<UUID> enabledModels = new HashSet<>();
    @SerializedName("modelsOptions")
    public Map<UUID, ModelOptionsData> modelsOptions = new HashMap<>();

    @SerializedName("currentProfile")
    public int currentProfile;
    @SerializedName("profiles")
    public Map<Integer, P13nProfile> profiles = new HashMap<>();

    @SerializedName("emotionBindings")
    public Map<UUID, Integer> emotionBindings = new HashMap<>();
    @SerializedName("smoothSkeletons")
    public boolean smoothSkeletons = false;
    @SerializedName("highQuality")
    public boolean highQuality = false;
    @SerializedName("guideProgress")
    public int guideProgress = 0;

    @SerializedName("wheel")
    public List<JsonElement> wheel;
}

/*
 * Holds one saved profile: a set of enabled model UUIDs and per-model options, stored as a value
 * in P13nSettings.profiles under an integer key.
 */
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class P13nProfile {
    @SerializedName("enabledModels")
    public Set<UUID> enabledModels;
    @SerializedName("modelsOptions")
    public Map<UUID, ModelOptionsData> modelsOptions;

    public P13nProfile(Set<UUID> enabledModels, Map<UUID, ModelOptionsData> modelsOptions) {
        this.enabledModels = enabledModels;
        this.modelsOptions = modelsOptions;
    }
}

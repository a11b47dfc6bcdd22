import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The player body models and their render settings by skin key ("default", "slim",
 * "default_simple", "slim_simple"), filled by EntityModelLoader.
 */
public class AssetStore {
    public static final AssetStore instance = new AssetStore();
    public static final Gson gson = new Gson();

    public final Map<String, TimedRef<Model2>> models = new HashMap<>();
    public final Map<String, TimedRef<Handle>> handles = new HashMap<>();
}

// Stand-in of the host (Minecraft 1.8.9 client) class I18n: looks keys up in the add-on's
// assets/p13n/lang/ru_RU.lang and returns the key where it has none.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class I18n {
    /**
     * This stub reads only the add-on's Russian file from the classpath, whatever language the
     * game uses. The host follows the selected language and its resource packs.
     */
    private static final Map<String, String> translations = load("/assets/p13n/lang/ru_RU.lang");

    private static Map<String, String> load(String path) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = I18n.class.getResourceAsStream(path)) {
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    int split = line.indexOf('=');
                    if (split > 0 && !line.startsWith("#")) {
                        map.put(line.substring(0, split), line.substring(split + 1).replace("\\n", "\n"));
                    }
                }
            }
        } catch (IOException e) {
            Game.LOGGER.warn("Could not read {}", path, e);
        }
        return map;
    }

    public static String format(String key, Object... args) {
        String value = translations.get(key);
        if (value == null) {
            return key;
        }
        // A bad format string throws here, while the host's Locale catches it and returns a
        // "Format error" text.
        return args.length == 0 ? value : String.format(value, args);
    }

    // The translation split into its lines.
    public static List<String> formatLines(String key) {
        return Arrays.asList(format(key).split("\n"));
    }
}

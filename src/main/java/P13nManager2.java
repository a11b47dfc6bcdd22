/*
 * Loads personalization settings from a JSON file in the game directory, repairs null collections,
 * writes the result back and keeps a key-to-UUID index that mirrors the emotion key bindings. The
 * constructor publishes itself as the static instance before loading. Every mutator changes the
 * settings and then calls save, which rewrites the whole file.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import org.lwjgl.input.Keyboard;

public class P13nManager2 {
    public static P13nManager2 instance;

    public P13nSettings settings;
    Path settingsFile;

    public P13nManager2() {
        settingsFile = Game.getInstance().gameDirectory.toPath().resolve("p13nSettings.json");
        instance = this;
        if (Files.isRegularFile(settingsFile)) {
            try (BufferedReader reader = Files.newBufferedReader(settingsFile)) {
                settings = Scheduler.gson.fromJson(reader, P13nSettings.class);
                // Explicit nulls in the JSON override field defaults, so each value is restored
                // here. If parsing yields null, this line throws, and the catch leaves settings
                // null so defaults are used.
                if (settings.renderWhen==null) {
                    settings.renderWhen = RenderWhen.ALWAYS;
                }
                if (settings.enabledModels == null) {
                    settings.enabledModels = new HashSet<>();
                }
                if (settings.profiles == null) {
                    settings.profiles = new HashMap<>();
                }
                if (settings.modelsOptions == null) {
                    settings.modelsOptions = new HashMap<>();
                }
                if (settings.emotionBindings == null) {
                    settings.emotionBindings = new HashMap<>();
                }
            } catch (Exception e) {
                // Read or parse failures are only printed; settings stays null and a fresh default
                // object is created below.
                e.printStackTrace();
            }
        }
        if (settings == null) {
            settings = new P13nSettings();
        }
        // Saving right away writes the repaired or default settings back to disk.
        save();
        rebuildKeyIndex();
    }

    public void cycleRenderWhen() {
        // Advances to the next constant and wraps around. With three constants, ordinal 2 becomes
        // 3, which is out of range, so it resets to 0.
        int newOption = settings.renderWhen.ordinal() + 1;
        if (RenderWhen.values().length <= newOption) {
            newOption = 0;
        }
        settings.renderWhen = RenderWhen.values()[newOption];
        save();
    }

    public void save() {
        // Overwrites the file in UTF-8. Errors are printed, not thrown, so callers cannot tell
        // that a save failed.
        try (BufferedWriter writer = Files.newBufferedWriter(settingsFile, StandardCharsets.UTF_8)) {
            Scheduler.gson.toJson(settings, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getKeyName(UUID uuid) {
        Integer keyCode = settings.emotionBindings.get(uuid);
        if (keyCode == null) {
            return TextFormat.GRAY + "[\u041d\u0435\u0442]";
        }
        return Keyboard.getKeyName(keyCode);
    }

    public String findKeyName(UUID uuid) {
        Integer keyCode = settings.emotionBindings.get(uuid);
        if (keyCode == null) {
            return null;
        }
        return Keyboard.getKeyName(keyCode);
    }

    /**
     * Reverse of settings.emotionBindings. It is rebuilt only by the constructor, so direct edits
     * to either map must be mirrored by hand.
     */
    public Map<Integer, UUID> uuidByKey = new HashMap<>();
    private void rebuildKeyIndex() {
        uuidByKey.clear();
        for (Map.Entry<UUID, Integer> e : settings.emotionBindings.entrySet()) {
            this.uuidByKey.put(e.getValue(), e.getKey());
        }
    }

    public void bindKey(UUID uuid, Integer keyCode) {
        if (keyCode != null) {
            // Example: A holds key 30 and B is bound to 30. A loses its binding, then 30 maps to
            // B.
            UUID displaced = uuidByKey.remove(keyCode); // remove reverse mapping for that key
            if (displaced != null) {
                settings.emotionBindings.remove(displaced); // also unbind from the other button
            }
            uuidByKey.put(keyCode, uuid); // set reverse mapping
            Integer previousKey = settings.emotionBindings.put(uuid, keyCode); // set forward
            if (previousKey != null && !previousKey.equals(keyCode)) {
                // The two-argument remove drops the old key only while it still points to this
                // uuid.
                uuidByKey.remove(previousKey, uuid); // drop the reverse mapping of our previous button
            }
        } else {
            Integer oldKey = settings.emotionBindings.remove(uuid); // remove forward
            // If the uuid was unbound, oldKey is null and nothing is removed.
            uuidByKey.remove(oldKey); // remove reverse mapping of our button
        }
        save();
    }

    public UUID getUuidForKey(int keyCode) {
        return uuidByKey.get(keyCode); // null when not bound
    }

    public boolean isHighQuality() {
        return settings.highQuality;
    }

    public void toggleHighQuality() {
        settings.highQuality = !settings.highQuality;
        save();
    }
}

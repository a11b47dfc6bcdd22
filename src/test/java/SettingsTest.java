/*
 * Checks the settings file p13nSettings.json in the game folder. The start creates the file, and
 * the manager and the catalogue share one settings object. The key handlers change a setting and
 * save it at once. Loading repairs bad or missing fields and writes the repaired settings back.
 * Each test restores the settings, the static manager or the file's text in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SettingsTest {
    private static Path file() {
        return Game.getInstance().gameDirectory.toPath().resolve("p13nSettings.json");
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject();
    }

    @Test
    void theStartWritesTheSettingsInTheGameFolderAndTheRenderWhenAndQualityKeysSaveThem() throws Exception {
        P13nAddon addon = TestGame.start();
        P13nSettings settings = P13nManager2.instance.settings;
        assertSame(settings, addon.manager.modelRegistry.host.settings);
        assertTrue(Files.isRegularFile(file()));
        RenderWhen before = settings.renderWhen;
        boolean quality = settings.highQuality;
        try {
            // One press for each value moves the setting around the whole cycle. With N values
            // starting at ordinal k, press i expects ordinal (k + i) mod N, and press N lands on k
            // again.
            for (int i = 1; i <= RenderWhen.values().length; i++) {
                assertTrue(addon.onKeyPressed(P13nAddon.RENDER_WHEN_KEY));
                RenderWhen expected = RenderWhen.values()[(before.ordinal() + i) % RenderWhen.values().length];
                assertEquals(expected, settings.renderWhen);
                // The file is read again after each press, so every change must be saved at once.
                assertEquals(expected.name(), saved().get("renderWhen").getAsString());
            }
            assertTrue(addon.onKeyPressed(P13nAddon.HIGH_QUALITY_KEY));
            assertEquals(!quality, P13nManager2.instance.isHighQuality());
            assertEquals(!quality, saved().get("highQuality").getAsBoolean());
        } finally {
            settings.renderWhen = before;
            settings.highQuality = quality;
            P13nManager2.instance.save();
        }
    }

    @Test
    void aSettingsFileWithMissingUnknownOrBrokenFieldsIsRepairedAndWrittenBack() throws Exception {
        TestGame.start();
        P13nManager2 running = P13nManager2.instance;
        String kept = Files.readString(file());
        UUID emotion = UUID.randomUUID();
        try {
            // "SOMETIMES" is not a RenderWhen value and the collections are null; highQuality and
            // currentProfile are valid and must be kept.
            Files.writeString(file(), "{\"renderWhen\":\"SOMETIMES\",\"enabledModels\":null,\"profiles\":null,"
                    + "\"modelsOptions\":null,\"emotionBindings\":null,\"highQuality\":true,\"currentProfile\":3}");
            // Creating a manager loads and repairs the file just written.
            P13nSettings repaired = new P13nManager2().settings;
            assertEquals(RenderWhen.ALWAYS, repaired.renderWhen);
            assertTrue(repaired.enabledModels.isEmpty() && repaired.profiles.isEmpty()
                    && repaired.modelsOptions.isEmpty() && repaired.emotionBindings.isEmpty());
            assertTrue(repaired.highQuality);
            assertEquals(3, repaired.currentProfile);
            JsonObject written = saved();
            for (String key : new String[] {"renderWhen", "enabledModels", "profiles", "modelsOptions", "emotionBindings"}) {
                // The repair is also written back: no repaired key stays missing or null in the
                // file.
                assertTrue(written.has(key) && !written.get(key).isJsonNull(), key);
            }

            // fields missing: the defaults; the key bindings of the file are found by their key
            Files.writeString(file(), "{\"emotionBindings\":{\"" + emotion + "\":30}}");
            P13nManager2 partial = new P13nManager2();
            assertEquals(RenderWhen.ALWAYS, partial.settings.renderWhen);
            assertNotNull(partial.settings.enabledModels);
            // A binding in the file maps key code 30 to the emotion.
            assertEquals(emotion, partial.getUuidForKey(30));
            assertTrue(saved().has("profiles"));

            // not JSON at all: fresh settings replace it
            Files.writeString(file(), "{ not json");
            P13nSettings fresh = new P13nManager2().settings;
            assertFalse(fresh.highQuality);
            assertNotNull(fresh.enabledModels);
            // The broken text is replaced by fresh settings, written with the default render mode.
            assertEquals("ALWAYS", saved().get("renderWhen").getAsString());
        } finally {
            // The managers created above may have replaced the static instance, so the running one
            // is set back along with the file's earlier text.
            P13nManager2.instance = running;
            Files.writeString(file(), kept);
        }
    }
}

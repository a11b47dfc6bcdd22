/*
 * Integration tests run against the started game's ModelManager. They compare its catalogue with
 * the JSON returned by CatalogueServer.read for the example file, and check that a forced reload
 * replaces the loaded entries. They also trace how item models are resolved from each source kind:
 * a downloaded URL cached by hash, a file path, a builtin name, or none. Each test starts the game
 * through TestGame.start and reads the registry it exposes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class CatalogueTest {
    /**
     * Parses the served catalogue JSON; the tests treat it as the expected content of the registry
     * maps.
     */
    static JsonObject file() throws Exception {
        return JsonParser.parseString(new String(CatalogueServer.read("p13n-example/models.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Sections name their id member differently ("id" for items and stickers, "uuid" for
     * emotions), so the key is passed in.
     */
    private static UUID id(JsonElement entry, String key) {
        return UUID.fromString(entry.getAsJsonObject().get(key).getAsString());
    }

    @Test
    void theServedCatalogueFillsCategoriesItemsEmotionsStickersAndAtlases() throws Exception {
        ModelManager catalogue = TestGame.start().manager.modelRegistry;
        JsonObject file = file();
        // The category counts must match exactly; the loop then checks that each JSON id maps to a
        // category of the same name.
        assertEquals(file.getAsJsonArray("categories").size(), catalogue.categories.size());
        for (JsonElement category : file.getAsJsonArray("categories")) {
            String id = category.getAsJsonObject().get("id").getAsString();
            assertEquals(category.getAsJsonObject().get("name").getAsString(), catalogue.categoriesById.get(id).getName());
        }
        for (JsonElement item : file.getAsJsonArray("items")) {
            PersonalizedItem model = catalogue.getModels().get(id(item, "id"));
            String category = item.getAsJsonObject().get("categoryId").getAsString();
            assertEquals(item.getAsJsonObject().get("name").getAsString(), model.getName());
            assertEquals(item.getAsJsonObject().get("price").getAsInt(), model.getPrice());
            assertEquals(category, model.category);
            // Each item must also appear in the by-category index under its own category id.
            assertTrue(catalogue.getModelIdsByCategory().get(category).contains(model.id));
        }
        for (JsonElement emotion : file.getAsJsonArray("emotions")) {
            EmotionInfo info = catalogue.getEmotes().get(id(emotion, "uuid"));
            String action = emotion.getAsJsonObject().getAsJsonObject("action").get("id").getAsString();
            assertEquals(action, info.emotion.getId());
            // The action id picks the emotion class: only "rock_paper_scissors" may yield a
            // RockPaperScissors, and only "spell_cast" a SpellCastEffect.
            assertEquals(action.equals("rock_paper_scissors"), info.emotion instanceof RockPaperScissors);
            assertEquals(action.equals("spell_cast"), info.emotion instanceof SpellCastEffect);
        }
        JsonObject graffiti = file.getAsJsonObject("graffities");
        for (JsonElement sticker : graffiti.getAsJsonArray("stickers")) {
            AnimatedTexture texture = catalogue.getCosmetics().get(id(sticker, "id"));
            assertEquals(sticker.getAsJsonObject().getAsJsonArray("frames").size(), texture.getFrames().length);
        }
        for (JsonElement atlas : graffiti.getAsJsonArray("atlas")) {
            GraffitiPackHolder pack = catalogue.getGraffitiPacks().get(atlas.getAsJsonObject().get("id").getAsInt());
            // the atlas image itself is the uploaded texture, not the blank one of missing art
            Game.getInstance().getTextureManager().bindTexture(pack.getTextureLocation());
            // The width and height of the bound texture's level 0 must equal the atlas image's
            // size.
            assertEquals(pack.getAtlas().getWidth(), GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH));
            assertEquals(pack.getAtlas().getHeight(), GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT));
        }
    }

    @Test
    void forceModelReloadFetchesTheCatalogueAgain() throws Exception {
        ModelManager catalogue = TestGame.start().manager.modelRegistry;
        int count = catalogue.getModels().size();
        // The entry of the first id in iteration order is kept, so its replacement can be detected
        // by identity.
        UUID id = catalogue.getModels().keySet().iterator().next();
        PersonalizedItem before = catalogue.getModels().get(id);
        EmotionInfo emotion = catalogue.getEmotes().values().iterator().next();
        GameServerStandIn.forceModelReload();
        // Polls up to 500 times, ticking once and sleeping 10 ms each time, until the entry is a
        // different object.
        for (int i = 0; i < 500 && catalogue.getModels().get(id) == before; i++) {
            TestGame.ticks(1);
            Thread.sleep(10);
        }
        assertNotSame(before, catalogue.getModels().get(id));
        // The reload swaps in new objects, emotes included, but keeps the number of models.
        assertEquals(count, catalogue.getModels().size());
        assertNotSame(emotion, catalogue.getEmotes().get(emotion.uuid));
    }

    @Test
    void itemModelsComeFromAUrlThroughAHashCheckedCacheFromAFileABuiltinOrNone() throws Exception {
        ModelManager catalogue = TestGame.start().manager.modelRegistry;
        JsonObject url = null;
        // The loop does not stop at the first match, so the last item with source "url" is used.
        for (JsonElement item : file().getAsJsonArray("items")) {
            if ("url".equals(item.getAsJsonObject().get("source").getAsString())) {
                url = item.getAsJsonObject();
            }
        }
        String hash = url.get("hash256").getAsString();
        Path cacheDir = Game.getInstance().gameDirectory.toPath().resolve("cache/p13n");
        // The cache shards files by the first three characters of the hash: a hash starting "abc"
        // lands at cache/p13n/a/b/c/<hash>.model.
        Path cached = cacheDir.resolve(hash.charAt(0) + "/" + hash.charAt(1) + "/" + hash.charAt(2) + "/" + hash + ".model");
        PersonalizedItem box = catalogue.getModels().get(id(url, "id"));
        // Applying the item's layer starts the download; the downloader sits two steps down the
        // chain.
        box.loader.apply(0, ModelOptionsData.DEFAULT);
        ModelDownloader download = (ModelDownloader) box.loader.getNext().getNext();
        // Waits up to 500 × 10 ms for the background load to replace the delegate with the loaded
        // model.
        for (int i = 0; i < 500 && !(download.delegate instanceof ModelSourceLoader); i++) {
            Thread.sleep(10);
        }
        assertInstanceOf(ModelSourceLoader.class, download.delegate);
        assertTrue(Files.isRegularFile(cached));

        // read back from the cache, its hash checked
        ModelDownloader again = new ModelDownloader(download.url, download.format, hash);
        again.apply(0, ModelOptionsData.DEFAULT);
        assertInstanceOf(ModelSourceLoader.class, again.delegate);
        // The real file is copied under a name whose hash differs in its first character, so the
        // content no longer matches the hash and loading must throw; the copy is deleted
        // afterwards, so later runs do not find it.
        String other = "0" + hash.substring(1);
        Path wrong = cacheDir.resolve("0/" + hash.charAt(1) + "/" + hash.charAt(2) + "/" + other + ".model");
        Files.createDirectories(wrong.getParent());
        Files.copy(cached, wrong);
        try {
            assertThrows(RuntimeException.class, () -> new ModelDownloader(download.url, download.format, other).apply(0, ModelOptionsData.DEFAULT));
        } finally {
            Files.delete(wrong);
        }

        FileModel fromFile = (FileModel) RendererFactory.createFromSource("file", cached.toString(), "wavefront", null).getNext();
        fromFile.apply(0, ModelOptionsData.DEFAULT);
        assertInstanceOf(ModelSourceLoader.class, fromFile.loaded);
        // A file source pointing at a missing path loads NullLayer instead of throwing.
        FileModel missing = (FileModel) RendererFactory.createFromSource("file", cached + ".gone", "wavefront", null).getNext();
        missing.apply(0, ModelOptionsData.DEFAULT);
        assertSame(NullLayer.INSTANCE, missing.loaded);

        // A builtin source resolves to the registry's cosmetic of that name, and the "none" source
        // yields NullLayer directly.
        Chainable builtin = RendererFactory.createFromSource("builtin", "xmas_hat", null, null).getNext();
        builtin.apply(0, ModelOptionsData.DEFAULT);
        assertSame(ServiceHolder.getInstance().manager.cosmeticRegistry.cosmetics.get("xmas_hat"), builtin.getNext());
        assertNotNull(builtin.getNext());
        assertSame(NullLayer.INSTANCE, RendererFactory.createFromSource("none", null, null, null).getNext());
    }
}

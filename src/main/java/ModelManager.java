/*
 * Keeps the client's catalog of personalization items (models, emotes, stickers and graffiti
 * atlases), fetched as JSON and rebuilt on each load, together with the local player's unlocked,
 * granted and subscribed item ids. The constructor loads synchronously, while reload fetches on a
 * new thread and hands the parsed catalog to the game's executor, with an atomic flag letting only
 * one reload run at a time. Visibility queries read the enabled models from the host settings,
 * drop models whose swapped slots collide, and cache the result in visibleModels until that field
 * is set to null. Other players' selections come from the entity itself or from a per-player
 * registry created on demand. A static flag can force every unlock, grant and subscription check
 * to succeed.
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

public class ModelManager {
   /**
    * When true, isUnlocked, isGranted and isSubscribed all return true whatever the id sets hold;
    * it is fixed once in the static initializer.
    */
   public static final boolean unlockAll;
   private static final char[] HEX_DIGITS;
   private final Gson gson;
   /**
    * Keyed by item id and rebuilt by applyCatalog, which only adds models whose category exists in
    * the same catalog.
    */
   private final Map<UUID, PersonalizedItem> models;
   /**
    * Maps a category id to its model ids in catalog order; a category with no models has no entry
    * at all.
    */
   private final Map<String, List<UUID>> modelIdsByCategory;
   private final Map<UUID, EmotionInfo> emotes;
   private final Map<UUID, AnimatedTexture> cosmetics;
   private final Int2ObjectMap<GraffitiPackHolder> graffitiPacks;
   public List<ItemCategory> categories;
   public final Map<String, ItemCategory> categoriesById;
   /**
    * Replaced wholesale by setUnlockedUuids, which first trims the visible and enabled models to
    * the new set.
    */
   private Set<UUID> unlockedUuids;
   private Set<UUID> grantedUuids;
   private Map<UUID, GraffitiData> subscriptions;
   private final Map<UUID, Set<UUID>> groupMembers;
   /**
    * Fallback state for players other than the local one, created lazily by getPlayerData and
    * emptied only by clearPlayerData.
    */
   private final Map<UUID, UuidRegistry> playerData;
   /**
    * Lazily computed cache; null means the next getVisibleModels call rebuilds it from the enabled
    * models.
    */
   public Set<UUID> visibleModels;
   public Map<UUID, ModelOptionsData> modelSettings;
   public final P13nManager2 host;
   /**
    * Set while a reload is in flight; the constructor's synchronous load does not touch it.
    */
   private AtomicBoolean loading;

   public static String toHex(byte[] bytes) {
      char[] hex = new char[bytes.length * 2];

      for (int i = 0; i < bytes.length; i++) {
         // The mask with char 255 turns the signed byte into 0..255, so byte -1 becomes 255 and
         // yields the digits "FF".
         int ib = bytes[i] & 'ÿ';
         // The upper nibble is written first, so 0x3A becomes "3A".
         hex[i * 2] = HEX_DIGITS[ib >>> 4];
         hex[i * 2 + 1] = HEX_DIGITS[ib & 15];
      }

      return new String(hex);
   }

   /**
    * The catalog load runs before host and modelSettings are assigned, so nothing on that path may
    * read them; a failed fetch only prints a stack trace and leaves the catalog maps empty.
    */
   public ModelManager(P13nManager2 host) {
      // The Instant adapter parses offset date-time strings and converts them to an Instant;
      // TransformDeserializer receives this manager for camera settings.
      this.gson = new GsonBuilder()
         .registerTypeAdapter(CameraSettings.class, new TransformDeserializer(this))
         .registerTypeAdapter(Instant.class, (JsonDeserializer)(jsonElement, type, jsonDeserializationContext) -> OffsetDateTime.parse(jsonElement.getAsString()).toInstant())
         .create();
      this.models = new HashMap<>();
      this.modelIdsByCategory = new HashMap<>();
      this.emotes = new HashMap<>();
      this.cosmetics = new HashMap<>();
      this.graffitiPacks = new Int2ObjectOpenHashMap();
      this.categories = new ArrayList<>();
      this.categoriesById = new HashMap<>();
      this.unlockedUuids = new HashSet<>();
      this.grantedUuids = new HashSet<>();
      this.subscriptions = new HashMap<>();
      this.groupMembers = new HashMap<>();
      this.playerData = new HashMap<>();
      this.loading = new AtomicBoolean();
      this.load(null, true);
      this.host = host;
      this.modelSettings = this.host.settings.modelsOptions;
   }

   /**
    * Searches models, then emotes, then stickers, and the first match wins, so an id present in
    * several maps resolves to the model; returns null when no map holds it.
    */
   public ShopItem getShopItem(UUID uuid) {
      PersonalizedItem item = this.getModels().get(uuid);
      if (item != null) {
         return item;
      } else {
         EmotionInfo emotion = this.getEmotes().get(uuid);
         if (emotion != null) {
            return emotion;
         } else {
            AnimatedTexture sticker = this.getCosmetics().get(uuid);
            return sticker != null ? sticker : null;
         }
      }
   }

   public boolean isUnlocked(UUID uuid) {
      return unlockAll || this.unlockedUuids.contains(uuid);
   }

   public boolean isGranted(UUID uuid) {
      return unlockAll || this.grantedUuids.contains(uuid);
   }

   public boolean contains(UUID uuid) {
      return this.isUnlocked(uuid) || this.isGranted(uuid);
   }

   public boolean isSubscribed(UUID id) {
      GraffitiData subscription = this.subscriptions.get(id);
      // A subscription counts only if it exists, has a positive remaining count and its expiry is
      // still ahead; an expiry equal to now already fails.
      return unlockAll || subscription != null && subscription.getRemaining() > 0L && Instant.now().isBefore(subscription.getExpiry());
   }

   /**
    * Trimming happens before the swap so visible and enabled models keep no ids outside the new
    * set; getVisibleModels may first build its cache from the current enabled list.
    */
   public void setUnlockedUuids(Set<UUID> unlockedUuids) {
      this.getVisibleModels().retainAll(unlockedUuids);
      this.host.settings.enabledModels.retainAll(unlockedUuids);
      this.unlockedUuids = unlockedUuids;
   }

   public boolean isVisible(UUID uuid) {
      return this.getVisibleModels().contains(uuid);
   }

   /**
    * The local player gets the filtered visible set; any other player gets the entity's own
    * selection, or its registry's ids when that selection is null.
    */
   public Set<UUID> getVisibleModelsFor(Entity player) {
      if (player == null) {
         return null;
      } else if (player == Game.getInstance().player) {
         return this.getVisibleModels();
      } else {
         UuidRegistry playerState = this.getPlayerData(player.getUniqueID());
         Set<UUID> models = ((SelectionHolder)player).getSelectedIds();
         return models != null ? models : playerState.getUuids();
      }
   }

   /**
    * Creates an empty registry on first access, so the result is never null and repeated calls
    * return the same object.
    */
   public UuidRegistry getPlayerData(UUID playerId) {
      return this.playerData
         .computeIfAbsent(
            playerId, uuid -> new UuidRegistry(new HashSet<>(), new HashMap<>(), new HashMap<>())
         );
   }

   public void clearPlayerData() {
      this.playerData.clear();
   }

   public Map<UUID, ModelOptionsData> getModelSettingsFor(UUID playerId) {
      return this.getModelSettings(Game.getInstance().getConnection().getPlayerByUuid(playerId));
   }

   /**
    * Settings carried by the entity win only when non-empty; otherwise the local player gets the
    * shared settings map and others get their registry's settings.
    */
   public Map<UUID, ModelOptionsData> getModelSettings(Entity player) {
      if (player == null) {
         return null;
      } else {
         Map<UUID, ModelOptionsData> settings = ((SelectionHolder)player).getOwnedItems();
         if (settings != null && !settings.isEmpty()) {
            return settings;
         }

         Entity self = Game.getInstance().player;
         return player.getUniqueID().equals(self.getUniqueID())
            ? this.modelSettings
            : this.getPlayerData(player.getUniqueID()).getAllSettings();
      }
   }

   public Set<UUID> getVisibleModelsByUuid(UUID uuid) {
      return this.getVisibleModelsFor(Game.getInstance().getConnection().getPlayerByUuid(uuid));
   }

   /**
    * Walks the enabled models in set iteration order, and the first model to claim a slot keeps
    * it: if A swaps slots {1,2} and B swaps {2}, whichever is reached first stays and the other is
    * dropped with a message. Undefined ids are dropped too.
    */
   public Set<UUID> getVisibleModels() {
      if (this.visibleModels == null) {
         Set<Integer> blockedSlots = new HashSet<>();
         Set<UUID> models = new HashSet<>();

         for (UUID uuid : this.host.settings.enabledModels) {
            PersonalizedItem model = this.models.get(uuid);
            if (model == null) {
               System.err.println("Model removed because it is not defined: " + uuid);
            } else {
               ModelOptionsData settings = this.modelSettings.get(uuid);
               Set<Integer> slots = P13nManager.instance.getSwappedSlots(model, settings);
               if (CollectionUtil.containsAny(blockedSlots, slots)) {
                  System.err.println("Model removed because it has conflicts with others: " + uuid);
               } else {
                  blockedSlots.addAll(slots);
                  models.add(uuid);
               }
            }
         }

         this.visibleModels = models;
      }

      return this.visibleModels;
   }

   public void reloadModels() {
      this.reload();
   }

   /**
    * Returns null rather than a future when a reload is already running, so callers must check for
    * it. The flag clears when the returned future completes, whether it succeeds or fails.
    */
   public CompletableFuture<Void> reload() {
      if (!this.loading.compareAndSet(false, true)) {
         return null;
      } else {
         CompletableFuture<Void> future = new CompletableFuture<>();
         // The network fetch and the parse happen off the calling thread.
         new Thread(() -> this.load(future, false)).start();
         return future.whenComplete((v, throwable) -> this.loading.set(false));
      }
   }

   private void load(CompletableFuture<Void> future, boolean immediate) {
      try {
         String url = "https://cdn.example/client/models.json";
         // An override URL from the environment is honoured only in IDE or staging environments.
         if (EnvKeys.isIdeOrStagingEnv() && System.getenv("STAGING_P13N_MODELS") != null) {
            url = System.getenv("STAGING_P13N_MODELS");
         }

         String data = HttpUtil.fetch(url);
         ItemCatalog catalog = this.gson.fromJson(data, ItemCatalog.class);
         // In immediate mode the catalog is applied on the calling thread; otherwise it is handed
         // to the game executor, so the map updates happen there.
         if (immediate) {
            this.applyCatalog(catalog);
            if (future != null) {
               future.complete(null);
            }
         } else {
            Game.getInstance().execute(() -> {
               try {
                  this.applyCatalog(catalog);
                  if (future != null) {
                     future.complete(null);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  if (future != null) {
                     future.completeExceptionally(e);
                  }
               }
            });
         }
      } catch (Exception e) {
         // Any fetch or parse failure completes the future exceptionally, which through
         // whenComplete also clears the loading flag.
         e.printStackTrace();
         if (future != null) {
            future.completeExceptionally(e);
         }
      }
   }

   private void applyCatalog(ItemCatalog catalog) {
      this.categoriesById.clear();
      this.categories.clear();

      for (ItemCategory cat : catalog.categories) {
         this.categories.add(cat);
         this.categoriesById.put(cat.getId(), cat);
      }

      // Each old model's loader has propagate called before the model map is cleared.
      for (PersonalizedItem model : this.models.values()) {
         model.loader.propagate();
      }

      this.modelIdsByCategory.clear();
      this.models.clear();

      for (CosmeticItem raw : catalog.items) {
         PersonalizedItem model = raw.build(false);
         // Rewrites the tag "pet" to "left_pet" and leaves other tags unchanged.
         model.tags = model.tags.stream().map(tag -> "pet".equals(tag) ? "left_pet" : tag).collect(Collectors.toSet());
         if ("pets".equals(model.category)) {
            if (!model.hasAttributes()) {
               // A pet with no attributes gets a default SWAP_X option.
               model.attributes = Collections.singletonMap(ModelOption.SWAP_X, Collections.singletonMap("location.x", ""));
            }

            // Non-buyable pets are hidden but still stored in the map.
            if (!model.isBuyable()) {
               model.visible = false;
            }
         }

         if (model.category == null) {
            System.err.println("Model " + model.name + " has no categoryId");
         } else {
            ItemCategory category = this.categoriesById.get(model.category);
            // A model whose category is missing from this catalog is skipped silently, unlike a
            // model with no category id, which is logged.
            if (category == null) {
               continue;
            }

            // When the category's camera setting ignores the swap camera, a model with its own
            // parent gets that flag set, and a model without one takes the category's setting
            // object itself as its parent.
            if (category.getCameraSetting() != null && category.getCameraSetting().isIgnoreSwapCamera()) {
               if (model.parent != null) {
                  model.parent.ignoreSwapCamera = true;
               } else {
                  model.parent = category.getCameraSetting();
               }
            }

            this.models.put(model.id, model);
            this.modelIdsByCategory.computeIfAbsent(model.category, s -> new ArrayList<>()).add(model.id);
         }
      }

      this.emotes.clear();

      for (EmotionInfo rawEmotion : catalog.emotions) {
         EmotionInfo emotion = rawEmotion.build();
         // Emotions without a category id are logged and left out.
         if (emotion.categoryId == null) {
            ((Logger) Game.LOGGER).warn("Emotion {} has no category id", emotion.name);
         } else {
            this.emotes.put(emotion.uuid, emotion);
         }
      }

      this.cosmetics.clear();
      StickerPack pack = catalog.graffities;
      // With no graffiti pack in the catalog, the sticker map ends empty but the previous atlases
      // and their textures are kept.
      if (pack != null) {
         for (AnimatedTexture sticker : pack.getStickers()) {
            this.cosmetics.put(sticker.getId(), sticker);
         }

         TextureManager2 textureManager = Game.getInstance().getTextureManager();
         Iterator<GraffitiPackHolder> iterator = this.graffitiPacks.values().iterator();

         // Old atlas textures are deleted before the map is cleared, so no holder is left pointing
         // at a deleted texture.
         while (iterator.hasNext()) {
            GraffitiPackHolder oldPack = iterator.next();
            textureManager.deleteTexture(oldPack.getTextureLocation());
         }

         this.graffitiPacks.clear();

         for (Atlas atlas : pack.getAtlas()) {
            // The texture location comes from the atlas texture name, while the atlas id is the
            // map key, so a later atlas with the same id replaces the earlier holder.
            ResourceLocation location = new ResourceLocation("graffiti", "pack_atlas_" + atlas.getTextureName());
            textureManager.loadTexture(location, new GraffitiTexture(atlas.getImage(), location));
            GraffitiPackHolder holder = new GraffitiPackHolder(atlas, location);
            this.graffitiPacks.put(atlas.getId(), holder);
         }
      }
   }

   /**
    * Returns the live map, which each catalog load clears and refills.
    */
   public Map<UUID, PersonalizedItem> getModels() {
      return this.models;
   }

   public Map<String, List<UUID>> getModelIdsByCategory() {
      return this.modelIdsByCategory;
   }

   public Map<UUID, EmotionInfo> getEmotes() {
      return this.emotes;
   }

   public Map<UUID, AnimatedTexture> getCosmetics() {
      return this.cosmetics;
   }

   public Int2ObjectMap<GraffitiPackHolder> getGraffitiPacks() {
      return this.graffitiPacks;
   }

   public Map<String, ItemCategory> getCategoriesById() {
      return this.categoriesById;
   }

   public Set<UUID> getUnlockedUuids() {
      return this.unlockedUuids;
   }

   public Set<UUID> getGrantedUuids() {
      return this.grantedUuids;
   }

   /**
    * Unlike setUnlockedUuids, this trims neither the visible nor the enabled models.
    */
   public void setGrantedUuids(Set<UUID> grantedUuids) {
      this.grantedUuids = grantedUuids;
   }

   public Map<UUID, GraffitiData> getSubscriptions() {
      return this.subscriptions;
   }

   public void setSubscriptions(Map<UUID, GraffitiData> subscriptions) {
      this.subscriptions = subscriptions;
   }

   public Map<UUID, Set<UUID>> getGroupMembers() {
      return this.groupMembers;
   }

   static {
      // Uppercase digits, so toHex always produces uppercase strings.
      HEX_DIGITS = "0123456789ABCDEF".toCharArray();
      // Everything is unlocked when the MD5 digest of P13N_UNLOCK_ALL matches the expected value.
      boolean unlock = false;
      String token = System.getenv("P13N_UNLOCK_ALL");
      if (token != null) {
         try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset.
            digest.update(token.getBytes());
            // Compared against uppercase hex to match what toHex produces.
            unlock = "A34C16126C8603DA47513E0259DE537C".equals(toHex(digest.digest()));
         } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, unlock stays false.
            e.printStackTrace();
         }
      }

      unlockAll = unlock;
   }
}

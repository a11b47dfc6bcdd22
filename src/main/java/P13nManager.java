/*
 * Keeps the client's personalization state and sends its requests to the server. The constructor
 * sets the static instance and registers PacketManager listeners, which replace the balance,
 * pricing mode, hot items, returnable items, limited-order counts and owned items whenever an
 * answer arrives. Request-reply calls file a handler in pendingResponses under a fresh random
 * packet id before sending, and respond removes and runs it when an answer carrying that id comes
 * in, so each handler runs at most once. Purchases wait in pendingBuys, keyed by item id. Every
 * change to the worn selection goes through equippedChanged, which clears the cached visible set,
 * saves the settings and sends the new set to the server.
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import dev.xdark.feder.GlobalSerializers;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * The central store of the add-on: the catalogue and settings, what the server says about the
 * player (balance, owned items, stock), and the requests to the server on the P13nChannels.
 * Every answer that carries a packet id completes the future of the request with that id.
 */
public class P13nManager {
    /**
     * Assigned by the constructor, so it points at the most recently built manager.
     */
    public static P13nManager instance;

    public final ModelManager modelRegistry;
    public final RenderEventListener eventListener = new RenderEventListener(this);
    public final CosmeticRegistry cosmeticRegistry = new CosmeticRegistry(this);
    public RadialMenu radialMenu;
    public final Set<UUID> trackedPlayers = new HashSet<>();
    public boolean renderingContent;
    /**
     * Replaced whole by each hot-channel answer; OnlineEntryProvider uses it to choose the items
     * of the main category.
     */
    public final Set<UUID> hotItems = new HashSet<>();
    /**
     * Maps an item id to the int the server sent for it; the map is cleared and refilled on each
     * limited-orders answer.
     */
    public final Object2IntMap<UUID> limitedOrders = new Object2IntOpenHashMap<>();
    public final Set<UUID> returnable = new HashSet<>();
    private int coins;
    private int gems;
    private int pricingMode;
    /**
     * Stops fetchBalance(false) from asking more than once; only forced calls ask again.
     */
    private boolean balanceRequested;
    private GraffitiTool graffitiTool;
    /**
     * Handlers keyed by packet id; each one is removed when its answer arrives, and one whose
     * answer never comes stays in the map.
     */
    private final Map<UUID, Consumer<JsonObject>> pendingResponses = new HashMap<>();
    /**
     * Keyed by the item id sent in PacketBuy; the buy listener looks up the future by the answer's
     * id.
     */
    private final Map<UUID, CompletableFuture<PacketBuy>> pendingBuys = new HashMap<>();
    /**
     * Maps a slot tag to a number given out on first sight: 0, 1, 2 and so on, in the order the
     * tags are met.
     */
    private final Map<String, Integer> slotIds = new HashMap<>();
    /**
     * Holds "player/item" keys that have already been asked for, so getMetaRefreshingDefault sends
     * each pair at most once.
     */
    private final Set<String> requestedMeta = new HashSet<>();
    /**
     * A key mapped to null means a request is out and has not been answered yet.
     */
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public P13nManager() {
        instance = this;
        this.modelRegistry = new ModelManager(new P13nManager2());

        PacketManager packets = PacketManager.INSTANCE;
        packets.addTextListener(P13nChannels.forceModelReloadChannel, text -> this.modelRegistry.reload());
        packets.addJsonListener(P13nChannels.balanceChannel, Balance.class, balance -> {
            this.coins = balance.getValue();
            this.gems = balance.getVicoins();
        });
        packets.addJsonListener(P13nChannels.priceChannel, Integer.class, mode -> this.pricingMode = mode);
        packets.addJsonListener(P13nChannels.hotChannel, UUID[].class, ids -> {
            this.hotItems.clear();
            this.hotItems.addAll(Arrays.asList(ids));
        });
        // After the set is replaced, an open shop screen rebuilds its preview so the new return
        // state shows at once.
        packets.addJsonListener(P13nChannels.canReturnChannel, UUID[].class, ids -> {
            this.returnable.clear();
            this.returnable.addAll(Arrays.asList(ids));
            if (Game.getInstance().screen instanceof PersonalizationScreen2) {
                ((PersonalizationScreen2) Game.getInstance().screen).updatePreview();
            }
        });
        // Each key is read as an item UUID string and each value as an int; a key that is not a
        // UUID makes UUID.fromString throw.
        packets.addJsonListener(P13nChannels.limitedOrdersChannel, JsonObject.class, orders -> {
            this.limitedOrders.clear();
            for (Map.Entry<String, JsonElement> entry : orders.entrySet()) {
                this.limitedOrders.put(UUID.fromString(entry.getKey()), entry.getValue().getAsInt());
            }
        });
        // what the player owns: a = the emotions granted, b = the models unlocked, c = graffiti subscriptions
        packets.addJsonListener(P13nChannels.availableChannel, ItemSnapshot.class, snapshot -> {
            // Graffiti entries are keyed by id, so a later entry with the same id replaces an
            // earlier one.
            Map<UUID, GraffitiData> subscriptions = new HashMap<>();
            if (snapshot.entries != null) {
                for (GraffitiData data : snapshot.entries) {
                    subscriptions.put(data.getId(), data);
                }
            }
            // Missing lists become empty sets, so the registry is handed an empty set rather than
            // null.
            this.modelRegistry.setUnlockedUuids(snapshot.unlockedIds == null ? new HashSet<>() : snapshot.unlockedIds);
            this.modelRegistry.setGrantedUuids(snapshot.equippedIds == null ? new HashSet<>() : snapshot.equippedIds);
            this.modelRegistry.setSubscriptions(subscriptions);
        });
        packets.addJsonListener(P13nChannels.buyChannel, PacketBuy.class, answer -> {
            // Only the item's own pending future is completed; an answer with no waiting future
            // still refreshes the balance below.
            CompletableFuture<PacketBuy> future = this.pendingBuys.remove(answer.id);
            if (future != null) {
                future.complete(answer);
            }
            // The balance is re-requested after every buy answer, success or not; only a success
            // also re-requests the owned items.
            this.fetchBalance(true);
            if (answer.successfully) {
                this.request("available", new JsonObject());
            }
        });
        // another player plays an emotion: {player, emotion}
        packets.addJsonListener(P13nChannels.emotionActionChannel, JsonObject.class, action -> {
            // Both fields must be UUID strings; if the id does not resolve to an
            // AbstractClientPlayer, or the emotion is unknown or has no animation, the action is
            // dropped.
            Entity player = Game.getInstance().getConnection().getPlayerByUuid(UUID.fromString(action.get("player").getAsString()));
            EmotionInfo emotion = this.modelRegistry.getEmotes().get(UUID.fromString(action.get("emotion").getAsString()));
            if (player instanceof AbstractClientPlayer && emotion != null && emotion.emotion != null) {
                ((ItemSourceProvider) player).getEmoteRenderer().setAction(emotion.emotion.configure(), (Level) player);
            }
        });
        // All four channels carry answers with a packetId, so they share the single lookup in
        // respond.
        for (String channel : Arrays.asList(P13nChannels.responseChannel, P13nChannels.giftResponseChannel,
                P13nChannels.metaResponseChannel, P13nChannels.playerTextureResponseChannel)) {
            packets.addJsonListener(channel, JsonObject.class, this::respond);
        }
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public int getCoins() {
        return this.coins;
    }

    public int getGems() {
        return this.gems;
    }

    public int getPricingMode() {
        return this.pricingMode;
    }

    public int getGuideProgress() {
        return this.modelRegistry.host.settings.guideProgress;
    }

    public void setGuideProgress(int level) {
        this.modelRegistry.host.settings.guideProgress = level;
        this.modelRegistry.host.save();
    }

    public GraffitiTool getGraffitiTool() {
        // Created on first use and reused after that.
        if (this.graffitiTool == null) {
            this.graffitiTool = new GraffitiTool(this);
        }
        return this.graffitiTool;
    }

    // Requests without their own payload class go out as JSON on the server_bin channel.
    private void request(String type, JsonObject body) {
        // Writes the type into the caller's body, so reusing one body for two requests would
        // overwrite the first type.
        body.addProperty("type", type);
        PacketManager.INSTANCE.sendJson(P13nChannels.serverBinChannel, JsonObject.class, body);
    }

    private static JsonObject newBody(UUID packetId) {
        JsonObject body = new JsonObject();
        // respond reads packetId from every answer, so the server's answer must carry this same id
        // back.
        body.addProperty("packetId", packetId.toString());
        return body;
    }

    /**
     * Completes the future with the answer carrying this packet id (read as the given type), or
     * fails it with a ProjectLoadException holding the answer's error message.
     */
    public <T> void completeWhenResponded(CompletableFuture<T> future, UUID packetId, Class<T> type) {
        // Registered before the request is sent, so even an early answer finds its handler; a
        // second registration under the same id replaces the first.
        this.pendingResponses.put(packetId, json -> {
            JsonElement error = json.get("errorMessage");
            // Only a present, non-JSON-null errorMessage fails the future; a missing or JSON-null
            // field counts as success.
            if (error != null && !error.isJsonNull()) {
                future.completeExceptionally(new ProjectLoadException(error.getAsString()));
            } else {
                // Converts the whole answer object into the requested type, so the payload fields
                // sit beside packetId.
                future.complete(GlobalSerializers.fromJson(json, type));
            }
        });
    }

    private void respond(JsonObject json) {
        // The handler is removed before it runs, so a repeated answer with the same id is ignored;
        // a missing or non-UUID packetId throws here.
        Consumer<JsonObject> handler = this.pendingResponses.remove(UUID.fromString(json.get("packetId").getAsString()));
        if (handler != null) {
            handler.accept(json);
        }
    }

    public void fetchBalance(boolean force) {
        // With force set it always sends; otherwise it sends only the first time.
        if (force || !this.balanceRequested) {
            this.balanceRequested = true;
            this.request("balance", new JsonObject());
        }
    }

    public void fetchHot() {
        this.request("hot", new JsonObject());
    }

    public void fetchLimitedOrders() {
        this.request("limited_orders", new JsonObject());
    }

    public void fetchCanReturn() {
        this.request("can_return", new JsonObject());
    }

    public CompletableFuture<PacketBuy> purchase(ItemKind kind, UUID id) {
        CompletableFuture<PacketBuy> future = new CompletableFuture<>();
        // Registered under the item id before the packet goes out; the buyChannel listener
        // completes it.
        this.pendingBuys.put(id, future);
        PacketManager.INSTANCE.sendJson(P13nChannels.buyChannel, PacketBuy.class, new PacketBuy(id, kind));
        return future;
    }

    public CompletableFuture<TextHolder> bulkBuy(List<UUID> units, UUID targetId) {
        return this.sendUnits(P13nChannels.bulkBuyChannel, units, targetId);
    }

    public CompletableFuture<TextHolder> returnItems(List<UUID> units) {
        return this.sendUnits(P13nChannels.returnChannel, units, null);
    }

    private CompletableFuture<TextHolder> sendUnits(String channel, List<UUID> units, UUID targetId) {
        // Each call gets a fresh packet id, and completeWhenResponded is set up before the send.
        UUID packetId = UUID.randomUUID();
        CompletableFuture<TextHolder> future = new CompletableFuture<>();
        this.completeWhenResponded(future, packetId, TextHolder.class);
        PacketManager.INSTANCE.sendJson(channel, PacketBulkBuy.class, new PacketBulkBuy(packetId, units, targetId));
        // a dependent stage: a refusal reaches the checkout (LoadingPanel) as a CompletionException
        return future.thenApply(answer -> answer);
    }

    public CompletableFuture<JsonObject> sendGift(String nick) {
        UUID packetId = UUID.randomUUID();
        CompletableFuture<JsonObject> future = new CompletableFuture<>();
        // Completes with the raw answer JSON; getGiftRecipient reads its target field.
        this.completeWhenResponded(future, packetId, JsonObject.class);
        JsonObject body = newBody(packetId);
        body.addProperty("name", nick);
        this.request("gift", body);
        return future;
    }

    /**
     * The recipient of a gift answer.
     */
    public UUID getGiftRecipient(JsonObject giftAnswer) {
        // If the answer has no target field, get returns null and the call throws.
        return UUID.fromString(giftAnswer.get("target").getAsString());
    }

    public CompletableFuture<ModelMetadata> changeProfileMeta(UUID item, String slotKey, String nick) {
        UUID packetId = UUID.randomUUID();
        CompletableFuture<PacketModelMeta> future = new CompletableFuture<>();
        // Completes with the ModelMetadata taken from the PacketModelMeta answer; it does not
        // store that metadata for the player here.
        this.completeWhenResponded(future, packetId, PacketModelMeta.class);
        JsonObject body = newBody(packetId);
        body.addProperty("item", item.toString());
        body.addProperty("slot", slotKey);
        body.addProperty("name", nick);
        this.request("change_meta", body);
        return future.thenApply(PacketModelMeta::getMetadata);
    }

    public void setPlayerMeta(UUID player, UUID item, ModelMetadata metadata) {
        // Stores the metadata as this player's entry for the item; getMetaRefreshingDefault
        // returns it from then on.
        this.modelRegistry.getPlayerData(player).register(item, metadata);
    }

    /**
     * The metadata known for this item of this player; asks the server once when none is known.
     */
    public ModelMetadata getMetaRefreshingDefault(UUID player, UUID item) {
        // Returns the stored entry at once; an entry that is not marked actual starts a background
        // request whose answer is stored later.
        ModelMetadata metadata = this.modelRegistry.getPlayerData(player).getEntry(item);
        if (!metadata.isActual() && this.requestedMeta.add(player + "/" + item)) {
            UUID packetId = UUID.randomUUID();
            CompletableFuture<PacketModelMeta> future = new CompletableFuture<>();
            this.completeWhenResponded(future, packetId, PacketModelMeta.class);
            // An answer with null metadata leaves the stored entry as it was, and an exceptional
            // future skips this step entirely.
            future.thenAccept(answer -> {
                if (answer.getMetadata() != null) {
                    this.setPlayerMeta(player, item, answer.getMetadata());
                }
            });
            JsonObject body = newBody(packetId);
            body.addProperty("player", player.toString());
            body.addProperty("item", item.toString());
            this.request("meta", body);
        }
        return metadata;
    }

    /**
     * The profile (name and textures) of a player; null until the server has answered.
     */
    public GameProfile getProfile(UUID player) {
        // containsKey is used rather than get, because a null value means a request is already
        // out; repeat calls then return null without asking again.
        if (!this.profiles.containsKey(player)) {
            this.profiles.put(player, null);
            UUID packetId = UUID.randomUUID();
            CompletableFuture<PacketTexture> future = new CompletableFuture<>();
            this.completeWhenResponded(future, packetId, PacketTexture.class);
            future.thenAccept(answer -> {
                TexturePlayerProfile texture = answer.getTexture();
                // Each texture entry becomes a profile property of the same name, with an empty
                // signature.
                GameProfile profile = new GameProfile(texture.getUuid(), texture.getUsername());
                if (texture.getTextures() != null) {
                    texture.getTextures().forEach((name, value) -> profile.getProperties().put(name, new Property(name, value, "")));
                }
                // Stored under the player id that was asked for, whatever uuid the answer's
                // profile carries.
                this.profiles.put(player, profile);
            });
            JsonObject body = newBody(packetId);
            body.addProperty("player", player.toString());
            this.request("texture", body);
        }
        return this.profiles.get(player);
    }

    /**
     * Plays the emotion on the local player and tells the server.
     */
    public void apply(EmotionInfo emotion) {
        ClientPlayer player = Game.getInstance().player;
        // The animation plays locally only when there is a local player and the emotion has an
        // animation; the server is told in every case.
        if (player != null && emotion.emotion != null) {
            ((ItemSourceProvider) player).getEmoteRenderer().setAction(emotion.emotion.configure(), player);
        }
        JsonObject action = new JsonObject();
        action.addProperty("emotion", emotion.uuid.toString());
        PacketManager.INSTANCE.sendJson(P13nChannels.emotionActionChannel, JsonObject.class, action);
    }

    public void addActive(UUID id) {
        // Like removeActive, this goes through equippedChanged, which saves the settings and sends
        // the new worn set.
        this.modelRegistry.host.settings.enabledModels.add(id);
        this.equippedChanged();
    }

    public void removeActive(UUID id) {
        this.modelRegistry.host.settings.enabledModels.remove(id);
        this.equippedChanged();
    }

    /**
     * Saves the selection of the shop screen as the worn items and their options.
     */
    public void updateTrackedPlayers(Set<UUID> ids, Map<UUID, ModelOptionsData> options) {
        P13nSettings settings = this.modelRegistry.host.settings;
        // The worn set and the options are both replaced whole, not merged.
        settings.enabledModels.clear();
        settings.enabledModels.addAll(ids);
        settings.modelsOptions.clear();
        settings.modelsOptions.putAll(options);
        this.equippedChanged();
    }

    /**
     * Stores the given selection in the current profile and wears the items of profile `index`.
     */
    public void switchSlot(Set<UUID> selected, int index) {
        P13nSettings settings = this.modelRegistry.host.settings;
        // The outgoing selection and a copy of the current options are saved into the current
        // profile first, so switching back restores them.
        settings.profiles.put(settings.currentProfile, new P13nProfile(new HashSet<>(selected), new HashMap<>(settings.modelsOptions)));
        // A profile number never saved gives null, which leaves the worn set and the options
        // empty.
        P13nProfile profile = settings.profiles.get(index);
        settings.currentProfile = index;
        settings.enabledModels.clear();
        settings.modelsOptions.clear();
        if (profile != null) {
            settings.enabledModels.addAll(profile.enabledModels == null ? Collections.emptySet() : profile.enabledModels);
            settings.modelsOptions.putAll(profile.modelsOptions == null ? Collections.emptyMap() : profile.modelsOptions);
        }
        // Ids for which modelRegistry.contains is false are dropped before saving and sending.
        settings.enabledModels.removeIf(id -> !this.modelRegistry.contains(id));
        this.equippedChanged();
    }

    private void equippedChanged() {
        // Cleared before the getVisibleModels call below, so a stale cached set is not sent.
        this.modelRegistry.visibleModels = null;
        this.modelRegistry.host.save();
        PacketManager.INSTANCE.sendJson(P13nChannels.enableDisableChannel, ItemSnapshot.class,
                new ItemSnapshot(this.modelRegistry.getVisibleModels(), null, null));
    }

    /**
     * Removes from the selection the item itself and every item sharing a slot with it.
     */
    public void removeConflicting(Set<UUID> selected, Map<UUID, ModelOptionsData> options, UUID modelId) {
        PersonalizedItem model = this.modelRegistry.getModels().get(modelId);
        // An id missing from the catalogue leaves the selection unchanged.
        if (model == null) {
            return;
        }
        // Slots are worked out from the new item's own options, so its hand choice counts.
        Set<Integer> slots = this.getSwappedSlots(model, options.get(modelId));
        selected.removeIf(id -> {
            PersonalizedItem other = this.modelRegistry.getModels().get(id);
            // Removes the item itself and any known item that shares a slot with it after
            // swapping; unknown ids stay. For example, a new item tagged left_hand with hand 1
            // takes right_hand and removes a worn item tagged right_hand.
            return id.equals(modelId) || other != null && CollectionUtil.containsAny(slots, this.getSwappedSlots(other, options.get(id)));
        });
    }

    /**
     * The slots an item takes (its conflict groups), left and right exchanged when it is worn on
     * the other hand.
     */
    public Set<Integer> getSwappedSlots(PersonalizedItem model, ModelOptionsData options) {
        // Only hand 1 swaps; null options or any other hand keep the tags as they are.
        boolean swapped = options != null && options.getHand() == 1;
        Set<Integer> slots = new HashSet<>();
        for (String tag : model.tags) {
            // "left_" is 5 characters and "right_" is 6, so left_arm becomes right_arm and back
            // again.
            if (swapped && tag.startsWith("left_")) {
                tag = "right_" + tag.substring(5);
            } else if (swapped && tag.startsWith("right_")) {
                tag = "left_" + tag.substring(6);
            }
            // A new tag gets the map's size before insertion, so numbers run densely from 0, and
            // the same tag always maps to the same number for this manager.
            slots.add(this.slotIds.computeIfAbsent(tag, t -> this.slotIds.size()));
        }
        return slots;
    }
}

// Stand-in of the game server's side of the add-on's plugin channels (P13nChannels and
// GraffitiChannels) and of its tab completion for "/tbc 0 <text>". It keeps its own state (balance,
// stock, owned items: none at first) computed from what the client sends. It sells nothing: every
// buy, bulk buy, gift, return, skin change and graffiti creation is answered unpaid/refused.
// Only test code may set `answerPaid` to make it answer as paid.
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dev.xdark.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Routes each packet the client sends: a chat line starting with "/tbc 0 " gets player-name
 * completions, a REGISTER payload is dropped, and any other custom payload is parsed as JSON text
 * read with NetUtil.readUtf8 and dispatched by channel. Replies go through send into the client
 * connection, which queues them with Game.execute, so they reach the add-on only at the next
 * Game.runTick; this includes the constructor's opening answers. A paid purchase charges
 * discountPrice when it is above zero, else price, against the 1000 starting coins. Emotions
 * become granted, stickers gain ten uses each, other items become unlocked, and the owned-items
 * snapshot is sent again.
 */
public class GameServerStandIn {
    /** Test code only: answer buys, gifts, returns and graffiti as paid. */
    public static boolean answerPaid;

    private static final String UNPAID = "Покупка не оплачена";
    private final Gson gson = new Gson();
    private int coins = 1000;
    private int gems = 0;
    private final Map<UUID, Integer> prices = new HashMap<>();
    private final Set<UUID> emotions = new HashSet<>();
    private final Set<UUID> stickers = new HashSet<>();
    private final Map<UUID, Integer> stock = new HashMap<>();
    private final Map<UUID, Integer> buyRequests = new HashMap<>();
    private final Set<UUID> unlocked = new HashSet<>();
    private final Set<UUID> granted = new HashSet<>();
    private final Map<UUID, Integer> graffitiLeft = new HashMap<>();
    private final Map<String, UUID> skinProfiles = new HashMap<>();

    // Reads prices and stock from the example catalogue and plugs into the client's connection
    // (the Game must exist).
    public GameServerStandIn() throws IOException {
        JsonObject catalogue = JsonParser.parseString(new String(CatalogueServer.read("p13n-example/models.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement item : catalogue.getAsJsonArray("items")) {
            this.addProduct(item.getAsJsonObject(), "id");
        }
        for (JsonElement emotion : catalogue.getAsJsonArray("emotions")) {
            this.emotions.add(this.addProduct(emotion.getAsJsonObject(), "uuid"));
        }
        for (JsonElement sticker : catalogue.getAsJsonObject("graffities").getAsJsonArray("stickers")) {
            this.stickers.add(this.addProduct(sticker.getAsJsonObject(), "id"));
        }
        ClientNetHandler.server = this::receive;
        // as on joining: what the player owns and the pricing mode
        this.sendAvailable();
        this.answer(P13nChannels.priceChannel, new JsonPrimitive(1));
    }

    private UUID addProduct(JsonObject product, String idKey) {
        UUID id = UUID.fromString(product.get(idKey).getAsString());
        int discount = product.has("discountPrice") ? product.get("discountPrice").getAsInt() : 0;
        this.prices.put(id, discount > 0 ? discount : product.get("price").getAsInt());
        if (product.has("limit") && product.get("limit").getAsInt() > 0) {
            this.stock.put(id, product.get("limit").getAsInt());
        }
        return id;
    }

    public void receive(Object packet) {
        if (packet instanceof ChatPacket) {
            String message = ((ChatPacket) packet).getMessage();
            if (message.startsWith("/tbc 0 ")) {
                this.complete(message.substring("/tbc 0 ".length()));
            }
        } else if (packet instanceof CustomPayload) {
            CustomPayload payload = (CustomPayload) packet;
            if ("REGISTER".equals(payload.getChannel())) {
                return; // the client's channel list: the stand-in answers on its channels anyway
            }
            ByteBuf data = payload.getData().duplicate();
            JsonElement json = JsonParser.parseString(NetUtil.readUtf8(data, Integer.MAX_VALUE));
            this.handle(payload.getChannel(), json);
        }
    }

    // Sends a message on a channel to the client, as the server does.
    public static void send(String channel, String text, boolean json) {
        ByteBuf buf = Unpooled.buffer();
        if (json) {
            NetUtil.writeUtf8(buf, text);
        } else {
            buf.writeBytes(text.getBytes(StandardCharsets.UTF_8));
        }
        Game.getInstance().getConnection().handleCustomPayload(new IncomingPayload(channel, buf));
    }

    private void answer(String channel, JsonElement json) {
        send(channel, this.gson.toJson(json), true);
    }

    /** Tells the client to fetch its catalogue again. */
    public static void forceModelReload() {
        send(P13nChannels.forceModelReloadChannel, "", false);
    }

    private void handle(String channel, JsonElement json) {
        switch (channel) {
            case P13nChannels.serverBinChannel -> this.request(json.getAsJsonObject());
            case P13nChannels.buyChannel -> this.buy(json.getAsJsonObject());
            case P13nChannels.bulkBuyChannel -> this.bulkBuy(json.getAsJsonObject(), true);
            case P13nChannels.returnChannel -> this.bulkBuy(json.getAsJsonObject(), false);
            case GraffitiChannels.CREATE_GRAFFITI_CHANNEL -> this.createGraffiti(json.getAsJsonObject());
            default -> {
                // worn items and emotion actions need no answer
            }
        }
    }

    private void request(JsonObject body) {
        JsonObject answer = new JsonObject();
        if (body.has("packetId")) {
            answer.add("packetId", body.get("packetId"));
        }
        switch (body.get("type").getAsString()) {
            case "balance" -> {
                JsonObject balance = new JsonObject();
                balance.addProperty("value", this.coins);
                balance.addProperty("vicoins", this.gems);
                this.answer(P13nChannels.balanceChannel, balance);
                this.answer(P13nChannels.priceChannel, new JsonPrimitive(1));
            }
            case "hot" -> this.answer(P13nChannels.hotChannel, this.ids(this.buyRequests.keySet()));
            case "limited_orders" -> {
                JsonObject orders = new JsonObject();
                this.stock.forEach((id, left) -> orders.addProperty(id.toString(), left));
                this.answer(P13nChannels.limitedOrdersChannel, orders);
            }
            case "can_return" -> {
                Set<UUID> owned = new HashSet<>(this.unlocked);
                owned.addAll(this.granted);
                this.answer(P13nChannels.canReturnChannel, this.ids(owned));
            }
            case "available" -> this.sendAvailable();
            case "meta" -> {
                answer.add("metadata", this.metadata());
                this.answer(P13nChannels.metaResponseChannel, answer);
            }
            case "change_meta" -> {
                UUID target = this.playerId(body.get("name").getAsString());
                if (!answerPaid || target == null) {
                    answer.addProperty("errorMessage", UNPAID);
                } else {
                    this.skinProfiles.put(body.get("slot").getAsString(), target);
                    answer.add("metadata", this.metadata());
                }
                this.answer(P13nChannels.metaResponseChannel, answer);
            }
            case "texture" -> {
                UUID id = UUID.fromString(body.get("player").getAsString());
                String name = this.playerName(id);
                if (name == null) {
                    answer.addProperty("errorMessage", "Игрок не найден");
                } else {
                    JsonObject texture = new JsonObject();
                    texture.addProperty("uuid", id.toString());
                    texture.addProperty("username", name);
                    texture.add("textures", new JsonObject());
                    answer.add("texture", texture);
                }
                this.answer(P13nChannels.playerTextureResponseChannel, answer);
            }
            case "gift" -> {
                UUID target = this.playerId(body.get("name").getAsString());
                if (!answerPaid || target == null) {
                    answer.addProperty("errorMessage", UNPAID);
                } else {
                    answer.addProperty("target", target.toString());
                }
                this.answer(P13nChannels.giftResponseChannel, answer);
            }
            default -> {
            }
        }
    }

    private void buy(JsonObject packet) {
        UUID id = UUID.fromString(packet.get("a").getAsString());
        this.buyRequests.merge(id, 1, Integer::sum);
        boolean paid = answerPaid && this.pay(List.of(id));
        packet.addProperty("b", paid);
        this.answer(P13nChannels.buyChannel, packet);
        if (paid) {
            this.sendAvailable();
        }
    }

    private void bulkBuy(JsonObject packet, boolean buy) {
        List<UUID> units = new ArrayList<>();
        if (packet.has("b") && !packet.get("b").isJsonNull()) {
            for (JsonElement unit : packet.getAsJsonArray("b")) {
                units.add(UUID.fromString(unit.getAsString()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("packetId", packet.get("a"));
        boolean done = answerPaid && (buy ? this.pay(units) : this.refund(units));
        if (done) {
            answer.addProperty("text", buy ? "Покупка совершена" : "Возврат выполнен");
        } else {
            answer.addProperty("errorMessage", buy ? UNPAID : "Возврат отклонён");
        }
        this.answer(P13nChannels.responseChannel, answer);
        if (done) {
            this.sendAvailable();
        }
    }

    // Grants the items and takes their price from the balance; false when the balance is short.
    private boolean pay(List<UUID> units) {
        int total = 0;
        for (UUID id : units) {
            total += this.prices.getOrDefault(id, 0);
        }
        if (total > this.coins) {
            return false;
        }
        this.coins -= total;
        for (UUID id : units) {
            if (this.stock.containsKey(id)) {
                this.stock.merge(id, -1, Integer::sum);
            }
            if (this.emotions.contains(id)) {
                this.granted.add(id);
            } else if (this.stickers.contains(id)) {
                this.graffitiLeft.merge(id, 10, Integer::sum);
            } else {
                this.unlocked.add(id);
            }
        }
        return true;
    }

    private boolean refund(List<UUID> units) {
        for (UUID id : units) {
            if (this.unlocked.remove(id) || this.granted.remove(id)) {
                this.coins += this.prices.getOrDefault(id, 0);
            }
        }
        return true;
    }

    private void sendAvailable() {
        JsonObject snapshot = new JsonObject();
        snapshot.add("a", this.ids(this.granted));
        snapshot.add("b", this.ids(this.unlocked));
        JsonArray subscriptions = new JsonArray();
        this.graffitiLeft.forEach((id, left) -> {
            JsonObject data = new JsonObject();
            data.addProperty("id", id.toString());
            data.addProperty("remaining", left);
            data.addProperty("expiry", "2099-01-01T00:00:00Z");
            subscriptions.add(data);
        });
        snapshot.add("c", subscriptions);
        this.answer(P13nChannels.availableChannel, snapshot);
    }

    private void createGraffiti(JsonObject packet) {
        UUID prototypeId = UUID.fromString(packet.get("prototypeId").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("packetId", packet.get("id"));
        int left = this.graffitiLeft.getOrDefault(prototypeId, 0);
        if (!answerPaid || left <= 0) {
            answer.addProperty("errorMessage", "p13n.graffiti.not_paid");
            this.answer(P13nChannels.responseChannel, answer);
            return;
        }
        this.graffitiLeft.put(prototypeId, left - 1);
        UUID id = UUID.randomUUID();
        answer.addProperty("id", id.toString());
        this.answer(P13nChannels.responseChannel, answer);

        JsonObject graffiti = new JsonObject();
        graffiti.addProperty("id", id.toString());
        graffiti.addProperty("prototypeId", prototypeId.toString());
        for (String key : new String[] {"x", "y", "z", "yaw", "pitch"}) {
            graffiti.add(key, packet.get(key));
        }
        graffiti.add("sizeX", packet.get("scaleX"));
        graffiti.add("sizeY", packet.get("scaleY"));
        graffiti.addProperty("text", "");
        JsonObject update = new JsonObject();
        update.add("removedIds", new JsonArray());
        JsonArray updated = new JsonArray();
        updated.add(graffiti);
        update.add("updatedGraffiti", updated);
        this.answer(GraffitiChannels.UPDATE_GRAFFITI_CHANNEL, update);
    }

    private JsonObject metadata() {
        JsonObject metadata = new JsonObject();
        JsonObject profiles = new JsonObject();
        this.skinProfiles.forEach((slot, id) -> profiles.addProperty(slot, id.toString()));
        metadata.add("profiles", profiles);
        return metadata;
    }

    // Answers the completion request with the names of the players on the server starting with the text.
    private void complete(String text) {
        List<String> names = new ArrayList<>();
        for (Entity entity : Game.getInstance().world.entities) {
            if (entity instanceof Player) {
                String name = ((Player) entity).getGameProfile().getName();
                if (name.toLowerCase().startsWith(text.toLowerCase())) {
                    names.add(name);
                }
            }
        }
        Game.getInstance().execute(() -> {
            if (Game.getInstance().screen instanceof ComponentScreen) {
                ((ComponentScreen) Game.getInstance().screen).setCompletions(names.toArray(new String[0]));
            }
        });
    }

    private UUID playerId(String name) {
        for (Entity entity : Game.getInstance().world.entities) {
            if (entity instanceof Player && ((Player) entity).getGameProfile().getName().equalsIgnoreCase(name)) {
                return entity.getUniqueID();
            }
        }
        return null;
    }

    private String playerName(UUID id) {
        for (Entity entity : Game.getInstance().world.entities) {
            if (entity instanceof Player && entity.getUniqueID().equals(id)) {
                return ((Player) entity).getGameProfile().getName();
            }
        }
        return null;
    }

    private JsonArray ids(Set<UUID> ids) {
        JsonArray array = new JsonArray();
        ids.forEach(id -> array.add(id.toString()));
        return array;
    }
}

/*
 * Keeps per-channel registries of payload types and listeners that PacketDispatcher reads, and
 * sends outgoing Packet and JSON payloads over the game connection. Binary and JSON channels are
 * each bound to one class: registering a different class for an id already in use throws, whether
 * through a listener or a send. Typed text channels just replace the stored class, and plain text
 * channels keep only the last listener. Sending needs a connection; a null connection throws
 * NullPointerException.
 */
import dev.xdark.feder.GlobalSerializers;
import dev.xdark.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public class PacketManager {

  public static final PacketManager INSTANCE = new PacketManager();
  /**
   * Built with this instance, so dispatch reads the same maps that the add methods fill.
   */
  public final PacketDispatcher dispatcher = new PacketDispatcher(this);
  public Map<String, Class<?>> jsonTypes = new HashMap<>();
  public Map<String, List<Consumer<?>>> jsonListeners = new HashMap<>();
  public Map<String, Class<? extends Packet>> packetTypes = new HashMap<>();
  public Map<String, List<Consumer<? extends Packet>>> packetListeners = new HashMap<>();
  public Map<String, Class<?>> textTypes = new HashMap<>();
  public Map<String, Consumer<String>> textListeners = new HashMap<>();
  public Map<String, List<Consumer<?>>> typedTextListeners = new HashMap<>();

  /**
   * Re-registering the same class is allowed; for example, adding two listeners for one id with
   * the same class keeps one entry, but a second class for that id throws.
   */
  private <T extends Packet> void registerPacketType(String id, Class<T> type) {
    if (packetTypes.containsKey(id)) {
      if (!packetTypes.get(id).equals(type)) {
        throw new RuntimeException("Conflicting packet class definitions");
      }
    } else {
      packetTypes.put(id, type);
    }
  }

  public <T extends Packet> void addPacketListener(String id, Class<T> tClass, Consumer<T> listener) {
    registerPacketType(id, tClass);
    // Listeners accumulate in registration order and are called in that order by the dispatcher.
    packetListeners.computeIfAbsent(id, s -> new ArrayList<>()).add(listener);
  }

  public <T extends Packet> void sendPacket(String id, Class<T> tClass, T data) {
    registerPacketType(id, tClass);
    ByteBuf buf = Unpooled.buffer();
    data.encode(buf);
    CustomPayload payload = new CustomPayload(id, buf);

    // requireNonNull turns a missing connection into an immediate NullPointerException instead of
    // a silent drop.
    Objects.requireNonNull(Game.getInstance().getConnection()).sendPacket(payload);
  }

  private <T> void registerJsonType(String id, Class<T> type) {
    if (jsonTypes.containsKey(id)) {
      if (!jsonTypes.get(id).equals(type)) {
        throw new RuntimeException("Conflicting packet class definitions");
      }
    } else {
      jsonTypes.put(id, type);
    }
  }

  public <T> void addJsonListener(String id, Class<T> tClass, Consumer<T> listener) {
    registerJsonType(id, tClass);
    jsonListeners.computeIfAbsent(id, s -> new ArrayList<>()).add(listener);
  }

  public <T> void addTypedTextListener(String id, Class<T> tClass, Consumer<T> listener) {
    // Unlike the JSON registry, this overwrites any earlier class for the id without a conflict
    // check, while earlier listeners stay in the list.
    textTypes.put(id, tClass);
    typedTextListeners.computeIfAbsent(id, s -> new ArrayList<>()).add(listener);
  }
  public void addTextListener(String id, Consumer<String> listener) {
    textListeners.put(id, listener);
  }

  public <T> void sendJson(String id, Class<T> tClass, T data) {
    registerJsonType(id, tClass);
    ByteBuf buf = Unpooled.buffer();
    // The JSON is written with NetUtil.writeUtf8, matching the NetUtil.readUtf8 call that the
    // dispatcher uses for JSON channels.
    NetUtil.writeUtf8(buf, GlobalSerializers.toJson(data, tClass));
    CustomPayload payload = new CustomPayload(id, buf);

    Objects.requireNonNull(Game.getInstance().getConnection()).sendPacket(payload);
  }
}

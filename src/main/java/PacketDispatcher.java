/*
 * Routes an incoming payload by its channel name through four independent checks against the
 * registries in PacketManager: binary Packet types, JSON types, plain text listeners and typed
 * text listeners. A channel present in several registries is handled by every matching block in
 * turn. Binary and JSON listeners are called directly, while both text paths hand their listeners
 * to Game.getInstance().execute. Errors from decoding and listeners inside each try are printed
 * and not rethrown, so a later block still runs.
 */
import dev.xdark.feder.GlobalSerializers;
import dev.xdark.feder.NetUtil;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class PacketDispatcher {

    final PacketManager manager;

    public PacketDispatcher(PacketManager manager) {
        this.manager = manager;
    }

    public void dispatch(IncomingPayload payload) {
        String id = payload.getChannel();
        {
            // The packet is created reflectively, so each registered Packet class needs an
            // accessible no-argument constructor.
            Class<? extends Packet> type = manager.packetTypes.get(id);
            if (type != null) {
                try {
                    Packet packet = type.newInstance();

                    packet.decode(payload.getData());

                    for (Consumer consumer : manager.packetListeners.get(id)) {
                        consumer.accept(packet);
                    }

                } catch (Exception e) {
                    System.err.println("Failed to handle " + id);
                    e.printStackTrace();
                }
            }
        }
        {
            Class<?> type = manager.jsonTypes.get(id);
            if (type != null) {
                // This read sits outside the try, so an exception here leaves dispatch and the
                // remaining blocks are skipped.
                String value = NetUtil.readUtf8(payload.getData(), Integer.MAX_VALUE);
                try {
                    Object instance = GlobalSerializers.fromJson(value, type);

                    for (Consumer consumer : manager.jsonListeners.get(id)) {
                        consumer.accept(instance);
                    }
                } catch (Exception e) {
                    // The raw JSON text is printed first so the input that failed appears next to
                    // the stack trace.
                    System.err.println(value);
                    System.err.println("Failed to handle " + id);
                    e.printStackTrace();
                }
            }
        }
        {
            // Only one plain text listener is kept per channel, and it receives the whole payload
            // decoded as UTF-8.
            Consumer<String> stringConsumer = manager.textListeners.get(id);
            if (stringConsumer != null) {
                try {
                    String value = payload.getData().toString(StandardCharsets.UTF_8);
                    Game.getInstance().execute(() -> stringConsumer.accept(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        {
            Class<?> type = manager.textTypes.get(id);
            if (type != null) {
                try {
                    String value = payload.getData().toString(StandardCharsets.UTF_8);
                    try {
                        Object instance = GlobalSerializers.fromJson(value, type);
                        // A null result is reported and no listeners are called.
                        if (instance == null) {
                            System.err.println("error with parse string to " + type + " - " + value);
                        } else {
                            // The listener list is looked up when the task runs, not now, so
                            // listeners added before then are included.
                            Game.getInstance().execute(() -> {
                                for (Consumer consumer : manager.typedTextListeners.get(id)) {
                                    consumer.accept(instance);
                                }
                            });
                        }

                    } catch (Exception e) {
                        System.err.println(value);

                        // Rethrown after printing the text so the outer catch also logs the
                        // channel id and stack trace.
                        throw e;
                    }
                } catch (Exception e) {
                    System.err.println("Failed to handle " + id);
                    e.printStackTrace();
                }
            }
        }
    }
}

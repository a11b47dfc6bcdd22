/*
 * Keeps the tool's graffiti-by-id map in step with update packets, and sends creation requests
 * whose replies complete a returned future.
 */
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class GraffitiService {

	public GraffitiService(GraffitiTool tool) {
		PacketManager.INSTANCE.addJsonListener(GraffitiChannels.UPDATE_GRAFFITI_CHANNEL, GraffitiUpdatePacket.class, packet -> {
			// Removals run before updates, so an id that is both removed and updated in one packet
			// ends up present.
			for (UUID uuid : packet.getRemovedIds())
				tool.getGraffitiById().remove(uuid);
			for (GraffitiInWorld graffiti : packet.getUpdatedGraffiti())
				tool.getGraffitiById().put(graffiti.getId(), graffiti);
		});
	}

	public CompletableFuture<JsonObject> createGraffiti(double x, double y, double z, float pitch, float yaw, float scaleX, float scaleY, UUID prototypeId) {
		// The fresh id names the new graffiti and also keys the reply that completes the returned
		// future.
		UUID id = UUID.randomUUID();
		PacketManager.INSTANCE.sendJson(GraffitiChannels.CREATE_GRAFFITI_CHANNEL, GraffitiCreatePacket.class, new GraffitiCreatePacket(id, prototypeId, x, y, z, pitch, yaw, scaleX, scaleY, Collections.emptyMap()));
		CompletableFuture<JsonObject> future = new CompletableFuture<>();
		P13nManager.instance.completeWhenResponded(future, id, JsonObject.class);
		return future;
	}
}

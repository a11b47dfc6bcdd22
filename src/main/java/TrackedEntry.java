/*
 * Mutable record that pairs a fixed owner id and target id with a path handler, path data, a state
 * and a timestamp, all set later.
 */
import java.util.UUID;

class TrackedEntry {
	final UUID ownerId;
	final UUID targetId;
	ResourceLocation pathHandler;

	/**
	 * Starts at NONE, while pathHandler and pathData stay null and timestamp stays 0 until they
	 * are set.
	 */
	State state = State.NONE;

	ModelMetadata pathData;

	long timestamp;

	/**
	 * Both ids are fixed at construction and have no setters.
	 */
	public TrackedEntry(UUID ownerId, UUID targetId) {
		this.ownerId = ownerId;
		this.targetId = targetId;
	}

	public UUID getOwnerId() {
		return this.ownerId;
	}

	public UUID getTargetId() {
		return this.targetId;
	}

	public ResourceLocation getPathHandler() {
		return this.pathHandler;
	}

	public State getState() {
		return this.state;
	}

	public ModelMetadata getPathData() {
		return this.pathData;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setPathHandler(ResourceLocation pathHandler) {
		this.pathHandler = pathHandler;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void setPathData(ModelMetadata pathData) {
		this.pathData = pathData;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}

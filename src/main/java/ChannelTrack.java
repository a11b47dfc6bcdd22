/**
 * The animated channels of one bone; a channel the animation leaves out is null.
 */
public class ChannelTrack {
	public final KeyFrameTrack rotation;
	public final KeyFrameTrack position;
	public final KeyFrameTrack scale;

	public ChannelTrack(KeyFrameTrack rotation, KeyFrameTrack position, KeyFrameTrack scale) {
		this.rotation = rotation;
		this.position = position;
		this.scale = scale;
	}
}

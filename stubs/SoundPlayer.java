// Stand-in of the host (Minecraft 1.8.9 client) class PositionedSoundRecord: a sound played at no position.
public class SoundPlayer {
    public final ResourceLocation location;
    public final float pitch;

    public SoundPlayer(ResourceLocation location, float pitch) {
        this.location = location;
        this.pitch = pitch;
    }

    public static SoundPlayer create(ResourceLocation location, float pitch) {
        return new SoundPlayer(location, pitch);
    }
}

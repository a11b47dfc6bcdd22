// Stand-in of the host (Minecraft 1.8.9 client) class SoundHandler: the stand-in has no sound
// engine and plays nothing.
public class SoundHandler {
    public void playSound(SoundPlayer sound) {
    }
}

/**
 * Whether an emote renderer stops the emote on its own: PLAYING ends it when the player moves or a
 * non-looping emote has run its ticks; STOPPED leaves that to the caller.
 */
public enum Settings {
    PLAYING,
    STOPPED
}

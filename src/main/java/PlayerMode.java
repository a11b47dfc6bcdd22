/**
 * Where a player is being drawn: in the world or in a screen preview.
 */
public enum PlayerMode {
    NORMAL,
    GUI
}

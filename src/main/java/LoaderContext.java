/**
 * The pass of the player render in which the cosmetic layers are asked to draw.
 */
public enum LoaderContext {
    PRE_RENDER,
    PRE_PLAYER_RENDER,
    RENDER
}

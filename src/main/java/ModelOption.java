/**
 * Kinds of option a worn item's model may offer, listed by name.
 */
public enum ModelOption {
    SWAP_X,
    META_SKIN_TEXTURE,
    OFFSET_Y,
    COLOR_HSB,
    COLOR,
    TEXTURE
}

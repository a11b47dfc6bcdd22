/**
 * The cosmetic layers a player wears on the head, the body and the back; the emote previews swap
 * them for the RenderUtil defaults while they draw.
 */
public class CosmeticSet {
    public Chainable headCosmetic;
    public Chainable bodyCosmetic;
    public Chainable backCosmetic;
}

/**
 * Implemented by the client players: each holds the renderer that plays its emotes.
 */
public interface ItemSourceProvider {
    ActionBehavior getEmoteRenderer();
}

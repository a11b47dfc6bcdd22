/**
 * Marker type for parameters passed to Chainable.apply; declares no members.
 */
public interface ModelParams {
}

/**
 * Two kinds of catalogue entry: a model or an emotion.
 */
public enum ItemKind {
    MODEL,
    EMOTION
}

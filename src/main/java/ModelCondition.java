/**
 * Conditions under which a worn item is hidden ("hideOn" in the catalogue).
 */
public enum ModelCondition {
    SNEAKING,
    RIDING,
    INVISIBLE
}

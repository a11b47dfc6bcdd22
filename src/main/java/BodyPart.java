public enum BodyPart {
    INDEPENDENT,
    HEAD,
    BODY,
    TAIL,
    RIGHT_ARM,
    LEFT_ARM,
    RIGHT_LEG,
    LEFT_LEG,
    CAPE,
    FULL;

    /**
     * Maps a catalogue "type" (case-insensitive, e.g. "head", "left_arm", "pet") to a body part;
     * pets and unknown or missing types are drawn independently of the body.
     */
    public static BodyPart fromType(String type) {
        if (type != null) {
            for (BodyPart part : values()) {
                if (part.name().equalsIgnoreCase(type)) {
                    return part;
                }
            }
        }
        return INDEPENDENT;
    }
}

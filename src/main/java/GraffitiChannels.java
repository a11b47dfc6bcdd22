/**
 * Holds the two channel name strings for creating and updating graffiti.
 */
public class GraffitiChannels {

    public static final String CREATE_GRAFFITI_CHANNEL = "p13n|create_graffiti";
    public static final String UPDATE_GRAFFITI_CHANNEL = "p13n|update_graffiti";

}

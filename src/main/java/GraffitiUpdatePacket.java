import lombok.Getter;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The server's graffiti update on p13n|update_graffiti: graffiti removed and graffiti added or changed.
 */
@Getter
public class GraffitiUpdatePacket {
    private List<UUID> removedIds = Collections.emptyList();
    private List<GraffitiInWorld> updatedGraffiti = Collections.emptyList();
}

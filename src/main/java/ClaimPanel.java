import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The part of an item card that depends on the screen's mode: the ids it treats as owned, an
 * optional status widget, the card's background and whether a click on the card runs its action.
 */
public class ClaimPanel extends Widget {
    protected Set<UUID> memberIds = Collections.emptySet();
    protected Widget handler;

    public void setMemberIds(Set<UUID> memberIds) {
        this.memberIds = memberIds;
    }

    public Set<UUID> getMemberIds() {
        return this.memberIds;
    }

    public void setHandler(Widget handler) {
        this.handler = handler;
    }

    public int getBackgroundColor() {
        return RenderUtil.BACKGROUND;
    }

    public boolean isClickable() {
        return true;
    }
}

/*
 * Contract for a GUI host that opens widget screens, adds, removes, kicks and tags members keyed
 * by UUID, edits each member's model options, and exposes the owner and option settings.
 */
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public interface GuiContext {
    void openScreen(Widget widget);

    void removeMember(UUID id);

    void addMember(UUID id);

    void kickMember(UUID id);

    void setTags(UUID id, List<String> tags);

    UUID getOwnerId();

    Set<UUID> getMemberIds();

    Map<UUID, ModelOptionsData> getMembers();

    void updateMember(UUID id, Consumer<ModelOptionsData> updater);

    OptionSettings getContext();
}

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
    void addElement(Widget widget);

    void deselectId(UUID id);

    void selectId(UUID id);

    void toggleSelected(UUID id);

    void setProfile(UUID id, List<String> tags);

    UUID getProfileId();

    Set<UUID> getSelectedIds();

    Map<UUID, ModelOptionsData> getPetData();

    void updatePetData(UUID id, Consumer<ModelOptionsData> updater);

    OptionSettings getSession();
}

/*
 * Contract for the shop screen that hosts the item cards: adds popup widgets, selects, deselects and
 * toggles items by UUID, sets the hovered item and its tooltip, edits each item's model options, and
 * exposes the selection, the hovered item and the option settings.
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

    void setHovered(UUID id, List<String> tooltip);

    UUID getHoveredId();

    Set<UUID> getSelectedIds();

    Map<UUID, ModelOptionsData> getModelOptions();

    void updateModelOptions(UUID id, Consumer<ModelOptionsData> updater);

    OptionSettings getSession();
}

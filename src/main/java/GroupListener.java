/**
 * Callbacks for reset, events, per-level updates and rendering a model group.
 */
public interface GroupListener {
    void onReset();

    void onEvent(Event event);

    void onUpdate(Level world);

    void onRender(ModelGroup group, float partialTicks);
}

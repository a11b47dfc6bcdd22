/**
 * A player entity whose skin layers can be switched on one by one (the preview turns on all of them).
 */
public interface SlotConfigurable {
    void configureSlot(SlotType slot);
}

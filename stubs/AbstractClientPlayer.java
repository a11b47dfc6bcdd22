// Stand-in of the host (Minecraft 1.8.9 client) class AbstractClientPlayer: a player drawn on the
// client, with its skin and skin layers, plus what the add-on keeps on every player (the emote
// renderer, the worn cosmetic layers, the chosen items).
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class AbstractClientPlayer extends Player implements SelectionHolder, SlotConfigurable, ItemSourceProvider {
    public Object cosmetics = new CosmeticSet();
    private final ActionBehavior catalog = new DefaultEmotionRenderer();
    private final Set<SlotType> shownSlots = EnumSet.noneOf(SlotType.class);
    private Set<UUID> selectedIds;
    private Map<UUID, ModelOptionsData> ownedItems;

    public AbstractClientPlayer(Game game, World world, GameProfile gameProfile) {
        super(game, gameProfile);
        this.world = world;
    }

    // The stand-in downloads no skins: every player wears the default model and skin texture.
    public String getSkinType() {
        return "default";
    }

    public ResourceLocation getSkinLocation() {
        return new ResourceLocation("minecraft", "textures/entity/steve.png");
    }

    // The player entity this client player stands for: itself, unless a subclass wraps another.
    public Player getSession() {
        return this;
    }

    @Override
    public ActionBehavior getEmoteRenderer() {
        return catalog;
    }

    @Override
    public void configureSlot(SlotType slot) {
        shownSlots.add(slot);
    }

    @Override
    public Set<UUID> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void setSelectedIds(Set<UUID> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public Map<UUID, ModelOptionsData> getOwnedItems() {
        return ownedItems;
    }

    @Override
    public void setOwnedItems(Map<UUID, ModelOptionsData> ownedItems) {
        this.ownedItems = ownedItems;
    }
}

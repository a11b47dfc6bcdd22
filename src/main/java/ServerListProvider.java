/*
 * Builds one preview widget per cosmetic in the model registry, after filtering by text and
 * sorting by creation time. It accepts no item category section.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ServerListProvider extends ProductFilter<AnimatedTexture> {
   private final ModelManager modelManager;

   public ServerListProvider(GuiContext context) {
      super(context);
      this.modelManager = P13nManager.instance.modelRegistry;
   }

   @Override
   public boolean acceptsSection(ItemCategory category) {
      return false;
   }

   @Override
   public AbstractItemButton createWidget(AnimatedTexture product, UuidSelection mode) {
      ClaimPanel handler = mode.createHandler(product);
      // A ClaimSet mode gets an empty member set; any other mode gets the ids visible in the
      // session.
      if (mode instanceof ClaimSet) {
         handler.setMemberIds(Collections.emptySet());
      } else {
         handler.setMemberIds(this.getOwnedIds());
      }

      // Products whose id is among the visible ids also get a PlayerStatusEntry attached to the
      // handler.
      if (this.getOwnedIds().contains(product.getId())) {
         handler.setHandler(new PlayerStatusEntry(product));
      }

      return new EmotionPreview(product, this.context, handler);
   }

   @Override
   public Set<UUID> getOwnedIds() {
      return this.context.getSession().getVisibleIds(ListedPlayerUuids.INSTANCE);
   }

   @Override
   public List<Widget> createWidgets(UuidSelection mode, ItemCategory category, String filter, SortMode sortMode) {
      // The registry values are copied into a new list. Filtering and sorting receive this list,
      // and its final order sets the order of the returned widgets.
      List<AnimatedTexture> products = new ArrayList<>(this.modelManager.getCosmetics().values());
      this.filterProducts(products, filter);
      this.sortProducts(products, Comparator.comparing(AnimatedTexture::getCreatedAt), sortMode);
      List<Widget> widgets = new ArrayList<>();

      for (AnimatedTexture product : products) {
         widgets.add(this.createWidget(product, mode));
      }

      return widgets;
   }
}

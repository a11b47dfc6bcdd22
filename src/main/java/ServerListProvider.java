import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ServerListProvider extends ProductFilter<AnimatedTexture> {
   private final ModelManager modelManager;

   public ServerListProvider(GuiContext settings) {
      super(settings);
      this.modelManager = P13nManager.instance.modelRegistry;
   }

   @Override
   public boolean acceptsSection(ItemCategory category) {
      return false;
   }

   @Override
   public AbstractItemButton createWidget(AnimatedTexture product, UuidSelection mode) {
      ClaimPanel handler = mode.createHandler(product);
      if (mode instanceof ClaimSet) {
         handler.setMemberIds(Collections.emptySet());
      } else {
         handler.setMemberIds(this.getOwnedIds());
      }

      if (this.getOwnedIds().contains(product.getId())) {
         handler.setHandler(new PlayerStatusEntry(product));
      }

      return new EmotionPreview(product, this.settings, handler);
   }

   public void filterByName(List<AnimatedTexture> products, String filter) {
      products.removeIf(product -> !this.shouldShow(product));
      if (!filter.isEmpty()) {
         products.removeIf(product -> this.getSearchTokens(product).stream().noneMatch(t -> t.startsWith(filter)));
      }
   }

   public void sortEntries(List<AnimatedTexture> products, SortMode sortMode) {
      int discount = this.settings.getSession().getDiscount();
      switch (sortMode) {
         case NEW:
            products.sort(Collections.reverseOrder(Comparator.comparing(AnimatedTexture::getCreatedAt)));
            break;
         case OLD:
            products.sort(Comparator.comparing(AnimatedTexture::getCreatedAt));
            break;
         case CHEAP:
            products.sort(Comparator.comparing(product -> product.getDiscountedPrice(discount)));
            break;
         case EXPENSIVE:
            products.sort(Collections.reverseOrder(Comparator.comparing(product -> product.getDiscountedPrice(discount))));
      }

      Set<UUID> owned = this.getOwnedIds();
      products.sort(Collections.reverseOrder(Comparator.comparing(product -> owned.contains(product.getId()))));
      products.sort(Collections.reverseOrder(Comparator.comparing(product -> !owned.contains(product.getId()) && P13nManager.instance.hotItems.contains(product.getId()))));
      products.sort(Collections.reverseOrder(Comparator.comparing(product -> !owned.contains(product.getId()) && product.isPromoActive())));
      products.sort(Collections.reverseOrder(Comparator.comparing(AnimatedTexture::isExpiryActive)));
      products.sort(Collections.reverseOrder(Comparator.comparing(product -> P13nManager.instance.limitedOrders.getInt(product.getId()) > 0)));
      products.sort(Collections.reverseOrder(Comparator.comparing(AnimatedTexture::isSaleActive)));
   }

   @Override
   public Set<UUID> getOwnedIds() {
      return this.settings.getSession().getVisibleIds(ListedPlayerUuids.INSTANCE);
   }

   @Override
   public List<Widget> createWidgets(UuidSelection mode, ItemCategory category, String filter, SortMode sortMode) {
      List<AnimatedTexture> products = new ArrayList<>(this.modelManager.getCosmetics().values());
      this.filterByName(products, filter);
      this.sortEntries(products, sortMode);
      List<Widget> widgets = new ArrayList<>();

      for (AnimatedTexture product : products) {
         widgets.add(this.createWidget(product, mode));
      }

      return widgets;
   }
}

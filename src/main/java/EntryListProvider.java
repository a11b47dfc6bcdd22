/*
 * Builds the shop cards for one category's emotions. getProducts scans the model registry on every
 * call and keeps the entries marked availableInGui whose categoryId matches. createWidgets then
 * filters those entries by text, sorts them by new-until time and wraps each one in a card whose
 * claim handler holds the visible ids.
 */
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Lists the emotions of one category as EmotionBindingButton cards.
 */
public class EntryListProvider extends ProductFilter<EmotionInfo> {
    private final ModelManager modelManager;

    public EntryListProvider(GuiContext context) {
        super(context);
        this.modelManager = P13nManager.instance.modelRegistry;
    }

    @Override
    public boolean acceptsSection(ItemCategory category) {
        return this.getProducts(category).isEmpty();
    }

    private List<EmotionInfo> getProducts(ItemCategory category) {
        List<EmotionInfo> products = new ArrayList<>();
        for (EmotionInfo emotion : this.modelManager.getEmotes().values()) {
            // The category id is the receiver of equals, so an emotion with a null categoryId is
            // skipped rather than throwing.
            if (emotion.availableInGui && category.getId().equals(emotion.categoryId)) {
                products.add(emotion);
            }
        }
        return products;
    }

    @Override
    public Set<UUID> getOwnedIds() {
        return this.context.getSession().getVisibleIds(AllPlayerUuids.INSTANCE);
    }

    @Override
    public List<Widget> createWidgets(UuidSelection mode, ItemCategory category, String filter, SortMode sortMode) {
        List<EmotionInfo> products = this.getProducts(category);
        this.filterProducts(products, filter);
        // Emotions without a new-until time come before dated ones, because nullsFirst places null
        // keys first.
        this.sortProducts(products, Comparator.comparing(EmotionInfo::getNewUntil, Comparator.nullsFirst(Comparator.<Instant>naturalOrder())), sortMode);
        List<Widget> widgets = new ArrayList<>();
        for (EmotionInfo product : products) {
            widgets.add(this.createWidget(product, mode));
        }
        return widgets;
    }

    @Override
    public AbstractItemButton createWidget(EmotionInfo product, UuidSelection mode) {
        ClaimPanel handler = mode.createHandler(product);
        handler.setMemberIds(this.getOwnedIds());
        return new EmotionBindingButton(product, this.context, handler);
    }
}

/*
 * Builds the item cards for one category from the model registry, where category ids map to model
 * ids and model ids map to loaded PersonalizedItem instances. createWidgets filters that list by
 * the search text, sorts it by creation time under the chosen sort mode and turns each item into a
 * card. Each card's handler is given the ids visible in the session.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Lists the worn items (models) of one category as SkinOptionsScreen cards.
 */
public class PlayerListBuilder extends ProductFilter<PersonalizedItem> {
    protected final ModelManager modelManager;

    public PlayerListBuilder(GuiContext context) {
        super(context);
        this.modelManager = P13nManager.instance.modelRegistry;
    }

    @Override
    public boolean acceptsSection(ItemCategory category) {
        return this.getProducts(category).isEmpty();
    }

    protected List<PersonalizedItem> getProducts(ItemCategory category) {
        List<PersonalizedItem> products = new ArrayList<>();
        // A category with no id list gives an empty result, and ids without a loaded model are
        // skipped, so the list holds only existing items, in the registry's order.
        List<UUID> ids = this.modelManager.getModelIdsByCategory().get(category.getId());
        if (ids != null) {
            for (UUID id : ids) {
                PersonalizedItem product = this.modelManager.getModels().get(id);
                if (product != null) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    @Override
    public Set<UUID> getOwnedIds() {
        return this.context.getSession().getVisibleIds(OnlinePlayerUuids.INSTANCE);
    }

    @Override
    public List<Widget> createWidgets(UuidSelection mode, ItemCategory category, String filter, SortMode sortMode) {
        List<PersonalizedItem> products = this.getProducts(category);
        this.filterProducts(products, filter);
        // Creation time is the sort key; how sortMode applies it is left to sortProducts.
        this.sortProducts(products, Comparator.comparingDouble(product -> product.createdTime), sortMode);
        List<Widget> widgets = new ArrayList<>();
        for (PersonalizedItem product : products) {
            widgets.add(this.createWidget(product, mode));
        }
        return widgets;
    }

    @Override
    public AbstractItemButton createWidget(PersonalizedItem product, UuidSelection mode) {
        ClaimPanel handler = mode.createHandler(product);
        handler.setMemberIds(this.getOwnedIds());
        CameraSettings camera = product.parent;
        // The card uses the item's own camera; when that is null it uses the category's camera,
        // and if the category is not registered the camera stays null.
        ItemCategory category = this.modelManager.getCategoriesById().get(product.category);
        if (camera == null && category != null) {
            camera = category.getCameraSetting();
        }
        return new SkinOptionsScreen(product, camera, this.context, handler);
    }
}

import java.util.ArrayList;
import java.util.List;

/**
 * The main category: the promoted and the most bought (hot) worn items of every category.
 */
public class OnlineEntryProvider extends PlayerListBuilder {
    public OnlineEntryProvider(GuiContext context) {
        super(context);
    }

    @Override
    public boolean acceptsSection(ItemCategory category) {
        return false;
    }

    @Override
    protected List<PersonalizedItem> getProducts(ItemCategory category) {
        List<PersonalizedItem> products = new ArrayList<>();
        for (PersonalizedItem product : this.modelManager.getModels().values()) {
            if (product.promoted || P13nManager.instance.hotItems.contains(product.getId())) {
                products.add(product);
            }
        }
        return products;
    }
}

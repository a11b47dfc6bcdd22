import java.util.ArrayList;
import java.util.List;

/**
 * A location standing for several: the base location first, then the others.
 */
public class MultiAssetLocation extends ResourceLocation {
    public final List<ResourceLocation> children = new ArrayList<>();

    public MultiAssetLocation(String base) {
        super(base);
        this.children.add(new ResourceLocation(base));
    }
}

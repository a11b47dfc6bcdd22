/*
 * Holds one catalogue item's data, mostly in final fields, and serves it to the shop through the
 * ShopItem getters. It also draws the item's model on demand. The constructor turns a missing
 * discount into zero and missing tags, hideOn, components and hidePartBody into empty sets, so
 * readers of those never see null. Attributes and supportMeta may stay null and are guarded by
 * hasAttributes, getAttributes and hasMetadataKey. Drawing goes through applyAnimation, which
 * reads the player options from the current render context, positions the matrix and hands off to
 * the wrapped model loader. The inner Editor opens a Swing window over the same transform.
 */
import java.awt.BorderLayout;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.swing.JFrame;

/**
 * A worn item of the catalogue (hat, tail, pet, ...) with its lazily loaded model.
 */
public class PersonalizedItem implements ShopItem, Comparable<PersonalizedItem> {
    public final String category;
    public final UUID id;
    public final String group;
    public final String name;
    public boolean visible;
    public final int limit;
    public final int basePrice;
    public final int discount;
    /**
     * The supplier given to the constructor reaches drawing code only through this LazyLayer
     * wrapper, which applyAnimation calls on each draw.
     */
    public final Chainable loader;
    public final BodyPart bodyPart;
    public Set<String> tags;
    public final DualModePanel transform;
    public final List<String> lore;
    public final boolean isLimited;
    public final double createdTime;
    public final boolean yAnimation;
    public final boolean disableYAnimation;
    public Map<ModelOption, Map<String, String>> attributes;
    public final Set<ModelCondition> hideOn;
    public final Set<UUID> components;
    public final Set<String> hidePartBody;
    public final Instant expire;
    public final List<String> mirror;
    public final Instant priority;
    public final Instant newTime;
    public final List<List<UUID>> cloth;
    public CameraSettings parent;
    public final Map<String, Map<String, String>> supportMeta;
    public final boolean promoted;
    /**
     * Bound to this item, because Editor is an inner class that reads the item's name and
     * transform.
     */
    public final Editor listener = new Editor();

    public PersonalizedItem(String category, UUID id, String group, String name, boolean visible, int limit, int basePrice,
                            Integer discount, Supplier<Chainable> loader, BodyPart bodyPart, Set<String> tags,
                            DualModePanel transform, List<String> lore, boolean isLimited, double createdTime,
                            boolean yAnimation, boolean disableYAnimation, Map<ModelOption, Map<String, String>> attributes,
                            Set<ModelCondition> hideOn, Set<UUID> components, Set<String> hidePartBody, Instant expire,
                            List<String> mirror, Instant priority, Instant newTime, List<List<UUID>> cloth,
                            CameraSettings parent, Map<String, Map<String, String>> supportMeta) {
        this.category = category;
        this.id = id;
        this.group = group;
        this.name = name;
        this.visible = visible;
        this.limit = limit;
        this.basePrice = basePrice;
        // A null discount is stored as 0, which getDiscountPrice then returns.
        this.discount = discount == null ? 0 : discount;
        this.loader = new LazyLayer(loader);
        this.bodyPart = bodyPart;
        // Null sets become the immutable empty set, so callers can iterate or test membership
        // without null checks but must not add to them.
        this.tags = tags == null ? Collections.emptySet() : tags;
        this.transform = transform;
        this.lore = lore;
        this.isLimited = isLimited;
        this.createdTime = createdTime;
        this.yAnimation = yAnimation;
        this.disableYAnimation = disableYAnimation;
        this.attributes = attributes;
        this.hideOn = hideOn == null ? Collections.emptySet() : hideOn;
        this.components = components == null ? Collections.emptySet() : components;
        this.hidePartBody = hidePartBody == null ? Collections.emptySet() : hidePartBody;
        this.expire = expire;
        this.mirror = mirror;
        this.priority = priority;
        this.newTime = newTime;
        this.cloth = cloth;
        this.parent = parent;
        this.supportMeta = supportMeta;
        // Assigned last, so any field isExpiryActive reads is already set; moving this above the
        // other assignments would let it see unset fields.
        this.promoted = this.isExpiryActive();
    }

    /**
     * Draws the model at its place on the current body part, with the options of the player that
     * is being drawn (moved by the offset option, mirrored on x when swapped to the other hand),
     * by the transform of the mode (in the world or in a screen preview).
     */
    public void applyAnimation(PlayerMode mode, float partialTicks) {
        // The options come from whichever player the render context is drawing now; a context
        // without options falls back to the defaults, so the offset and hand always have values.
        ModelOptionsData options = P13nManager.instance.eventListener.getContext().options;
        if (options == null) {
            options = ModelOptionsData.DEFAULT;
        }

        // The push here and the pop at the end keep these translations from leaking into whatever
        // is drawn after the item.
        GlState.pushMatrix();
        // GUI previews and world drawing each have their own transform settings, and the x
        // translation is taken from the ones matching the mode.
        float x = mode == PlayerMode.GUI ? this.transform.guiSettings.translate.x : this.transform.normalSettings.translate.x;
        // the options move first; mirroring the place on x is a move by -2x before it
        boolean swapped = options.getHand() == 1 && this.getAttributes(ModelOption.SWAP_X) != null;
        GlState.translate(swapped ? -2 * x : 0, options.getOffsetY(), 0);
        this.transform.applyMode(mode);
        // The loader draws last, inside both translations and the mode transform, with the same
        // options.
        this.loader.apply(partialTicks, options);
        GlState.popMatrix();
    }

    public boolean hasAttributes() {
        return this.attributes != null && !this.attributes.isEmpty();
    }

    public Map<String, String> getAttributes(ModelOption option) {
        return this.attributes == null ? null : this.attributes.get(option);
    }

    public boolean hasMetadataKey(String key) {
        return this.supportMeta != null && this.supportMeta.containsKey(key);
    }

    public boolean isBuyable() {
        // Only a positive base price counts as buyable, so an item priced 0 is not.
        return this.basePrice > 0;
    }

    @Override
    public UUID getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return this.group;
    }

    @Override
    public List<String> getLore() {
        return this.lore;
    }

    @Override
    public int getPrice() {
        return this.basePrice;
    }

    @Override
    public int getDiscountPrice() {
        return this.discount;
    }

    @Override
    public int getQuantity() {
        return this.limit;
    }

    @Override
    public Instant getSaleEnd() {
        return this.expire;
    }

    @Override
    public boolean isNew() {
        return this.visible;
    }

    @Override
    public boolean isLimited() {
        return this.isLimited;
    }

    @Override
    public UuidProvider getEntries() {
        return OnlinePlayerUuids.INSTANCE;
    }

    @Override
    public Instant getNewUntil() {
        return this.newTime;
    }

    @Override
    public Instant getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(PersonalizedItem other) {
        // Items are ordered by name alone, so two items with the same name compare as equal even
        // when their ids differ.
        return this.name.compareTo(other.name);
    }

    /**
     * The developer editor of the item's place on the body (a Swing window).
     */
    public class Editor {
        /**
         * Builds a new window on every call, with the transform panel in the center and a pose
         * panel starting from zero vectors on the east side; both change callbacks do nothing.
         */
        public void showEditor() {
            JFrame frame = new JFrame(name);
            frame.add(transform.createComponent(v -> {}));
            frame.add(new PosePanelFactory(new Vector3f(), new Angle3f(), new Angle3f(), 0).createComponent(v -> {}), BorderLayout.EAST);
            frame.pack();
            frame.setVisible(true);
        }
    }
}

/*
 * Gson-mapped description of one cosmetic item, holding its pricing, its render source, its
 * placement and its display options. Calling build turns the description into a PersonalizedItem.
 * It first checks that the id is present or absent as the chosen side requires, then passes every
 * field through. Rendering is not done in build: it is wrapped in a lambda for later use.
 */
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CosmeticItem {
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("id")
    private UUID id;
    @SerializedName("contributor")
    private String contributor;
    @SerializedName("name")
    public String name;
    @SerializedName("availableInGui")
    private boolean availableInGui;
    @SerializedName("price")
    private int price;
    @SerializedName("discountPrice")
    private Integer discountPrice;
    @SerializedName("source")
    private String source;
    @SerializedName("sourcePath")
    private String sourcePath;
    /**
     * This field has no SerializedName, so Gson maps it to the JSON key "hash" by its field name.
     * Note that build passes hash256, not this field, to the renderer.
     */
    private String hash;
    @SerializedName("hash256")
    private String hash256;
    @SerializedName("sourceFormat")
    private String sourceFormat;
    @SerializedName("locationRotation")
    private EmotionModelJson locationRotation;
    @SerializedName("type")
    private String type;
    @SerializedName("conflictGroups")
    private Set<String> conflictGroups;
    @SerializedName("lore")
    private List<String> lore;
    @SerializedName("isLimited")
    private boolean isLimited;
    @SerializedName("hideOn")
    private Set<ModelCondition> hideOn;
    @SerializedName("createdTime")
    private double createdTime;
    @SerializedName("disableYAnimation")
    private boolean disableYAnimation;
    @SerializedName("yAnimation")
    private boolean yAnimation;
    @SerializedName("supportOptions")
    private Map<ModelOption, Map<String, String>> supportOptions;
    @SerializedName("components")
    private Set<UUID> components;
    @SerializedName("hidePartBody")
    private Set<String> hidePartBody;
    @SerializedName("limit")
    private int limit;
    @SerializedName("expire")
    private Instant expire;
    @SerializedName("mirror")
    private List<String> mirror;
    @SerializedName("priority")
    private Instant priority;
    @SerializedName("new")
    private Instant newTime;
    @SerializedName("cloth")
    private List<List<UUID>> cloth;
    @SerializedName("cameraSetting")
    private CameraSettings cameraSetting;
    @SerializedName("supportMeta")
    private Map<String, Map<String, String>> supportMeta;

    /**
     * serverSide flips the id rule. A server-defined model must come with a null id, while a
     * built-in or provided model must carry one. For example, build(true) on an item whose id is
     * set throws "bad server defined model <id>".
     */
    @SuppressWarnings("ConstantConditions")
    public PersonalizedItem build(boolean serverSide) {
        if (serverSide && id != null)
            throw new IllegalStateException("bad server defined model " + id);
        if (!serverSide && id == null)
            throw new IllegalStateException("bad builtin/provided model by " + contributor + ": " + name);

        return new PersonalizedItem(
                categoryId, id, contributor, name, availableInGui, limit, price, discountPrice,
                () -> RendererFactory.createFromSource(source, sourcePath, sourceFormat, hash256),
                BodyPart.fromType(type), conflictGroups, locationRotation.toModelPair(), lore, isLimited,
                createdTime, yAnimation, disableYAnimation, supportOptions,
                hideOn, components, hidePartBody, expire, mirror, priority, newTime,
                cloth, cameraSetting, supportMeta
        );
    }

}

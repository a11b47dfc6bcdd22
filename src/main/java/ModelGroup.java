/*
 * Holds a named set of scene nodes, resolves each node's parent and offset matrix once, and fills
 * an array of computed matrices indexed by layer. initialize must run before fillPartArray,
 * because it allocates that array.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelGroup {
    public String name;
    public String tag;
    public Map<String, SceneNode> partsByKey;
    public List<SceneNode> parts;
    public List<SceneNode> visibleParts;
    public RenderPart[] partArray;
    private boolean initialized;

    public ModelGroup(String name) {
        this.tag = "";
        this.partsByKey = new HashMap<>();
        this.parts = new ArrayList<>();
        this.visibleParts = new ArrayList<>();
        this.name = name;
    }

    public void addPart(SceneNode part) {
        // A repeated name replaces the map entry while both nodes stay in the list, and initialize
        // computes offsets only for the nodes in the map.
        this.partsByKey.put(part.name, part);
        this.parts.add(part);
    }

    public void initialize() {
        if (!this.initialized) {
            ArrayList<SceneNode> unused = new ArrayList<>();
            for (SceneNode part: this.partsByKey.values()) {
                if (part.hasModifiers()) {
                    unused.add(part);
                }

                // description must name a node already in the map; an unknown name leaves parent
                // null and the next line throws.
                if (!part.description.isEmpty()) {
                    // offset relative to the parent: inverse(parent) * source
                    part.parent = this.partsByKey.get(part.description);
                    part.offsetMatrix.set(part.parent.sourceMatrix);
                    part.offsetMatrix.invert();
                    part.offsetMatrix.mul(part.sourceMatrix);
                } else {
                    part.offsetMatrix.set(part.sourceMatrix);
                }
            }

            // visibleParts becomes the nodes with modifiers only if there is at least one such
            // node.
            if (!unused.isEmpty()) {
                this.visibleParts = unused;
            }

            this.parts.sort(Comparator.<SceneNode>comparingInt((node) -> {
                return node.layer;
            }));
            this.partArray = new RenderPart[this.parts.size()];
            this.initialized = true;
        }
    }

    public void fillPartArray() {
        for (SceneNode part : this.parts) {
            // layer is used as the index, so layers must be distinct and lie between 0 and
            // parts.size()-1.
            this.partArray[part.layer] = part.computeMatrix();
        }
    }
}

/**
 * A constraint applied to a bone after its pose is computed (SceneNode.applyModifiers).
 */
public interface NodeModifier {
    void apply(SceneNode node);
}

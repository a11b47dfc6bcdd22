/*
 * A name-keyed collection of VisibilityTransform entries that can be copied entry by entry and
 * converted to and from a TagCompound holding one child per key.
 */
import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
   public final Map<String, VisibilityTransform> values = new HashMap<>();

   public PropertyMap copy() {
      PropertyMap result = new PropertyMap();

      for (Map.Entry<String, VisibilityTransform> entry : this.values.entrySet()) {
         // The result has its own map, and every value is passed through copyTyped rather than
         // being put in directly.
         result.values.put(entry.getKey(), entry.getValue().copyTyped());
      }

      return result;
   }

   public void load(TagCompound node) {
      // Merges into the existing entries: keys found in both are replaced, and keys missing from
      // node stay in values.
      for (String key : node.keySet()) {
         VisibilityTransform prop = new VisibilityTransform(key);
         prop.load(node.get(key));
         this.values.put(key, prop);
      }

   }

   public TagCompound save() {
      TagCompound node = new TagCompound();

      for (Map.Entry<String, VisibilityTransform> entry : this.values.entrySet()) {
         // Each entry is saved into a new compound, identified only by the map key.
         node.put(entry.getKey(), entry.getValue().save(null));
      }

      return node;
   }
}

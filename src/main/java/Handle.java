import java.util.HashMap;
import java.util.Map;

/**
 * How a player body model is drawn, read from the JSON beside its .bobj: the render settings of
 * each mesh by name.
 */
public class Handle {
    public Map<String, ModelPart2> parts = new HashMap<>();
}

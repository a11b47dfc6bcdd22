/*
 * Named model template with a face list, texture name and material; copyWithOffset returns a copy
 * with the same name, texture and material and every face translated by (x, y, z).
 */
import java.util.ArrayList;
import java.util.List;

public final class ModelTemplate {
    public final List<Face> elements = new ArrayList<>();

    public String textureName;
    public ModelGroup material;

    public final String name;

    public ModelTemplate(String name) {
        this.name = name;
    }

    public ModelTemplate copyWithOffset(int x, int y, int z){
        ModelTemplate template = new ModelTemplate(this.name);
        template.textureName = this.textureName;
        // The copy shares this material object instead of receiving a duplicate.
        template.material = this.material; 

        for(Face face : this.elements){
            template.elements.add(face.translated(x, y, z));
        }

        return template;
    }
}

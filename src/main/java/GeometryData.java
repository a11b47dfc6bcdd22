/*
 * Holds the cubes and null elements of one geometry level, serialized under "Shape" and "Null".
 * Since each Element nests another GeometryData, levels form a tree.
 */
import com.google.gson.annotations.SerializedName;

public class GeometryData
{
    @SerializedName("Shape")
    public Cube[] cubes = {};
    @SerializedName("Null")
    public Element[] nullElements = {};

    /**
     * Discards any existing cubes and fills a new array with default cubes; size zero gives an
     * empty array.
     */
    public void resizeCubes(int size) {
        cubes = new Cube[size];
        for (int i = 0; i < cubes.length; i++) {
            cubes[i] = new Cube();
        }
    }

    /**
     * Grows the array by one, copying the old references, so each call costs time linear in the
     * current count.
     */
    public void addNullElement() {
        Element[] newElements = new Element[nullElements.length + 1];
        for (int i = 0; i < nullElements.length; i++) {
            newElements[i] = nullElements[i];
        }
        newElements[nullElements.length] = new Element();
        nullElements = newElements;
    }
}

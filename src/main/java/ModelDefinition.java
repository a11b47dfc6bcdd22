/*
 * Holds a model's name, author, texture size, scale and its lists of cube groups and cubes, with
 * Gson mapping each annotated field to a JSON key of the same name. Transient fields carry runtime
 * state such as the loaded image and are skipped by Gson.
 */
import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ModelDefinition {

  public static final int VERSION = 4;

  @SerializedName("modelName") public String modelName;
  @SerializedName("authorName") public String authorName;
  @SerializedName("projVersion") public int projVersion;
  @SerializedName("metadata") public ArrayList<String> metadata;
  /**
   * These defaults hold when the JSON omits the key, since Gson builds the object through the
   * no-argument constructor.
   */
  @SerializedName("textureWidth") public int textureWidth = 64;
  @SerializedName("textureHeight") public int textureHeight = 32;
  @SerializedName("scale") public double[] scale = new double[]{1.0, 1.0, 1.0};
  @SerializedName("cubeGroups") public ArrayList<ModelNode> cubeGroups;
  @SerializedName("cubes") public ArrayList<ModelCube> cubes;
  @SerializedName("cubeCount") public int cubeCount;

  public transient BufferedImage texture;

  public transient int textureId = -1;

  public transient ArrayList<String> extraLines;

  public transient int currentIndex;

  public ModelDefinition() {
    this.modelName = "";
    this.authorName = "";
    this.metadata = new ArrayList<>();
    this.cubeGroups = new ArrayList<>();
    this.cubes = new ArrayList<>();
    this.extraLines = new ArrayList<>();
    this.currentIndex = -1;
  }

  public ModelDefinition(String name, String authorName) {
    // Chaining to the no-argument constructor also sets metadata, extraLines and currentIndex.
    this();
    this.modelName = name;
    this.authorName = authorName;
    this.cubeGroups = new ArrayList<>();
    this.cubes = new ArrayList<>();
  }
}

/*
 * Gson form of one cube in a nested model tree: its size, placement, rotation, scale, texture
 * offset and flags, with children holding the sub-cubes.
 */
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelCube {

  @SerializedName("name") public String name = "";
  @SerializedName("dimensions") public int[] dimensions = new int[3];
  @SerializedName("position") public double[] position = new double[3];
  @SerializedName("offset") public double[] offset = new double[3];
  @SerializedName("rotation") public double[] rotation = new double[3];
  /**
   * Scale starts at 1 on each axis while the other arrays start at zeros; Gson replaces a field
   * only when its key is present.
   */
  @SerializedName("scale") public double[] scale = new double[]{1.0, 1.0, 1.0};
  @SerializedName("txOffset") public int[] txOffset = new int[2];
  @SerializedName("txMirror") public boolean txMirror;
  @SerializedName("mcScale") public double mcScale;
  @SerializedName("hidden") public boolean hidden;
  @SerializedName("children") public ArrayList<ModelCube> children = new ArrayList<>();
}

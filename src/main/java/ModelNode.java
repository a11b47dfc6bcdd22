/*
 * A named group in a tree: each node lists its own cubes and child groups, nested to any depth.
 */
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelNode {

  public ModelNode(String name) {
    this.name = name;
  }

  @SerializedName("cubes") public ArrayList<ModelCube> cubes = new ArrayList<>();
  @SerializedName("cubeGroups") public ArrayList<ModelNode> cubeGroups = new ArrayList<>();
  @SerializedName("name") public String name;
}

/*
 * Reads two model project formats into a ModelDefinition. parseTabula lets Gson fill the
 * definition straight from the JSON and attaches one texture image. parseTc2 builds the definition
 * by hand, taking the texture from the first model that has one and collecting every model's
 * geometry into one cube list. addGeometry recurses through nested null elements, and numbers
 * turns the format's comma-separated vectors into arrays.
 */
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Turns model projects into a ModelDefinition: Tabula project JSON with its textures, and TC2
 * projects (their shapes become cubes, their null elements cubes without a box holding their
 * children).
 */
public final class ProjectParser {
    private static final Gson gson = new Gson();

    public static ModelDefinition parseTabula(InputStream json, Map<String, InputStream> pngs, String name) throws IOException {
        // A missing JSON stream and JSON that parses to null both become an IOException naming the
        // project.
        if (json == null) {
            throw new IOException("No model json in " + name);
        }
        ModelDefinition definition = gson.fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), ModelDefinition.class);
        if (definition == null) {
            throw new IOException("Empty model json in " + name);
        }
        if (definition.modelName == null || definition.modelName.isEmpty()) {
            definition.modelName = name;
        }
        // Only the first image in the map's iteration order is read; an empty map leaves the
        // texture unset.
        for (InputStream png : pngs.values()) {
            definition.texture = ImageIO.read(png);
            break;
        }
        return definition;
    }

    public static ModelDefinition parseTc2(Tc2Info info, String name) {
        ProjectFile project = info.project;
        ModelDefinition definition = new ModelDefinition(project.projectName.isEmpty() ? name : project.projectName, project.author);
        for (ModelEntry entry : project.models) {
            Model model = entry.model;
            // The first model with a texture image sets the texture size and image; a model whose
            // image is null leaves the texture null, so the next model is tried.
            if (definition.texture == null) {
                double[] size = numbers(model.textureSize);
                // Size values are truncated to int, so 64.9 becomes 64.
                definition.textureWidth = (int) size[0];
                definition.textureHeight = (int) size[1];
                definition.texture = model.textureImage;
            }
            addGeometry(definition.cubes, model.geometry);
        }
        return definition;
    }

    private static void addGeometry(List<ModelCube> cubes, GeometryData geometry) {
        for (Cube shape : geometry.cubes) {
            ModelCube cube = new ModelCube();
            cube.name = shape.name;
            double[] size = numbers(shape.size);
            cube.dimensions = new int[]{(int) size[0], (int) size[1], (int) size[2]};
            cube.position = numbers(shape.position);
            cube.offset = numbers(shape.offset);
            cube.rotation = numbers(shape.rotation);
            double[] textureOffset = numbers(shape.textureOffset);
            cube.txOffset = new int[]{(int) textureOffset[0], (int) textureOffset[1]};
            // Any casing of "true" mirrors the cube; any other value, null included, does not.
            cube.txMirror = "True".equalsIgnoreCase(shape.isMirrored);
            cubes.add(cube);
        }
        for (Element element : geometry.nullElements) {
            // A null element has no size, so its holder carries only name, position and rotation;
            // its children are parsed by this same method into the holder's own list.
            ModelCube holder = new ModelCube();
            holder.name = element.name;
            holder.position = numbers(element.position);
            holder.rotation = numbers(element.rotation);
            addGeometry(holder.children, element.children);
            cubes.add(holder);
        }
    }

    // "x,y,z" or "u,v" to numbers
    private static double[] numbers(String text) {
        String[] parts = text.split(",");
        // The array has at least three slots, so "u,v" gives [u, v, 0] and callers can still read
        // index 2; a part that is not a number throws NumberFormatException.
        double[] values = new double[Math.max(parts.length, 3)];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Double.parseDouble(parts[i].trim());
        }
        return values;
    }

    private ProjectParser() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}

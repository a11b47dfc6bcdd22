import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * A TC2 project: a zip holding the project file (JSON) and the textures its models name.
 */
public class Tc2Info {
    private static final Gson gson = new Gson();

    public final ProjectFile project;

    public Tc2Info(ProjectFile project) {
        this.project = project;
    }

    /**
     * @return the project with each model's texture image set, or null when the zip holds no project file
     */
    public static Tc2Info read(InputStream stream) throws Exception {
        ZipInputStream zip = new ZipInputStream(stream);
        ProjectFile project = null;
        Map<String, byte[]> images = new HashMap<>();
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.getName().endsWith(".json")) {
                project = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(Scheduler.readBytes(zip)), StandardCharsets.UTF_8), ProjectFile.class);
            } else if (entry.getName().endsWith(".png")) {
                images.put(entry.getName(), Scheduler.readBytes(zip));
            }
            zip.closeEntry();
        }
        if (project == null) {
            return null;
        }
        for (ModelEntry model : project.models) {
            byte[] image = images.get(model.model.texturePath);
            if (image != null) {
                model.model.textureImage = ImageIO.read(new ByteArrayInputStream(image));
            }
        }
        return new Tc2Info(project);
    }
}

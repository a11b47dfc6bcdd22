/*
 * Unpacks a zip stream into memory: PNG entries become named textures and a JSON entry becomes the
 * model, and both go to the Tabula parser, whose result is wrapped as a renderable Chainable. Any
 * throwable, checked or not, leaves unchecked through rethrow.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ProjectZipLoader {
    /**
     * Archive entries whose recorded CRC-32 equals this constant are not taken as textures.
     */
    private static final long excludedCrc = Long.decode("0xf970c898");

    public static Chainable load(InputStream fileStream) {
        try (ZipInputStream zipStream = new ZipInputStream(fileStream)) {
            Map<String, InputStream> textures = new HashMap<>();
            InputStream model = null;
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // Only the first PNG under a given name is kept; a later duplicate fails this
                    // test and, not ending in .json, is skipped.
                    if (entry.getName().endsWith(".png") && !textures.containsKey(entry.getName()) && entry.getCrc() != excludedCrc) {
                        textures.put(entry.getName(), new ByteArrayInputStream(Scheduler.readBytes(zipStream)));
                    } else if (entry.getName().endsWith(".json")) {
                        // Each JSON entry replaces the one before it, so the last one wins; with
                        // none, null reaches the parser.
                        model = new ByteArrayInputStream(Scheduler.readBytes(zipStream));
                    }
                }
                zipStream.closeEntry();
            }
            ModelDefinition projectInfo = ProjectParser.parseTabula(model, textures, "tabula.tbl");
            Objects.requireNonNull(projectInfo, "projectInfo");
            return new ProjectWrapper(projectInfo);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

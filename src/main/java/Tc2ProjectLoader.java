/*
 * Reads a TC2 project from a stream into Tc2Info, parses it into a model definition and wraps that
 * as a renderable Chainable. A null from either step becomes a NullPointerException, and every
 * throwable leaves unchecked through rethrow.
 */
import java.io.InputStream;
import java.util.Objects;

public class Tc2ProjectLoader {
    public static Chainable load(InputStream fileStream) {
        try {
            Tc2Info data = Tc2Info.read(fileStream);
            Objects.requireNonNull(data, "tc2Info");
            ModelDefinition projectInfo = ProjectParser.parseTc2(data, "fileName.tc2");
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

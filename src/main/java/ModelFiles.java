/*
 * Reads and writes cache files whose content must hash to the given SHA-256 hex string. read and
 * write both pass the bytes through check, so a mismatch throws IOException before the bytes are
 * returned or stored.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The model cache: files named by their SHA-256, checked on read and before they are written.
 */
public final class ModelFiles {
    private ModelFiles() {
    }

    public static byte[] read(Path path, String hash) throws IOException {
        return check(Files.readAllBytes(path), hash);
    }

    public static byte[] write(Path path, String hash, InputStream in) throws IOException {
        byte[] bytes = check(Scheduler.readBytes(in), hash);
        // Missing parent directories are created first, and an existing file at path is
        // overwritten.
        Files.createDirectories(path.getParent());
        Files.write(path, bytes);
        return bytes;
    }

    private static byte[] check(byte[] bytes, String hash) throws IOException {
        try {
            String actual = ModelManager.toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
            // The comparison ignores case, so upper-case and lower-case hex both match.
            if (!actual.equalsIgnoreCase(hash)) {
                throw new IOException("Model hash mismatch: expected " + hash + ", got " + actual);
            }
            return bytes;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

// Stand-in of the library dev.xdark.feder (IOUtil): stream helpers the project calls.
package dev.xdark.feder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class IOUtil {
    private static final int BUFFER_SIZE = 8192;

    private IOUtil() {
    }

    public static char[] newCharBuffer() {
        return new char[BUFFER_SIZE];
    }

    public static BufferedReader toBufferedReader(InputStream in, Charset charset) {
        return new BufferedReader(new InputStreamReader(in, charset));
    }

    // UTF-8 reader sized like the caller's reusable buffer
    public static BufferedReader toBufferedReader(InputStream in, char[] buffer) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8), buffer.length);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static String toString(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), charset);
    }
}

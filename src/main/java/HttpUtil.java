/*
 * Opens HTTP GET streams with a 10 second connect timeout and a 30 second read timeout, and fetch
 * reads a whole response as UTF-8 text through open.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpUtil {
    private HttpUtil() {
    }

    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // Any status other than 200 becomes an IOException naming the code and URL, so callers
        // only get a stream for a successful response.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection.getInputStream();
    }

    public static String fetch(String url) throws IOException {
        // The try-with-resources closes the stream even when reading fails.
        try (InputStream in = open(url)) {
            return new String(Scheduler.readBytes(in), StandardCharsets.UTF_8);
        }
    }
}

// Stand-in of the catalogue web server (the CDN that serves models.json and the "url" models):
// a small JDK HTTP server on this machine serving the example catalogue from the classpath
// (p13n-example/). "${base}" in models.json becomes this server's own address.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class CatalogueServer {
    private static final String ROOT = "p13n-example";
    private final HttpServer server;
    private final String base;

    // Serves the catalogue at the given URL (e.g. the value of STAGING_P13N_MODELS,
    // http://127.0.0.1:8765/models.json); its models under <base>/models/.
    public CatalogueServer(String catalogueUrl) throws IOException {
        URI uri = URI.create(catalogueUrl);
        this.base = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
        this.server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        this.server.createContext(uri.getPath(), exchange -> {
            String text = new String(read(ROOT + "/models.json"), StandardCharsets.UTF_8).replace("${base}", this.base);
            send(exchange, text.getBytes(StandardCharsets.UTF_8));
        });
        this.server.createContext("/models/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/models/".length());
            byte[] bytes = name.contains("..") ? null : read(ROOT + "/models/" + name);
            send(exchange, bytes);
        });
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    static byte[] read(String resource) throws IOException {
        try (InputStream in = CatalogueServer.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

// Stand-in for the album server (which can't be had here): a small HTTP server on this machine
// that serves the files of stubs/server/data. In the JSON files, ${base} stands for the server's
// own address, so the album urls in the list point back at it. See README.md.
package albumserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AlbumServer {

    private final HttpServer server;

    private AlbumServer(File dataFolder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(dataFolder, exchange.getRequestURI().getPath());
            byte[] body;
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dataFolder.getCanonicalPath())) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            } else {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if (file.getName().endsWith(".png")) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Starts a server for the data folder on the given port of this machine (0: a free one).
     */
    public static AlbumServer start(File dataFolder, int port) throws IOException {
        return new AlbumServer(dataFolder, port);
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}

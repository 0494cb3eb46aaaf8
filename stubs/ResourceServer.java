import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's resource server, which cannot be had: a small HTTP server on this
 * machine that answers GET /res?file=<name> with the file of that name from stubs/images (the
 * placeholder heroine pictures), or 404. main starts it on port 8719 (the address MJGame.jad
 * gives the game as Resource-Server), then MicroEmulator with the remaining arguments.
 */
public final class ResourceServer implements HttpHandler {
    static final int PORT = 8719;
    private final File folder;

    ResourceServer(File folder) {
        this.folder = folder;
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/res", new ResourceServer(folder));
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = query == null || !query.startsWith("file=") ? ""
                : URLDecoder.decode(query.substring(5), "UTF-8");
        File file = new File(folder, name);
        if (name.length() == 0 || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        start(PORT, new File("stubs/images"));
        org.microemu.app.Main.main(args);
    }
}

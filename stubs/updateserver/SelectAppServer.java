// Stand-in for the update server: GET …/select_app.jsp?<app>/<file> answers <folder>/<app>/<file>, else 404.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SelectAppServer {

    /** Serves folder on a loopback port (0: any free one); the bound port is server.getAddress().getPort(). */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                URI uri = ex.getRequestURI();
                String query = uri.getRawQuery();
                File file = new File(folder, String.valueOf(query));
                byte[] body = uri.getPath().endsWith("/select_app.jsp") && query != null
                        && query.matches("\\w[\\w.-]*/\\w[\\w.-]*") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    ex.getResponseBody().write(body);
                }
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** java updateserver.SelectAppServer <folder> <port> */
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}

/*
 * Stand-in for the sports data servers (config, teams, news, matches, ladder, catch-up, social, adverts, playout,
 * streams), which can't be had here. It serves, on 127.0.0.1 and the port it is given, the files of the folder it
 * is given: a GET of /a/b?x=y answers the file <folder>/a/b (the query is not used), 404 when there is none.
 * The data are the folder's; nothing is made up here. Like a real server naming its own host in the links it
 * gives, #DATA_SERVER# in a JSON or HTML file is answered as this server's host:port.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class DataServer {
    private final HttpServer server;
    private final File folder;

    /** Starts serving folder on 127.0.0.1:port; port 0 takes a free one (see getPort). */
    public DataServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, the value of the app's data_server setting. */
    public String getHostAndPort() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = new File(folder, path).getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(folder.getPath())
                    || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json") || file.getName().endsWith(".html")) {
                body = new String(body, "UTF-8").replace("#DATA_SERVER#", getHostAndPort()).getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".html")) {
            return "text/html";
        }
        return "application/json";
    }

    /** java dataserver.DataServer <folder> <port>: serves until stopped. */
    public static void main(String[] args) throws IOException {
        DataServer server = new DataServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on " + server.getHostAndPort());
    }
}

// Stand-in for the config and update servers (config.example and updates.example), which can't be
// had here. Clients reach it through the JVM's HTTP proxy setting, so each request arrives with its
// whole URL: a query's f=NAME is answered with the file NAME in the folder, any other path with the
// file at that path in the folder, and 404 when there is none.
// java -cp target/classes configserver.ConfigServer PORT FOLDER
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class ConfigServer {
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String name = uri.getPath();
				for (String pair : String.valueOf(uri.getQuery()).split("&")) {
					if (pair.startsWith("f=")) {
						name = pair.substring(2);
					}
				}
				File file = new File(folder, name);
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}

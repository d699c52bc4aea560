// Stand-in for the config and update servers (config.example and updates.example), which can't be
// had here. Clients reach it through the JVM's HTTP proxy setting, so each request arrives with its
// whole URL: a query's f=NAME is answered with the file NAME in the folder, any other path with the
// file at that path in the folder, and 404 when there is none. HTTPS comes through the JVM's HTTPS
// proxy setting, on the next port: each CONNECT leads to the same files over TLS, with the key and
// certificate of the key store that javax.net.ssl.keyStore names.
// java -cp target/classes configserver.ConfigServer PORT FOLDER
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public class ConfigServer {
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpHandler files = new HttpHandler() {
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
		};
		server.createContext("/", files);
		server.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		https.createContext("/", files);
		https.start();
		tunnel(new ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress()), https.getAddress());
		return server;
	}

	/** Answers each CONNECT on proxy with a tunnel to target. */
	private static void tunnel(final ServerSocket proxy, final InetSocketAddress target) {
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket client = proxy.accept();
						InputStream in = client.getInputStream();
						// The request ends with an empty line; the client waits for the answer.
						for (int ends = 0; ends < 4; ) {
							int c = in.read();
							ends = c < 0 ? 4 : c == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : 0;
						}
						Socket server = new Socket(target.getAddress(), target.getPort());
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
								.getBytes(StandardCharsets.US_ASCII));
						pipe(in, server.getOutputStream(), client, server);
						pipe(server.getInputStream(), client.getOutputStream(), client, server);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void pipe(final InputStream from, final OutputStream to, final Closeable... ends) {
		new Thread() {
			public void run() {
				try {
					from.transferTo(to);
				} catch (IOException e) {
					// the other side closed the connection
				}
				for (Closeable end : ends) {
					try {
						end.close();
					} catch (IOException e) {
					}
				}
			}
		}.start();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}

/*
 * The app's backend: a small working replacement server, not the real service. It answers the
 * absolute URLs that reach it as an HTTP proxy (the JVM's http.proxyHost/http.proxyPort point the
 * app at it), from the data in stubs/backend/data.json and the users and tokens it issues.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {
	/** The token Utils.forceLogin stores for a guest: accepted like an issued one. */
	public static final String GUEST_TOKEN = "AndroidToken";

	public interface Route {
		/** The response body, or null for 404. */
		String handle(Request request) throws Exception;
	}

	public static class Request {
		public String method, host, path, body;
		public final Map<String, String> params = new HashMap<String, String>();

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private static Backend running;
	private final HttpServer server;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	public JSONObject data;
	/** User name to user record (username, password, email, name, facebook_id, points). */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Issued token to user name. */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** Set by a test to make every request fail with HTTP 500. */
	public volatile boolean failing;

	/**
	 * Starts the server once per class loader (Robolectric sandbox) on a free local port, and points
	 * the JVM's proxy at it.
	 */
	public static synchronized Backend start() throws Exception {
		if (running == null)
			running = new Backend();
		running.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	private Backend() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		CoreRoutes.register(this);
		ContentRoutes.register(this);
	}

	/** Reloads the data file and forgets every user and token but the seeded ones. */
	public synchronized void reset() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), "UTF-8"));
		users.clear();
		tokens.clear();
		failing = false;
		JSONObject seeded = data.optJSONObject("users");
		if (seeded != null)
			for (java.util.Iterator<String> it = seeded.keys(); it.hasNext();) {
				String name = it.next();
				users.put(name, seeded.getJSONObject(name));
			}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Adds a route for a path (the URL without its host and query). */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public synchronized String issueToken(String username) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, username);
		return token;
	}

	/** The user name a token belongs to ("" for the guest token), or null for a refused token. */
	public synchronized String userOf(String token) {
		if (GUEST_TOKEN.equals(token))
			return "";
		return tokens.get(token);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request();
			URI uri = exchange.getRequestURI();
			request.method = exchange.getRequestMethod();
			request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			request.path = uri.getRawPath();
			request.body = read(exchange.getRequestBody());
			parse(uri.getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded"))
				parse(request.body, request.params);
			Route route = routes.get(request.path);
			String body = null;
			if (route != null && !failing)
				synchronized (this) {
					body = route.handle(request);
				}
			byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			if (route == null && !failing && request.path.matches(".*\\.(jpg|jpeg|png)")) {
				// every picture the data names is the one placeholder image
				bytes = Files.readAllBytes(new File("stubs/backend/image.png").toPath());
				body = "";
				exchange.getResponseHeaders().set("Content-Type", "image/png");
			}
			exchange.sendResponseHeaders(failing ? 500 : body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}

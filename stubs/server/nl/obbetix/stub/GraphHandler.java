package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Facebook Graph under /graph/: app, user and long-lived tokens, an object's
 * feed, comments and likes, pictures, like and unlike (me/og.likes, DELETE of a like) and posts
 * to me/feed, from data/facebook/graph.txt. It keeps what is posted and liked while it runs.
 * Writes need a user token; an app token gets error 2500.
 */
final class GraphHandler implements HttpHandler {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC);
	private final File folder;
	private final Map<String, String> apps = new HashMap<String, String>();
	private final Map<String, String> names = new HashMap<String, String>();
	/** Posts and comments: kind, id, object, from, time (ms), message, then a post's name, caption, link, picture, description. */
	private final List<String[]> items = new ArrayList<String[]>();
	/** Likes: id, object, from. */
	private final List<String[]> likes = new ArrayList<String[]>();
	/** Token to user id; app tokens map to "". */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int next = 1;

	GraphHandler(final File data) throws IOException {
		folder = new File(data, "facebook");
		long now = System.currentTimeMillis();
		File file = new File(folder, "graph.txt");
		// a data folder without it serves an empty Graph
		for (String line : file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
			String[] f = line.split("\\|");
			if (f[0].equals("app")) {
				apps.put(f[1], f[2]);
			} else if (f[0].equals("user")) {
				names.put(f[1], f[2]);
			} else if (f[0].equals("post") || f[0].equals("comment")) {
				items.add(new String[] { f[0], f[1], f[2], f[3], String.valueOf(now - Long.parseLong(f[4]) * 60000), f[5] });
			} else if (f[0].equals("like")) {
				likes.add(new String[] { f[1], f[2], f[3] });
			}
		}
	}

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String[] path = exchange.getRequestURI().getPath().substring("/graph/".length()).split("/");
		String method = params.containsKey("method") ? params.get("method").toUpperCase() : exchange.getRequestMethod();
		String user = tokens.get(params.get("access_token"));
		if (path[0].equals("oauth")) {
			String grant = String.valueOf(params.get("grant_type"));
			if (path[1].equals("authorize") && apps.containsKey(params.get("client_id"))) {
				// The expires value is only sent here, so a token stays valid until the server
				// stops, unlike Facebook, which refuses an access token once it has expired.
				send(exchange, 200, "access_token=" + token("me") + "&expires=7200");
			} else if (grant.equals("client_credentials") && params.get("client_secret") != null
					&& params.get("client_secret").equals(apps.get(params.get("client_id")))) {
				send(exchange, 200, "access_token=" + token(""));
			} else if (grant.equals("fb_exchange_token") && tokens.get(params.get("fb_exchange_token")) != null
					&& !tokens.get(params.get("fb_exchange_token")).isEmpty()) {
				send(exchange, 200, "access_token=" + token(tokens.get(params.get("fb_exchange_token"))) + "&expires=5184000");
			} else {
				error(exchange, 1, "Error validating application.");
			}
			return;
		}
		// The picture bytes are sent straight away, and an unknown object gets me.png, unlike the
		// Graph API, which by default answers a picture request with a redirect to the image.
		if (path.length > 1 && path[1].equals("picture")) {
			File picture = new File(folder, path[0] + ".png");
			byte[] body = Files.readAllBytes((picture.isFile() ? picture : new File(folder, "me.png")).toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			return;
		}
		if (user == null) {
			error(exchange, 190, "Invalid OAuth access token.");
		} else if (!method.equals("GET") && user.isEmpty()) {
			error(exchange, 2500, "An active access token must be used to query information about the current user.");
		} else if (method.equals("GET")) {
			String object = path[0].equals("me") ? user : path[0];
			String what = path.length > 1 ? path[1] : "";
			StringBuilder data = new StringBuilder();
			int count = 0;
			if (what.equals("likes")) {
				for (String[] like : likes) {
					if (like[1].equals(object)) {
						data.append(count++ > 0 ? "," : "").append("{\"id\":").append(quote(like[2])).append(",\"name\":").append(quote(names.get(like[2]))).append('}');
					}
				}
			} else {
				// a feed newest first, comments oldest first
				List<String[]> found = new ArrayList<String[]>();
				for (String[] item : items) {
					if (item[2].equals(object) && item[0].equals(what.equals("feed") ? "post" : "comment")) {
						found.add(item);
					}
				}
				found.sort((a, b) -> Long.compare(Long.parseLong(a[4]), Long.parseLong(b[4])) * (what.equals("feed") ? -1 : 1));
				for (String[] item : found) {
					data.append(count++ > 0 ? "," : "").append(json(item));
				}
			}
			// Every list comes whole, always with its summary and with no paging, unlike the Graph
			// API, which gives a summary only when it is asked for and splits long lists into
			// pages.
			send(exchange, 200, "{\"data\":[" + data + "],\"summary\":{\"total_count\":" + count + "}}");
		} else if (path[0].equals("me") && path[1].equals("feed")) {
			String id = user + "_" + next++;
			items.add(new String[] { "post", id, user, user, String.valueOf(System.currentTimeMillis()), params.get("message"),
					params.get("name"), params.get("caption"), params.get("link"), params.get("picture"), params.get("description") });
			send(exchange, 200, "{\"id\":" + quote(id) + "}");
		} else if (path[0].equals("me") && path[1].equals("og.likes")) {
			for (String[] like : likes) {
				if (like[1].equals(params.get("object")) && like[2].equals(user)) {
					error(exchange, 3501, "User is already associated to the og.likes object on a unique action type Like. Original Action ID: " + like[0]);
					return;
				}
			}
			String id = params.get("object") + "_l" + next++;
			likes.add(new String[] { id, params.get("object"), user });
			send(exchange, 200, "{\"id\":" + quote(id) + "}");
		} else if (method.equals("DELETE") && likes.removeIf(like -> like[0].equals(path[0]) && like[2].equals(user))) {
			send(exchange, 200, "true");
		} else {
			error(exchange, 803, "Some of the aliases you requested do not exist: " + path[0]);
		}
	}

	private String token(final String user) {
		String token = (user.isEmpty() ? "app" : "user") + next++ + Long.toHexString(System.nanoTime());
		tokens.put(token, user);
		return token;
	}

	private String json(final String[] item) {
		StringBuilder json = new StringBuilder("{\"id\":").append(quote(item[1])).append(",\"from\":{\"id\":").append(quote(item[3]))
				.append(",\"name\":").append(quote(names.get(item[3]))).append("},\"message\":").append(quote(item[5]))
				.append(",\"created_time\":").append(quote(TIME.format(Instant.ofEpochMilli(Long.parseLong(item[4])))));
		String[] fields = { "name", "caption", "link", "picture", "description" };
		for (int i = 6; i < item.length; i++) {
			json.append(",\"").append(fields[i - 6]).append("\":").append(quote(item[i]));
		}
		return json.append('}').toString();
	}

	private static String quote(final String text) {
		if (text == null) {
			return "null";
		}
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static Map<String, String> parse(final String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void error(final HttpExchange exchange, final int code, final String message) throws IOException {
		send(exchange, 400, "{\"error\":{\"message\":" + quote("(#" + code + ") " + message) + ",\"type\":\"OAuthException\",\"code\":" + code + "}}");
	}

	private static void send(final HttpExchange exchange, final int status, final String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/plain");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

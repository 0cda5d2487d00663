/*
 * Each request is dispatched on the path after /twitter/: the OAuth steps hand out a request
 * token, then trade it with its verifier for an access token, and every other path first needs an
 * access token that this handler issued. The token maps and the newest-first status list are
 * shared by all requests, so handle is synchronized.
 */
package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter, a sign-in service that cannot be had here (under /twitter/): OAuth 1.0a
 * request token, authorise page (one link that approves), access token, and with an access token
 * that it issued: verify_credentials, status update with media (a repeated text is refused as a
 * duplicate, as Twitter does) and the user timeline of what was posted, newest first. Signatures
 * are not checked.
 */
final class TwitterHandler implements HttpHandler {
	private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	/** Twitter's created_at form */
	private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

	/** request token to {secret, callback, verifier} */
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	/** {text, media size, time posted} of each status posted */
	private final List<String[]> statuses = new ArrayList<String[]>();

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
		Map<String, String> oauth = oauthParams(exchange);
		if (path.equals("oauth/request_token")) {
			String token = "rt" + requestTokens.size();
			requestTokens.put(token, new String[] {token + "-secret", oauth.get("oauth_callback"), "v" + token});
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + token
					+ "-secret&oauth_callback_confirmed=true");
		} else if (path.equals("oauth/authorize")) {
			String token = query(exchange).get("oauth_token");
			String[] request = requestTokens.get(token);
			send(exchange, request == null ? 404 : 200, request == null ? "" : "<html><body><a href=\""
					+ request[1] + "?oauth_token=" + token + "&oauth_verifier=" + request[2]
					+ "\">Authorize app</a></body></html>");
		} else if (path.equals("oauth/access_token")) {
			String[] request = requestTokens.remove(oauth.get("oauth_token"));
			if (request == null || !request[2].equals(oauth.get("oauth_verifier"))) {
				send(exchange, 401, "Invalid request token");
				return;
			}
			String token = "at" + accessTokens.size();
			accessTokens.put(token, token + "-secret");
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + token + "-secret");
		} else if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
			send(exchange, 401, error(89, "Invalid or expired token."));
		} else if (path.equals("1.1/account/verify_credentials.json")) {
			// This is a fixed account whatever the token is, whereas Twitter answers with the
			// account that the access token belongs to.
			send(exchange, 200, "{\"id\":1,\"name\":\"Demo\",\"screen_name\":\"demo\"}");
		} else if (path.equals("1.1/statuses/update_with_media.json")) {
			Map<String, byte[]> parts = multipart(exchange);
			String text = new String(parts.get("status"), StandardCharsets.UTF_8);
			for (String[] status : statuses) {
				if (status[0].equals(text)) {
					send(exchange, 403, error(187, "Status is a duplicate."));
					return;
				}
			}
			statuses.add(0, new String[] {text, String.valueOf(parts.get("media[]").length),
					CREATED.format(ZonedDateTime.now(ZoneOffset.UTC))});
			send(exchange, 200, status(statuses.size(), statuses.get(0)));
		} else if (path.equals("1.1/statuses/user_timeline.json")) {
			StringBuilder json = new StringBuilder("[");
			for (int i = 0; i < statuses.size(); i++) {
				json.append(i > 0 ? "," : "").append(status(statuses.size() - i, statuses.get(i)));
			}
			send(exchange, 200, json.append("]").toString());
		} else {
			send(exchange, 404, error(34, "Sorry, that page does not exist."));
		}
	}

	/**
	 * The id is the status's place counted from the first one posted, so the oldest is 1, unlike
	 * Twitter's own large unique ids.
	 */
	private static String status(final int id, final String[] status) {
		return "{\"id\":" + id + ",\"text\":\"" + status[0].replace("\\", "\\\\").replace("\"", "\\\"")
				+ "\",\"created_at\":\"" + status[2] + "\",\"media_size\":" + status[1] + "}";
	}

	private static String error(final int code, final String message) {
		return "{\"errors\":[{\"message\":\"" + message + "\",\"code\":" + code + "}]}";
	}

	/**
	 * The oauth_ parameters of the Authorization header.
	 */
	private static Map<String, String> oauthParams(final HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		for (Matcher m = PARAM.matcher(header == null ? "" : header); m.find();) {
			params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static Map<String, String> query(final HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	/**
	 * The parts of a multipart/form-data body by name.
	 */
	private static Map<String, byte[]> multipart(final HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end > 0 && name.find() && name.start() < end) {
				String content = part.substring(end + 4, part.length() - 2);
				parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private static void send(final HttpExchange exchange, final int status, final String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=UTF-8"
				: body.startsWith("{") || body.startsWith("[") ? "application/json; charset=UTF-8" : "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the deal service on the app's api address: {@code deals/APP} answers the current
 * deal of deals/APP.txt in the data folder (name=value lines; start and end are seconds from now,
 * taken from the clock at each request) as a JSON object with its dates in epoch seconds, or {}
 * when the app has none, encoded as the app decodes it: each UTF-8 byte XOR'ed with the key
 * (deal_response_key of the app's settings, src/main/res/values/home.xml under the folder it runs
 * in; without them it answers no deal request), then Base64.
 * {@code deals/images/NAME} serves the deal images of the data folder's deals/.
 */
final class DealHandler implements HttpHandler {
	private final File folder;
	private final byte[] key;

	DealHandler(final File data) throws IOException {
		folder = new File(data, "deals");
		File settings = new File("src/main/res/values/home.xml");
		Matcher value = Pattern.compile("<string name=\"deal_response_key\">([^<]*)</string>").matcher(
				settings.isFile() ? new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8) : "");
		key = (value.find() ? value.group(1) : "").getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		if (path.contains("/deals/images/")) {
			File image = new File(folder, name);
			body = image.isFile() && !name.startsWith(".") ? Files.readAllBytes(image.toPath()) : null;
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else if (!name.isEmpty() && key.length > 0) {
			body = encode(deal(new File(folder, name + ".txt"))).getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static String deal(final File file) throws IOException {
		StringBuilder json = new StringBuilder("{");
		if (file.isFile()) {
			long now = System.currentTimeMillis() / 1000;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				int is = line.indexOf('=');
				if (line.startsWith("#") || is < 0) {
					continue;
				}
				String field = line.substring(0, is);
				String value = line.substring(is + 1);
				if (field.equals("start") || field.equals("end")) {
					value = String.valueOf(now + Long.parseLong(value.trim()));
				}
				json.append(json.length() > 1 ? "," : "").append(CardHandler.quote(field)).append(':').append(CardHandler.quote(value));
			}
		}
		return json.append('}').toString();
	}

	private String encode(final String text) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return Base64.getEncoder().encodeToString(data);
	}
}

package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The content server: sends the file under the data folder that the request path names (the
 * application XML, pages, images, feeds), or 404.
 */
final class FileHandler implements HttpHandler {
	private final File data;

	FileHandler(final File data) {
		this.data = data;
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		File file = new File(data, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Images go out as a byte stream: on the JVM, URL.getContent() of an image/* answer is no
	 * InputStream, which the app's image download expects.
	 */
	private static String contentType(final String name) {
		if (name.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif")) {
			return "application/octet-stream";
		}
		return "text/xml; charset=UTF-8";
	}
}

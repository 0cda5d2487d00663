/*
 * Each request is matched on the path after /ehad15creaim/ and on the session named by the
 * CREAIMSESSION cookie; Login makes a new session, and every other step except Logout needs one or
 * gets 403. A session's step moves from choose to credentials on Choose, then to otp after a right
 * user name and password, then to done with a one-time token after the right code. Assertion must
 * send that token back as SAMLResponse to mark the session logged in, and the Services calls
 * require that mark. handle is synchronized, so one request at a time reads and changes the
 * session and user maps.
 */
package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the "my tasks" service under /ehad15creaim/: the HTML log-in steps (an auto-post
 * form, the choice of the mobile phone, user name and password, then the one-time code and an
 * auto-post assertion), a session cookie, and the JSON address Services (Tasks, Task, Confirm,
 * Reject, Document) over the users and tasks of mijnTaken/users.json, which it keeps in memory:
 * a confirmed or rejected task leaves its user's list. Logout ends the session.
 */
final class TaskHandler implements HttpHandler {
	private static final String COOKIE = "CREAIMSESSION";
	private static final String MARKER = "<li><a href=\"/ehad15creaim/OTPAuth?TARGET=urn_nl_eherkenning_HM_00000003341423870000_entities_0001\">Mobiele Telefoon</a></li>";

	/** user name to {password, code, tasks} */
	private final Map<String, Object> users;
	/** session id to its state: step, user, token, in */
	private final Map<String, Map<String, String>> sessions = new HashMap<String, Map<String, String>>();

	/**
	 * A data folder without mijnTaken/users.json has no users.
	 */
	@SuppressWarnings("unchecked")
	TaskHandler(final File data) throws IOException {
		File file = new File(data, "mijnTaken/users.json");
		users = file.isFile() ? (Map<String, Object>) new Json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).value()
				: new HashMap<String, Object>();
	}

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		String step = exchange.getRequestURI().getPath().replaceFirst("^/ehad15creaim/", "");
		String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ehad15creaim/";
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> session = sessions.get(cookie(exchange));
		if (step.equals("Login")) {
			String id = UUID.randomUUID().toString();
			session = new HashMap<String, String>();
			session.put("step", "choose");
			sessions.put(id, session);
			exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/ehad15creaim");
			html(exchange, "<p>U wordt doorgestuurd.</p><form method=\"post\" action=\"" + self
					+ "Choose\"><input type=\"hidden\" name=\"RelayState\" value=\"mijnTaken\"/></form>");
		} else if (step.equals("Logout")) {
			sessions.remove(cookie(exchange));
			html(exchange, "<p>U bent uitgelogd.</p><form name=\"form1\" method=\"get\" action=\"" + self
					+ "Login\"><input type=\"submit\" value=\"Opnieuw inloggen\"/></form>");
		} else if (session == null) {
			send(exchange, 403, "text/plain", "Geen sessie");
		} else if (step.equals("Choose")) {
			session.put("step", "credentials");
			html(exchange, "<h1>Kies uw inlogmiddel</h1><ul>" + MARKER + "</ul>");
		} else if (step.equals("OTPAuth")) {
			html(exchange, "<h1>Mobiele Telefoon</h1><p>Vul uw gebruikersnaam en wachtwoord in.</p>");
		} else if (step.equals("Authenticate")) {
			authenticate(exchange, session, form(body), self);
		} else if (step.equals("Code")) {
			html(exchange, "<table><tr><td>Code</td><td><input id=\"otp\" maxlength=\"40\" name=\"otp\" size=\"25\" type=\"password\" /></td></tr></table>");
		} else if (step.equals("Assertion") && session.containsKey("token") && session.get("token").equals(form(body).get("SAMLResponse"))) {
			session.put("in", "true");
			redirect(exchange, self + "Home");
		} else if (step.equals("Home")) {
			html(exchange, "<p>U bent ingelogd.</p>");
		} else if (step.equals("Services") && session.containsKey("in")) {
			service(exchange, session.get("user"), (Map<?, ?>) new Json(body).value());
		} else {
			send(exchange, 403, "text/plain", "Geen toegang");
		}
	}

	private void authenticate(final HttpExchange exchange, final Map<String, String> session, final Map<String, String> form,
			final String self) throws IOException {
		Map<?, ?> user = (Map<?, ?>) users.get(form.get("username"));
		if (form.containsKey("username") && session.get("step").equals("credentials")) {
			if (user == null || !user.get("password").equals(form.get("password"))) {
				error(exchange, "Gebruikersnaam of wachtwoord is onjuist.");
				return;
			}
			session.put("user", form.get("username"));
			session.put("step", "otp");
			redirect(exchange, self + "Code");
		} else if (form.containsKey("otp") && session.get("step").equals("otp")) {
			if (!((Map<?, ?>) users.get(session.get("user"))).get("code").equals(form.get("otp"))) {
				error(exchange, "De code is onjuist.");
				return;
			}
			session.put("step", "done");
			session.put("token", UUID.randomUUID().toString());
			html(exchange, "<form method=\"post\" action=\"" + self + "Assertion\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
					+ session.get("token") + "\"/></form>");
		} else {
			error(exchange, "Deze stap is niet aan de beurt.");
		}
	}

	/**
	 * One JSON request of a logged-in user: {"Tasks":..}, {"Task":{"TaskId":..}}, {"Confirm":..},
	 * {"Reject":..} or {"Document":..}.
	 */
	@SuppressWarnings("unchecked")
	private void service(final HttpExchange exchange, final String name, final Map<?, ?> request) throws IOException {
		List<?> tasks = (List<?>) ((Map<?, ?>) users.get(name)).get("tasks");
		String kind = (String) request.keySet().iterator().next();
		if (kind.equals("Tasks")) {
			List<Object> list = new ArrayList<Object>();
			for (Object t : tasks) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "TaskId", "EntityName", "ServiceName", "Period" }) {
					row.put(key, ((Map<?, ?>) t).get(key));
				}
				list.add(row);
			}
			json(exchange, 200, Json.write(Map.of("Tasks", list)));
			return;
		}
		Map<?, ?> args = (Map<?, ?>) request.get(kind);
		Map<?, ?> task = null;
		for (Object t : tasks) {
			if (((Map<?, ?>) t).get("TaskId").equals(args.get("TaskId"))) {
				task = (Map<?, ?>) t;
			}
		}
		if (task == null) {
			json(exchange, 404, "{}");
		} else if (kind.equals("Task")) {
			Map<String, Object> confirm = new LinkedHashMap<String, Object>();
			confirm.put("Hash", hash(task));
			confirm.putAll((Map<String, ?>) task.get("Confirm"));
			Map<String, Object> details = new LinkedHashMap<String, Object>();
			details.put("Header", task.get("Header"));
			details.put("Confirm", confirm);
			details.put("Block", task.get("Block"));
			json(exchange, 200, Json.write(Map.of("Task", details)));
		} else if (kind.equals("Confirm") && hash(task).equals(args.get("Hash"))
				&& ((Map<?, ?>) task.get("Confirm")).get("Statement").equals(args.get("Statement"))) {
			tasks.remove(task);
			System.out.println("[taken] " + name + " bevestigt " + task.get("TaskId") + " op toestel " + args.get("DeviceId"));
			json(exchange, 200, "{}");
		} else if (kind.equals("Reject")) {
			tasks.remove(task);
			System.out.println("[taken] " + name + " wijst " + task.get("TaskId") + " af");
			json(exchange, 200, "{}");
		} else if (kind.equals("Document")) {
			json(exchange, 200, Json.write(Map.of("Document", Map.of("Name", "taak_" + task.get("TaskId") + ".pdf", "Content",
					Base64.getEncoder().encodeToString(pdf(task))))));
		} else {
			json(exchange, 400, "{}");
		}
	}

	/**
	 * What the user confirms: the task and its statement, as SHA-256 in hex.
	 */
	private static String hash(final Map<?, ?> task) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((task.get("TaskId") + "\n"
					+ ((Map<?, ?>) task.get("Confirm")).get("Statement")).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A one-page PDF with the task's header, its entity, service and period, and its rows.
	 */
	private static byte[] pdf(final Map<?, ?> task) {
		Map<?, ?> header = (Map<?, ?>) task.get("Header");
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
		List<String> lines = new ArrayList<String>(List.of(header.get("Name") + " - " + header.get("Value"),
				task.get("EntityName") + ", " + task.get("ServiceName") + ", " + task.get("Period")));
		for (Object block : (List<?>) task.get("Block")) {
			lines.add((String) ((Map<?, ?>) block).get("Name"));
			for (Object row : (List<?>) ((Map<?, ?>) block).get("Row")) {
				Map<?, ?> field = (Map<?, ?>) row;
				lines.add(field.get("Name") + ": " + field.get("Value") + field.get("Sign"));
			}
		}
		for (String line : lines) {
			text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") ' ");
		}
		String content = text.append("ET").toString();
		String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
				"<</Length " + content.length() + ">>stream\n" + content + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String cookie(final HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith(COOKIE + "=")) {
					return part.trim().substring(COOKIE.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	/**
	 * The form's fields. The app encodes the user's input once more than the form needs, so those
	 * are decoded twice.
	 */
	private static Map<String, String> form(final String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				String value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
				fields.put(kv[0], kv[0].matches("username|password|otp") ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
			}
		}
		return fields;
	}

	private static void error(final HttpExchange exchange, final String message) throws IOException {
		html(exchange, "<table><tr><td class=\"error\">" + message + "</td></tr></table>");
	}

	private static void redirect(final HttpExchange exchange, final String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private static void html(final HttpExchange exchange, final String body) throws IOException {
		send(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + body + "</body></html>");
	}

	private static void json(final HttpExchange exchange, final int status, final String body) throws IOException {
		send(exchange, status, "application/json", body);
	}

	private static void send(final HttpExchange exchange, final int status, final String type, final String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Just the JSON that the service reads and writes: objects (in order), arrays and strings.
	 */
	static final class Json {
		private final String text;
		private int at;

		Json(final String text) {
			this.text = text;
		}

		Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				while (next() != '}') {
					at--;
					String key = (String) value();
					next();
					map.put(key, value());
					if (next() != ',') {
						at--;
					}
				}
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				while (next() != ']') {
					at--;
					list.add(value());
					if (next() != ',') {
						at--;
					}
				}
				return list;
			}
			StringBuilder out = new StringBuilder();
			for (char d = text.charAt(at++); d != '"'; d = text.charAt(at++)) {
				if (d == '\\') {
					d = text.charAt(at++);
					d = d == 'u' ? (char) Integer.parseInt(text.substring(at, at += 4), 16)
							: d == 'n' ? '\n' : d == 't' ? '\t' : d;
				}
				out.append(d);
			}
			return out.toString();
		}

		private char next() {
			while (Character.isWhitespace(text.charAt(at))) {
				at++;
			}
			return text.charAt(at++);
		}

		static String write(final Object value) {
			StringBuilder out = new StringBuilder();
			if (value instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					out.append(out.length() == 0 ? "{" : ",").append(write(e.getKey())).append(':').append(write(e.getValue()));
				}
				return out.length() == 0 ? "{}" : out.append('}').toString();
			}
			if (value instanceof List) {
				for (Object item : (List<?>) value) {
					out.append(out.length() == 0 ? "[" : ",").append(write(item));
				}
				return out.length() == 0 ? "[]" : out.append(']').toString();
			}
			for (char c : String.valueOf(value).toCharArray()) {
				out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return "\"" + out + "\"";
		}
	}
}

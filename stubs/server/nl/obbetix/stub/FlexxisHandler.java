package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a salon's Flexxis web services (ASMX), one salon a location:
 * {base}/flexxis/LOCATION/flexxis-webservice/... with its data in stubs/data/flexxis/LOCATION.xml
 * (customers, compositions with their minutes, employees with their working days and hours).
 * Log-ins get a session token; free times are the employees' working hours in half-hour steps,
 * less the appointments it holds; a booking is held until the server stops, a taken time refused.
 * Replies are the XML that the services send (a string, or a DataSet of Table or Table1 rows).
 */
final class FlexxisHandler implements HttpHandler {
	/**
	 * What a failed booking answers.
	 */
	private static final String REFUSED = "00000-00000-00000-00000-00000";
	private static final int STEP = 30;

	private final File data;
	private final Map<String, Salon> salons = new HashMap<String, Salon>();

	FlexxisHandler(final File data) {
		this.data = data;
	}

	private static final class Employee {
		String id, name, photo, days;
		LocalTime from, till;
	}

	private static final class Appointment {
		String employee;
		LocalDateTime begin, end;
	}

	private static final class Salon {
		final Map<String, String> passwords = new HashMap<String, String>();
		final Map<String, String> sessions = new HashMap<String, String>();
		final Map<String, String[]> compositions = new LinkedHashMap<String, String[]>();
		final List<Employee> employees = new ArrayList<Employee>();
		final List<Appointment> appointments = new ArrayList<Appointment>();
	}

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		// /flexxis/LOCATION/flexxis-webservice/SERVICE
		String[] path = exchange.getRequestURI().getPath().split("/", 5);
		Salon salon = path.length == 5 ? salon(path[2]) : null;
		if (salon == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String service = path[4];
		if (service.equals("EmployeeImage.aspx")) {
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			Employee employee = employee(salon, query.get("sEmployee"));
			File photo = employee == null ? null : new File(data, "flexxis/" + employee.photo);
			send(exchange, "image/png", photo == null || !photo.isFile() ? null : Files.readAllBytes(photo.toPath()));
			return;
		}
		Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String reply;
		if (service.equals("wsCustomer.asmx/CheckLoginCustomer")) {
			reply = string(login(salon, p.get("sUsername"), p.get("sPassword")));
		} else if (service.equals("wsComposition.asmx/getCompositionOnline")) {
			StringBuilder rows = new StringBuilder();
			for (Map.Entry<String, String[]> c : salon.compositions.entrySet()) {
				if (c.getValue()[0].toLowerCase().contains(p.getOrDefault("sSearch", "").toLowerCase())) {
					rows.append(row("Table", "ID", c.getKey(), "DESCRIPTION", c.getValue()[0]));
				}
			}
			reply = dataSet(rows);
		} else if (service.equals("wsOccupation.asmx/EmployeeOccupationOnline")) {
			LocalDate day = LocalDate.parse(p.get("dtDay"));
			StringBuilder rows = new StringBuilder();
			for (Employee e : salon.employees) {
				if (works(e, day)) {
					rows.append(row("Table", "ID", e.id + "-" + day, "EMPLOYEEID", e.id, "FIRST_NAME", e.name,
							"DESCRIPTION", e.name, "TIME_FROM", day.atTime(e.from).toString(), "TIME_TILL",
							day.atTime(e.till).toString()));
				}
			}
			reply = dataSet(rows);
		} else if (service.equals("wsAppointment.asmx/getSuggestion")) {
			String[] composition = salon.compositions.get(p.get("sComposition"));
			if (!salon.sessions.containsKey(p.get("sCustomer")) || composition == null) {
				reply = dataSet(new StringBuilder());
			} else {
				reply = dataSet(suggestions(salon, p.get("sEmployee"), LocalDate.parse(p.get("dtAppointment")),
						Integer.parseInt(composition[1])));
			}
		} else if (service.equals("wsAppointment.asmx/insertOnline")) {
			reply = string(insert(salon, p));
		} else {
			send(exchange, null, null);
			return;
		}
		send(exchange, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private Salon salon(final String location) throws IOException {
		if (!salons.containsKey(location)) {
			File file = new File(data, "flexxis/" + location + ".xml");
			if (!location.matches("[a-z]+") || !file.isFile()) {
				return null;
			}
			Salon salon = new Salon();
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
				for (Element e : elements(root, "customer")) {
					salon.passwords.put(e.getAttribute("username"), e.getAttribute("password"));
				}
				for (Element e : elements(root, "composition")) {
					salon.compositions.put(e.getAttribute("id"),
							new String[] { e.getAttribute("description"), e.getAttribute("minutes") });
				}
				for (Element e : elements(root, "employee")) {
					Employee employee = new Employee();
					employee.id = e.getAttribute("id");
					employee.name = e.getAttribute("name");
					employee.photo = e.getAttribute("photo");
					employee.days = e.getAttribute("days");
					employee.from = LocalTime.parse(e.getAttribute("from"));
					employee.till = LocalTime.parse(e.getAttribute("till"));
					salon.employees.add(employee);
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			salons.put(location, salon);
		}
		return salons.get(location);
	}

	private static List<Element> elements(final Element root, final String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = root.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	/**
	 * A new session token for a known customer with the right password, else "-1".
	 */
	private static String login(final Salon salon, final String username, final String password) {
		if (username == null || password == null || !password.equals(salon.passwords.get(username))) {
			return "-1";
		}
		String token = UUID.randomUUID().toString();
		salon.sessions.put(token, username);
		return token;
	}

	private static Employee employee(final Salon salon, final String id) {
		for (Employee e : salon.employees) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Days are ISO weekday numbers, 1 Monday to 7 Sunday.
	 */
	private static boolean works(final Employee e, final LocalDate day) {
		return (" " + e.days + " ").contains(" " + day.getDayOfWeek().getValue() + " ");
	}

	/**
	 * Whether the employee works the whole time from begin for minutes and holds no appointment
	 * that overlaps it.
	 */
	private static boolean free(final Salon salon, final Employee e, final LocalDateTime begin, final int minutes) {
		LocalDateTime end = begin.plusMinutes(minutes);
		if (!works(e, begin.toLocalDate()) || begin.toLocalTime().isBefore(e.from)
				|| end.toLocalTime().isAfter(e.till) || !end.toLocalDate().equals(begin.toLocalDate())) {
			return false;
		}
		for (Appointment a : salon.appointments) {
			if (a.employee.equals(e.id) && a.begin.isBefore(end) && begin.isBefore(a.end)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The free times of the day, each with the first employee free then; only the given employee's
	 * when one is given.
	 */
	private static StringBuilder suggestions(final Salon salon, final String employee, final LocalDate day, final int minutes) {
		StringBuilder rows = new StringBuilder();
		for (LocalDateTime t = day.atStartOfDay(); t.toLocalDate().equals(day); t = t.plusMinutes(STEP)) {
			for (Employee e : salon.employees) {
				if ((employee == null || employee.isEmpty() || e.id.equals(employee)) && free(salon, e, t, minutes)) {
					rows.append(row("Table1", "TIME_FROM", t + ":00", "TIME_TILL", t.plusMinutes(minutes) + ":00", "EMPLOYEE", e.id));
					break;
				}
			}
		}
		return rows;
	}

	/**
	 * Keeps the appointment and answers its code, or REFUSED when the time is not free; "-1" for an
	 * unknown session.
	 */
	private static String insert(final Salon salon, final Map<String, String> p) {
		String[] composition = salon.compositions.get(p.get("sComposition"));
		Employee e = employee(salon, p.get("sEmployee"));
		if (!salon.sessions.containsKey(p.get("sCustomer"))) {
			return "-1";
		}
		LocalDateTime begin;
		try {
			begin = LocalDateTime.parse(p.get("dtBegin"));
		} catch (RuntimeException ex) {
			return REFUSED;
		}
		if (composition == null || e == null || !begin.toLocalDate().toString().equals(p.get("dtAppointment"))
				|| !free(salon, e, begin, Integer.parseInt(composition[1]))) {
			return REFUSED;
		}
		Appointment a = new Appointment();
		a.employee = e.id;
		a.begin = begin;
		a.end = begin.plusMinutes(Integer.parseInt(composition[1]));
		salon.appointments.add(a);
		return UUID.randomUUID().toString().toUpperCase();
	}

	private static Map<String, String> form(final String body) {
		Map<String, String> map = new HashMap<String, String>();
		if (body != null && !body.isEmpty()) {
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1) : "");
			}
		}
		return map;
	}

	private static String string(final String value) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + escape(value) + "</string>";
	}

	private static String dataSet(final StringBuilder rows) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet xmlns=\"http://tempuri.org/\">"
				+ "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">"
				+ rows + "</NewDataSet></diffgr:diffgram></DataSet>";
	}

	private static String row(final String table, final String... fields) {
		StringBuilder row = new StringBuilder("<" + table + ">");
		for (int i = 0; i < fields.length; i += 2) {
			row.append('<').append(fields[i]).append('>').append(escape(fields[i + 1])).append("</").append(fields[i]).append('>');
		}
		return row.append("</").append(table).append('>').toString();
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(final HttpExchange exchange, final String type, final byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

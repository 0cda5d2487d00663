package nl.obbetix.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the content server and the back ends that the app reads (none can be had here).
 * Listens on 127.0.0.1 at the port of the app's base_url; each part of the app has its own
 * handler class beside this one.
 *
 * Alone: javac -d target/stub stubs/server/nl/obbetix/stub/*.java && java -cp target/stub nl.obbetix.stub.StubServer PORT [DATA-DIR]
 */
public final class StubServer {
	private final HttpServer server;

	public StubServer(final int port, final File data) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new FileHandler(data));
		server.createContext("/twitter/", new TwitterHandler());
		server.createContext("/cms/applications/client/email_vragenlijst.php", new PracticeRequestHandler());
		server.createContext("/demo-nl/card/", new CardHandler(data));
		server.createContext("/planitplan/", new PlanitplanHandler(data));
		server.createContext("/hexon/mail", new MailHandler());
		server.createContext("/flexxis/", new FlexxisHandler(data));
		server.createContext("/graph/", new GraphHandler(data));
		server.createContext("/ehad15creaim/", new TaskHandler(data));
		server.createContext("/demo-nl/deals/", new DealHandler(data));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(final String[] args) throws IOException {
		new StubServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data"));
	}
}

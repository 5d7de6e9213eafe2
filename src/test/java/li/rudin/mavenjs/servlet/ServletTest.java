package li.rudin.mavenjs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServletTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the operating system choose a free port, so the real port is read from the
		// first connector after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		// The prefix init parameter repeats the servlet's mapping path.
		context.addServlet(Servlet.class, "/mavenjs/*").setInitParameter("prefix", "/mavenjs");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/mavenjs/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection get(String path) throws Exception {
		return (HttpURLConnection) new URL(base + path).openConnection();
	}

	private static String body(HttpURLConnection c) throws Exception {
		// getInputStream throws for error statuses, so codes of 400 and above read the error
		// stream instead.
		return StreamUtil.streamToString(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
	}

	@Test
	public void servesClasspathFileWithContentType() throws Exception {
		HttpURLConnection c = get("web/app.js");
		assertEquals(200, c.getResponseCode());
		assertEquals("text/javascript", c.getContentType());
		assertEquals("var app = 1;\n", body(c));
		// A class file on the classpath must not be served, so this path expects 404.
		assertEquals(404, get("li/rudin/mavenjs/servlet/Servlet.class").getResponseCode());
	}

	@Test
	public void folderPathGetsIndexHtml() throws Exception {
		HttpURLConnection c = get("web/dir/");
		assertEquals(200, c.getResponseCode());
		assertEquals("text/html", c.getContentType());
		assertEquals("<p>index</p>\n", body(c));
	}

	@Test
	public void unknownPathIs404() throws Exception {
		assertEquals(404, get("web/missing.js").getResponseCode());
	}

	@Test
	public void lessIsCompiledToCss() throws Exception {
		HttpURLConnection c = get("web/style.css");
		assertEquals(200, c.getResponseCode());
		assertEquals("text/css", c.getContentType());
		// Whitespace is collapsed to single spaces so the check ignores how the CSS output is
		// formatted.
		assertTrue(body(c).replaceAll("\\s+", " ").contains("a b { color: red; }"));
	}

	@Test
	public void failureIs500WithStackTrace() throws Exception {
		HttpURLConnection c = get("web/broken.css");
		assertEquals(500, c.getResponseCode());
		assertTrue(body(c).contains("Could not compile less"));
	}

}

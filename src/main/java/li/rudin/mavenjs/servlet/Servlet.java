/*
 * Serves GET requests for static or compiled resources. The request URI has the context path and
 * the configured prefix stripped, and paths ending in "/" get "index.html" appended. Each entry in
 * Handler.handlers is then asked in order; the first non-null result is written with its content
 * type, and if no handler answers the status is 404. Any exception gives a 500 whose body is the
 * stack trace. The prefix is read once in init, so init must run before the first request.
 */
package li.rudin.mavenjs.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import li.rudin.mavenjs.servlet.handler.Handler;
import li.rudin.mavenjs.servlet.handler.HandlerResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Servlet extends HttpServlet {
	private static final Logger logger = LoggerFactory.getLogger(Servlet.class);

	@Override
	public void init() throws ServletException {
		String prefix = getServletConfig().getInitParameter("prefix");
		if(prefix != null) {
			this.prefix = prefix;
		}
	}

	/**
	 * Stays empty when the "prefix" init parameter is absent, so only the context path is removed.
	 */
	private String prefix = "";

	private void resolveEntry(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		String requestUri = req.getRequestURI();
		String contextPath = req.getContextPath();
		
		// Assumes the URI starts with the context path and then the prefix, e.g. context "/app",
		// prefix "/res" and URI "/app/res/js/a.js" give "/js/a.js".
		String requestString = requestUri.substring(prefix.length()+contextPath.length());

		if(requestString.endsWith("/")) {
			requestString = requestString + "index.html";
		}

		logger.debug("Got Request: {} and method: {}", requestString, req.getMethod());

		try {
			for(Handler h : Handler.handlers) {

				HandlerResult result = h.processRequest(requestString);
				if(result != null) {
					resp.setContentType(result.getContentType());

					if(result.getContent() != null) {
						resp.getOutputStream().write(result.getContent());
					}
					else if(result.getStream() != null) {
						try {
							StreamUtil.streamCopy(result.getStream(), resp.getOutputStream());
						} finally {
							// The handler opened this stream, so it is closed here even if the
							// copy fails.
							result.getStream().close();
						}
					}

					resp.setStatus(HttpServletResponse.SC_OK);
					return;
				}
			}

			// nothing found
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
		} catch(Exception ex) {
			logger.error("Could not serve resource: "+requestString , ex);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			PrintWriter writer = new PrintWriter(resp.getOutputStream());
			ex.printStackTrace(writer);
			writer.flush();
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resolveEntry(req, resp);
	}

}

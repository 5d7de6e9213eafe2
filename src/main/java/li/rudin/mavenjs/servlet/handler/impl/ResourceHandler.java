/*
 * Maps a request path to a classpath resource, or compiles one from a matching source file. Names
 * ending in ".class" are refused. When no resource is found, each loaded compiler whose target
 * extension ends the name is tried against its source file. A found resource comes back as an open
 * stream that the caller must close. Content types come from the file extension.
 */
package li.rudin.mavenjs.servlet.handler.impl;

import java.io.InputStream;
import java.net.URL;

import li.rudin.mavenjs.api.CompilerLoader;
import li.rudin.mavenjs.servlet.Servlet;
import li.rudin.mavenjs.servlet.StreamUtil;
import li.rudin.mavenjs.servlet.handler.Handler;
import li.rudin.mavenjs.servlet.handler.HandlerResult;

public class ResourceHandler implements Handler {

	/**
	 * Lookup order is the context class loader with the name as given, then without its first
	 * character (so "/js/a.js" becomes "js/a.js"), then resolution through Servlet.class; the
	 * length check keeps "/" from becoming an empty name.
	 */
	private URL getResource(String name) {
		URL url = Thread.currentThread().getContextClassLoader().getResource(name);
		if(url == null && name.length() > 1) {
			url = Thread.currentThread().getContextClassLoader().getResource(name.substring(1));
		}
		
		if(url == null) {
			url = Servlet.class.getResource(name);
		}
		return url;
	}
	
	@Override
	public HandlerResult processRequest(String name) throws Exception {
		if(name.toLowerCase().endsWith(".class")) {
			return null;
		}
		URL resourceUrl = getResource(name);
		if(resourceUrl == null) {
			// no static resource: try to compile it from a matching source file
			for(li.rudin.mavenjs.api.Compiler compiler : CompilerLoader.compilers) {
				if(name.endsWith(compiler.getTargetExtension())) {
					// Swaps the extension, e.g. "/app.js" with target ".js" and source ".ts" gives
					// "/app.ts".
					String sourceFile = name.substring(0, name.length()-compiler.getTargetExtension().length()) + compiler.getSourceExtension();
					URL sourceUrl = getResource(sourceFile);
					if(sourceUrl != null) {
						String sourceTxt = StreamUtil.streamToString(sourceUrl.openStream());
						String targetTxt = compiler.compile(sourceFile, sourceTxt);
						
						String contentType = getContentTypeForName(name);
						
						// Compiled text is encoded with the platform default charset.
						return new HandlerResult(contentType, targetTxt.getBytes());
					}
				}
			}
		}
		
		if(resourceUrl != null){
			InputStream stream = resourceUrl.openStream();
			String contentType = getContentTypeForName(name);
			return new HandlerResult(contentType, stream);
		}
		return null;
	}

	/**
	 * Any query part is dropped before matching, so "a.css?v=2" yields "text/css"; unknown
	 * extensions fall back to a generic binary type.
	 */
	private String getContentTypeForName(String name) {
		if(name.contains("?")) {
			name = name.split("[?]")[0];
		}
		if(name.endsWith(".js"))
			return "text/javascript";
		if(name.endsWith(".css"))
			return "text/css";

		if(name.endsWith(".html") || name.endsWith(".htm"))
			return "text/html";

		if(name.endsWith(".woff"))
			return "application/x-font-woff";
		return "application/octet-stream";
	}

}

/*
 * Contract for request handlers, plus the ordered list the servlet tries.
 */
package li.rudin.mavenjs.servlet.handler;

import li.rudin.mavenjs.servlet.handler.impl.ResourceHandler;

public interface Handler {

	public static final Handler[] handlers = {
		new ResourceHandler()
	};
	
	public HandlerResult processRequest(String name) throws Exception;

}

/*
 * Pairs a response content type with a body given either as bytes or as a stream; the getter for
 * the form not passed returns null.
 */
package li.rudin.mavenjs.servlet.handler;

import java.io.InputStream;

public class HandlerResult {

	private final String contentType;
	private byte[] content;
	private InputStream stream;

	public HandlerResult(String contentType, byte[] content) {
		this.contentType = contentType;
		this.content = content;
	}

	public HandlerResult(String contentType, InputStream stream) {
		this.contentType = contentType;
		this.stream = stream;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public InputStream getStream() {
		return stream;
	}

}

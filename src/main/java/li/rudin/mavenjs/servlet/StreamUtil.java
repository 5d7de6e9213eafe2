/*
 * Byte-stream helpers that copy one stream fully into another, or read a stream to its end and
 * decode it as UTF-8 text.
 */
package li.rudin.mavenjs.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {

	public static void streamCopy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		// read returns -1 only at end of stream, and only the first read bytes of the buffer are
		// valid.
		while((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static String streamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try(InputStream input = in) {
			streamCopy(input, out);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

}

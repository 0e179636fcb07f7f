// Stand-in for the app's backend: reads a multipart/form-data request (the avatar upload) into a Request named after the last part of its path; text fields as strings, files as Base64.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import com.google.gson.JsonObject;

final class Multipart {
	private Multipart() {
	}

	/** contentType carries the boundary ("multipart/form-data; boundary=..."). */
	static Request parse(String path, String contentType, byte[] data) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
		JsonObject body = new JsonObject();
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(data, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(data, crlf2, partStart);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(data, partStart, headEnd - partStart, StandardCharsets.UTF_8);
				// the part ends with the CRLF before the next delimiter
				byte[] content = Arrays.copyOfRange(data, headEnd + crlf2.length, next - 2);
				String name = attribute(head, "name");
				if (name != null) {
					body.addProperty(name, attribute(head, "filename") == null ? new String(content, StandardCharsets.UTF_8)
							: Base64.getEncoder().encodeToString(content));
				}
			}
			start = next;
		}
		return new Request(path, path.substring(path.lastIndexOf('/') + 1), body, false, null);
	}

	/** The value of name="..." in the part's Content-Disposition, or null. */
	private static String attribute(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = head.indexOf(key);
		}
		return i < 0 ? null : head.substring(i + key.length(), head.indexOf('"', i + key.length()));
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

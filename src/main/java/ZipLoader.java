/*
 * Reads every entry of a zip stream into a map from entry name to bytes, delivered through a
 * Promise. On an IO error the promise is rejected with that exception, and entries read so far are
 * discarded.
 */
import dev.xdark.feder.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipLoader {

	public static Promise<Map<String, byte[]>> readZipEntries(InputStream input) {
		return new Promise<>((accept, reject) -> {
			Map<String, byte[]> map = new HashMap<>();
			// the caller's stream is left open
			ZipInputStream reader = new ZipInputStream(input);
			try {
				ZipEntry entry;
				ByteArrayOutputStream output = null;
				while ((entry = reader.getNextEntry()) != null) {
					if (output == null) {
						// getSize returns -1 when the size is unknown, so the first buffer is at
						// least 64 bytes. Later entries reuse it after a reset.
						output = new ByteArrayOutputStream(Math.max((int) entry.getSize(), 64));
					} else {
						output.reset();
					}
					IOUtil.copy(reader, output);
					String name = entry.getName();
					// toByteArray copies, so reusing the buffer leaves stored arrays intact; a
					// repeated name keeps the later entry's bytes.
					map.put(name, output.toByteArray());
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				reject.accept(ex);
				return;
			}
			accept.accept(map);
		});
	}

	private ZipLoader() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}

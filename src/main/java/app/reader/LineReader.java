/*
 * Reads lines of bytes from a file stream, splitting on '\n' and dropping a '\r' just before it,
 * and decodes each line with the given charset. An 8192-byte buffer is shared across calls, with
 * readPos marking the next unread byte and limit the end of valid data. All reads and close lock
 * on the input stream. A null buffer marks the reader as closed.
 */
package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {

	public final InputStream input;
	public final Charset charset;

	public byte[] buffer;
	public int limit;
	public int readPos;

	@Override
	public void close() throws IOException {
		// close is idempotent: only the first call nulls the buffer and closes the stream, and
		// later readLine calls then throw.
		synchronized (input) {
			if (buffer != null) {
				buffer = null;
				input.close();
			}
		}
	}

	public String readLine() throws IOException {
		synchronized (input) {
			if (buffer == null) {
				throw new IOException("LineReader is closed");
			}
			// Refill the buffer once all buffered bytes have been consumed.
			if (readPos >= limit) {
				int length = buffer.length;
				int read = input.read(buffer, 0, length);
				// End of stream with no buffered bytes surfaces as EOFException, not a null line.
				if (read == -1) {
					throw new EOFException();
				}
				readPos = 0;
				limit = read;
			}
			for (int i = readPos; i != limit; ++i) {
				if (buffer[i] == '\n') {
					// For bytes "ab\r\n" at readPos 0, '\n' is at i 3 and buffer[2] is '\r', so
					// lineEnd is 2 and the line is "ab"; the i != readPos guard stops it reading a
					// byte before the line's start.
					int lineEnd = (i != readPos && buffer[i-1] == '\r') ? i - 1 : i;
					int lineLength = lineEnd - readPos;
					String result = new String(buffer, readPos, lineLength, charset.name());
					readPos = i + 1;
					return result;
				}
			}
			// We have to read more data; create an intermediate buffer.
			ByteArrayOutputStream out = new ByteArrayOutputStream(limit - readPos + 80) {
				@Override
				public String toString() {
					int length = count;
					// Trimming here covers a '\r' that ended one buffer fill while its '\n' began
					// the next: "ab\r" then "\n" still yields "ab".
					if (length > 0 && buf[length - 1] == '\r') {
						--length;
					}
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e); // Since we control the charset this will never happen.
					}
				}
			};
			while (true) {
				out.write(buffer, readPos, limit - readPos);
				// Mark the buffer as consumed in case the read below throws.
				limit = -1;
				// Read more data.
				int length = buffer.length;
				int read = input.read(buffer, 0, length);
				if (read == -1) {
					// A last line without a trailing '\n' is never returned: the bytes gathered in
					// out are dropped and EOFException is thrown.
					throw new EOFException();
				}
				readPos = 0;
				limit = read;
				for (int i = readPos; i != limit; ++i) {
					if (buffer[i] == '\n') {
						int endOfLine = i;
						int lineLength = endOfLine - readPos;
						if (lineLength > 0) {
							out.write(buffer, readPos, lineLength);
						}
						readPos = i + 1;
						return out.toString(); // Let {@code out.toString} do the \r logic.
					}
				}
			}
		}
	}

	public LineReader(FileInputStream inputStream, Charset charset) {
		if (charset == null)
			throw new NullPointerException();

		// Only SupportedCharsets.DEFAULT is accepted; any other charset fails here, before a
		// buffer is allocated.
		if (!charset.equals(SupportedCharsets.DEFAULT))
			throw new IllegalArgumentException("Unsupported encoding");

		input = inputStream;
		this.charset = charset;

		buffer = new byte[8192];
	}

}

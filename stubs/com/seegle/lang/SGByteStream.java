// Stand-in for the engine's byte stream: big-endian ints, strings as int length + UTF-8 bytes.
package com.seegle.lang;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class SGByteStream {
	private ByteBuffer in;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** A stream to write, then toByteArray. */
	public SGByteStream() {
	}

	/** Reads data[offset, offset+length); bigEndian picks the int byte order. */
	public SGByteStream(byte[] data, int offset, int length, boolean bigEndian) {
		in = ByteBuffer.wrap(data, offset, length);
		if (!bigEndian) in.order(java.nio.ByteOrder.LITTLE_ENDIAN);
	}

	public int readInt() {
		return in.getInt();
	}

	public String readString() {
		byte[] b = new byte[in.getInt()];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public SGByteStream writeInt(int v) {
		out.write(ByteBuffer.allocate(4).putInt(v).array(), 0, 4);
		return this;
	}

	public SGByteStream writeString(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeInt(b.length);
		out.write(b, 0, b.length);
		return this;
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}

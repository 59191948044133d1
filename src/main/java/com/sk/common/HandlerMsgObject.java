package com.sk.common;

/**
 * The data of a message the engine posts to a cell screen, in SGByteStream form.
 */
public class HandlerMsgObject {
	private final byte[] data;

	public HandlerMsgObject(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}

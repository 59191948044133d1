package com.sk.common;

/**
 * The size, in px, of the pictures an album shows; the engine makes its photos at this size.
 */
public class AlbumProperty {
	private final int nPicWidth;
	private final int nPicHeight;

	public AlbumProperty(int nPicWidth, int nPicHeight) {
		this.nPicWidth = nPicWidth;
		this.nPicHeight = nPicHeight;
	}

	public int getnPicWidth() {
		return nPicWidth;
	}

	public int getnPicHeight() {
		return nPicHeight;
	}
}

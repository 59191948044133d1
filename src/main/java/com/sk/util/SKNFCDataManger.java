package com.sk.util;

/**
 * Whether NFC data has been written into an edit and is still waiting for its text change to be
 * handled.
 */
public class SKNFCDataManger {
	private static final SKNFCDataManger instance = new SKNFCDataManger();
	private boolean bNewNFCDataReady = false;

	public static SKNFCDataManger getInstance() {
		return instance;
	}

	public boolean isNewNFCDataReady() {
		return bNewNFCDataReady;
	}

	public void setNewNFCDataReady(boolean bReady) {
		bNewNFCDataReady = bReady;
	}
}

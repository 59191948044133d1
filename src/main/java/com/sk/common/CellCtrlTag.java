package com.sk.common;

/**
 * The tag a control's view carries: its control type and, inside a grid, its row (-1 outside).
 */
public class CellCtrlTag {
	private final int nCtrlType;
	private final int nGridRowID;

	public CellCtrlTag(int nCtrlType, int nGridRowID) {
		this.nCtrlType = nCtrlType;
		this.nGridRowID = nGridRowID;
	}

	public int getnCtrlType() {
		return nCtrlType;
	}

	public int getnGridRowID() {
		return nGridRowID;
	}
}

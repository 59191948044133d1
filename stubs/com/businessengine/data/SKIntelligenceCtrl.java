// Stand-in for the engine's search binding of a grid column (alias shown, column id).
package com.businessengine.data;

public class SKIntelligenceCtrl {
	private final String strAliasName;
	private final int nColID;

	public SKIntelligenceCtrl(String strAliasName, int nColID) {
		this.strAliasName = strAliasName;
		this.nColID = nColID;
	}

	public String getStrAliasName() {
		return strAliasName;
	}

	public int getnColID() {
		return nColID;
	}
}

// Stand-in for the engine's event of a cell control; SKBusinessEngine.events keeps those raised.
package com.businessengine;

public class SKEventParam {
	public int cellBUId, controlId, event, recordCount, startIndex, pageIndex;

	public void setCellBUId(int v) {
		cellBUId = v;
	}

	public void setControlId(int v) {
		controlId = v;
	}

	public void setEvent(int v) {
		event = v;
	}

	public void setRecordCount(int v) {
		recordCount = v;
	}

	public void setStartIndex(int v) {
		startIndex = v;
	}

	public void setPageIndex(int v) {
		pageIndex = v;
	}

	// The row of a grid row click
	public int rowIndex;

	public void setRowIndex(int v) {
		rowIndex = v;
	}
}

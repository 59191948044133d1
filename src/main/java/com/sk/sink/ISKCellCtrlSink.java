package com.sk.sink;

import android.view.View;

/**
 * The cell that CellCtrlLoadData loads into: finds a control's view by its id, and enables or
 * disables a navigate button, which has no view in the cell.
 */
public interface ISKCellCtrlSink {
	View findSubViewById(int nCtrlID);

	void enableNavigateButtonById(int nCtrlID, boolean bEnable);
}

package com.sk.ui.views;

import android.content.Context;
import android.widget.CheckBox;

import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;

/**
 * A check box control, or a grid's check cell; its tag (CellCtrlTag) tells its grid row.
 */
public class SKCheckBox extends CheckBox {

	public SKCheckBox(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	/** The grid row of the cell, -1 outside a grid. */
	public int getRowIndex() {
		return getTag() instanceof CellCtrlTag ? ((CellCtrlTag) getTag()).getnGridRowID() : -1;
	}
}

package com.sk.ui.views;

import android.content.Context;

import com.sk.common.CellCtrl;

/**
 * The drop-down list of a cell on a tablet.
 */
public class SKComboBox_Pad extends SKComboBox {
	public SKComboBox_Pad(Context context, CellCtrl cellCtrl) {
		super(context, cellCtrl);
	}
}

package com.sk.ui.views;

import android.content.Context;
import android.widget.TextView;

import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.common.CellCtrl;

import java.util.ArrayList;

/**
 * Drop-down list of a cell (type 8): holds its entries and shows the texts of the selected ones.
 */
public class SKComboBox extends TextView {
	protected ArrayList<SKSpinerItem> comboData = new ArrayList<SKSpinerItem>();

	public SKComboBox(Context context, CellCtrl cellCtrl) {
		super(context);
		setSingleLine();
	}

	public void setComboData(ArrayList<SKSpinerItem> data) {
		comboData = data;
	}
}

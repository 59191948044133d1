package com.sk.ui.views;

import android.content.Context;
import android.widget.NumberPicker;

import com.sk.common.CellCtrl;

/**
 * Number scroll of a cell (type 16): picks a whole number from 0 up.
 */
public class SKSpinner extends NumberPicker {

	public SKSpinner(Context context, CellCtrl cellCtrl) {
		super(context);
		setMinValue(0);
		setMaxValue(Integer.MAX_VALUE);
		setWrapSelectorWheel(false);
	}

	public int getCurrentValue() {
		return getValue();
	}
}

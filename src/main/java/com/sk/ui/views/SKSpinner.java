package com.sk.ui.views;

import android.content.Context;
import android.widget.NumberPicker;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * Number scroll of a cell (type 16): picks a whole number from 0 up, starting at the engine's.
 */
public class SKSpinner extends NumberPicker {

	public SKSpinner(Context context, CellCtrl cellCtrl) {
		super(context);
		setMinValue(0);
		setMaxValue(Integer.MAX_VALUE);
		setWrapSelectorWheel(false);
		String text = SKControl.GetCtrlText(cellCtrl.GetID());
		if (text.matches("\\d+")) setValue(Integer.parseInt(text));
	}

	public int getCurrentValue() {
		return getValue();
	}
}

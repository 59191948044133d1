package com.sk.ui.views;

import android.content.Context;
import android.view.View;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.data.GlobalData;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.common.CellCtrl;
import com.sk.sink.ISKCustomCombo;

import java.util.HashMap;
import java.util.Map;

/**
 * Drop-down list of a cell (type 105) whose value can also be picked from a grid: a tap makes it
 * the combo listener, and the grid row clicked next gives its value.
 */
public class SKCustomCombo extends SKComboBox implements ISKCustomCombo {

	public SKCustomCombo(Context context, CellCtrl cellCtrl) {
		super(context, cellCtrl);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				GlobalData.getInstance().custom_combo_listener = SKCustomCombo.this;
			}
		});
	}

	/**
	 * Selects the entries whose value is in the engine's ";"-separated text and shows their texts.
	 */
	public void LoadDataFromBE(int ot, boolean bDataNotify) {
		String checkText = ";" + SKControl.GetCtrlText(getId()) + ";";
		StringBuilder displayText = new StringBuilder();
		for (SKSpinerItem item : comboData) {
			item.setSelect(checkText.contains(";" + item.GetValue() + ";"));
			if (item.isSelect()) {
				displayText.append(displayText.length() > 0 ? ";" : "").append(item.GetText());
			}
		}
		setText(displayText);
	}

	/**
	 * Takes the first entry whose value is among a grid row's texts (column id to text) as the
	 * engine's text; false when none is.
	 */
	public boolean LoadBindValue(Map<Integer, String> mapBindCtrl) {
		for (SKSpinerItem item : comboData) {
			if (mapBindCtrl.containsValue(item.GetValue())) {
				SKBusinessEngine.EditChangedDeal(getId(), item.GetValue());
				LoadDataFromBE(0, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public void OnCtrlTextSelect(HashMap<Integer, String> mapBindCtrl) {
		LoadBindValue(mapBindCtrl);
	}

	@Override
	public void OnCustomComboBind() {
		GlobalData.getInstance().custom_combo_listener = null;
	}
}

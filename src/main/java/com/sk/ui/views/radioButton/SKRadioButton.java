package com.sk.ui.views.radioButton;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

/**
 * Radio buttons of a cell (type 7): one per engine item; the one whose text is the control's
 * text is checked. New buttons take the group's enabled state.
 */
public class SKRadioButton extends RadioGroup {

	public SKRadioButton(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	public void loadRadioButtonDataFromBE() {
		SKJControl jControl = SKControl.SynchSKJControl(getId());
		if (jControl == null) return;
		removeAllViews();
		for (SKCtrlItem item : jControl.items) {
			RadioButton button = new RadioButton(getContext());
			button.setText(item.getText());
			button.setEnabled(isEnabled());
			addView(button);
			button.setChecked(item.getText().equals(jControl.getCtrlText()));
		}
	}
}

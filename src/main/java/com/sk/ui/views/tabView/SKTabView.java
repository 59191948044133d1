package com.sk.ui.views.tabView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

/**
 * Tabs of a cell (type 129): one per engine item, side by side; the one whose text is the
 * control's text is selected and shaded. New tabs take the view's enabled state.
 */
public class SKTabView extends LinearLayout {

	public SKTabView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	public void loadTabDataFromBE(boolean bDataNotify) {
		SKJControl jControl = SKControl.SynchSKJControl(getId());
		if (jControl == null) return;
		removeAllViews();
		for (SKCtrlItem item : jControl.items) {
			TextView tab = new TextView(getContext());
			tab.setText(item.getText());
			tab.setGravity(Gravity.CENTER);
			tab.setEnabled(isEnabled());
			tab.setSelected(item.getText().equals(jControl.getCtrlText()));
			tab.setBackgroundColor(tab.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}
}

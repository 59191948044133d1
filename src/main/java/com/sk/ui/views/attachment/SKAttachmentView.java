/*
 * Lists the control's attachments as text rows inside a vertical scroller. Each loadDataFromBE
 * rebuilds the list: it removes the old rows, fetches the control from the engine, and adds one
 * TextView per item in item order.
 */
package com.sk.ui.views.attachment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;
import com.sk.ui.views.SKCellView;

/**
 * Attachment control (type 22): lists the names of the control's attachments, one line each.
 */
public class SKAttachmentView extends SKCellView {
	private LinearLayout list;

	public SKAttachmentView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		ScrollView scroll = new ScrollView(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		// The ScrollView holds the list, so a long list scrolls inside the cell's rect instead of
		// being cut off.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadDataFromBE() {
		// Clearing first keeps repeated loads from duplicating rows, and it leaves the list empty
		// when the control is not found.
		list.removeAllViews();
		SKJControl ctrl = SKControl.SynchSKJControl(getId());
		if (ctrl == null)
			return;
		for (SKCtrlItem item : ctrl.items) {
			TextView name = new TextView(getContext());
			name.setText(item.getText());
			list.addView(name);
		}
	}
}

package com.sk.ui.views.skContainer;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;
import com.sk.ui.activitys.SKCellActivity;
import com.sk.ui.views.SKCellView;

/**
 * Container of a cell (type 99): shows inside itself the cell whose BU id is the text of its
 * type-100 sub-control, built by the cell screen it sits in.
 */
public class SKContainerView extends SKCellView {

	public SKContainerView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		loadContainerFragment();
	}

	public void loadContainerFragment() {
		int cellbu = Integer.parseInt(SKControl.GetCtrlText(SKControl.GetSubCtrlByType(getId(), 100)));
		removeAllViews();
		AbsoluteLayout cell = new AbsoluteLayout(context);
		addView(cell);
		((SKCellActivity) context).buildCell(cell, cellbu);
	}
}

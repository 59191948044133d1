package com.sk.ui.views.dateView;

import android.content.Context;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * Date or time of a cell (type 17), as the engine's text gives it.
 */
public class SKTimeView extends TextView {

	public SKTimeView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	public void LoadDateTimeFromBE(int ot, boolean bDataNotify) {
		if (bDataNotify) {
			setText(SKControl.GetCtrlText(getId()));
		}
	}
}

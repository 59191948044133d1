/*
 * Shows a date range as two TextViews of equal weight side by side. LoadDateTimeFromBE updates
 * them only when bDataNotify is true; on other calls the shown dates stay as they are.
 */
package com.sk.ui.views.dateView;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * Date range of a cell (type 17): the engine's text is "start;end", shown side by side.
 */
public class SKDoubleDateView extends LinearLayout {
	private final TextView tvStart, tvEnd;

	public SKDoubleDateView(Context context, CellCtrl cellCtrl) {
		super(context);
		tvStart = new TextView(context);
		tvEnd = new TextView(context);
		addView(tvStart, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(tvEnd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void LoadDateTimeFromBE(int ot, boolean bDataNotify) {
		if (bDataNotify) {
			// Appending ";;" guarantees at least two parts. "a" becomes "a;;" and gives start "a"
			// with an empty end, while an empty text gives two empty fields.
			String[] dates = (SKControl.GetCtrlText(getId()) + ";;").split(";", -1);
			tvStart.setText(dates[0]);
			tvEnd.setText(dates[1]);
		}
	}
}

package com.sk.ui.views.skButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * Button of a cell (type 2) with the engine's caption; a count above 0 shows as a red badge at
 * its top right.
 */
public class SKButton_New extends Button {
	private int nBadge = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SKButton_New(Context context, CellCtrl cellCtrl) {
		super(context);
		setText(SKControl.GetCtrlText(cellCtrl.GetID()));
	}

	public void SetBadgeView(int nCount) {
		nBadge = nCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (nBadge <= 0) return;
		float r = getTextSize() * 0.7f;
		paint.setColor(Color.RED);
		canvas.drawCircle(getWidth() - r, r, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(nBadge), getWidth() - r, r * 4 / 3, paint);
	}
}

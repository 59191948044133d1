package com.sk.ui.views.common;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * Takes a view's new bounds (message 1999, Rect in obj) after it laid out in an AbsoluteLayout.
 * When its height changed, the controls that sat below it move by the same amount.
 */
public class AutoAdjustHeightHander extends Handler {
	private View skview;
	private Rect lastBounds;

	public AutoAdjustHeightHander() {
		super(Looper.getMainLooper());
	}

	public void setSkview(View skview) {
		this.skview = skview;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1999 || skview == null || !(skview.getParent() instanceof AbsoluteLayout)) {
			return;
		}
		Rect bounds = (Rect) msg.obj;
		if (lastBounds != null && bounds.bottom != lastBounds.bottom) {
			ViewGroup parent = (ViewGroup) skview.getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
				if (child != skview && params.y >= lastBounds.bottom) {
					params.y += bounds.bottom - lastBounds.bottom;
					child.setLayoutParams(params);
				}
			}
		}
		lastBounds = bounds;
	}
}

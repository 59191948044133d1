// Stand-in for XPopup's CenterPopupView: a dimmed layer over the activity with the popup's layout centred in it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends FrameLayout {
	private View impl;

	public CenterPopupView(Context context) {
		super(context);
		setBackgroundColor(0x80000000);
	}

	protected int getImplLayoutId() {
		return 0;
	}

	protected void onCreate() {
	}

	/** 0: no cap. */
	protected int getMaxHeight() {
		return 0;
	}

	/** Shows the popup over its activity's content; the first show inflates the layout and runs onCreate. */
	public CenterPopupView show() {
		if (impl == null) {
			impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
			((LayoutParams) impl.getLayoutParams()).gravity = Gravity.CENTER;
			addView(impl);
			onCreate();
		}
		if (getParent() == null) {
			((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		return this;
	}

	public void dismiss() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
		int max = getMaxHeight();
		if (max > 0) {
			int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? max : Math.min(max, MeasureSpec.getSize(heightSpec));
			heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
		}
		super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
	}
}

/*
 * A ListView that adds no behaviour, with the two-argument constructor that XML inflation uses.
 */
package com.sk.ui.views.phone.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a NavigateButtonPopup.
 */
public class NavigatePopup extends ListView {
	public NavigatePopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

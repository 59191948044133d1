package com.sk.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKEventParam;

/**
 * Helpers of the control views: enabling a view with its children, the soft keyboard, a grid's
 * row-click event.
 */
public class CommonTool {
	/** The engine's click event on a control (a grid row, a grid's command button). */
	public static final int CLICK_EVENT = 1;

	public static void setEnabledAll(View view, boolean enabled) {
		if (view == null) {
			return;
		}
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabledAll(group.getChildAt(i), enabled);
			}
		}
	}

	/** With bShow, shows the keyboard for view; otherwise hides it from view's window or the activity's. */
	public static void hideSoftInputFromWindow(Context context, boolean bShow, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bShow && view != null) {
			imm.showSoftInput(view, 0);
			return;
		}
		View window = view != null ? view : context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
		if (window != null) {
			imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
		}
	}

	public static void sendGridRowClickedEvent(int ctrlID, int rowIndex, int cellbuID) {
		SKEventParam cellEvent = new SKEventParam();
		cellEvent.setCellBUId(cellbuID);
		cellEvent.setControlId(ctrlID);
		cellEvent.setRowIndex(rowIndex);
		cellEvent.setEvent(CLICK_EVENT);
		SKBusinessEngine.HandleCellCtrlEvent(cellEvent);
	}
}

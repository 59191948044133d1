package com.sk.ui.views.editText;

import android.content.Context;
import android.widget.EditText;

import com.sk.basectrl.ISKEdit;
import com.sk.common.CellCtrl;

/**
 * Edit control of a cell (type 4, editable; type 5, read-only). Text set by the engine on a data
 * notify is marked as not typed (SetIsKeyBoardInput(false)) until SetText has set it; SetText
 * leaves an unchanged text as it is.
 */
public class SKEditText_New extends EditText implements ISKEdit {
	private boolean bKeyBoardInput = true;

	public SKEditText_New(Context context, CellCtrl cellCtrl) {
		super(context);
		setSingleLine();
		// 只读编辑
		if (cellCtrl.GetCtrlType() == 5) {
			setKeyListener(null);
		}
	}

	@Override
	public String GetText() {
		return getText().toString();
	}

	@Override
	public void SetText(String text) {
		// 文本未变时不重设, 以免当作文本变化
		if (!text.equals(GetText())) {
			setText(text);
		}
		bKeyBoardInput = true;
	}

	public void SetIsKeyBoardInput(boolean bKeyBoardInput) {
		this.bKeyBoardInput = bKeyBoardInput;
	}

	/** False while SetText sets text from the engine's data notify. */
	public boolean IsKeyBoardInput() {
		return bKeyBoardInput;
	}

	public void SetHint(String hint) {
		setHint(hint);
	}

	public void SetTextColor(int color) {
		setTextColor(color);
	}
}

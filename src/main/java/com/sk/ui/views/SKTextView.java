package com.sk.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * A static text (also a grid cell or total) or hyperlink control, filled from the engine by its id.
 */
public class SKTextView extends TextView {

	public SKTextView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	public void loadStaticDataFromBE(boolean bDataNotify) {
		setText(SKControl.GetCtrlText(getId()));
	}

	/** Shows the link as its own text; a tap opens it. */
	public void SetHyperLinkText(String strHyperLink) {
		SpannableString link = new SpannableString(strHyperLink);
		link.setSpan(new URLSpan(strHyperLink), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(link);
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}

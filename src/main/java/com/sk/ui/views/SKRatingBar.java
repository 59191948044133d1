package com.sk.ui.views;

import android.content.Context;
import android.widget.RatingBar;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;

/**
 * Score of a cell (type 104): the engine's text is the rating, empty for none.
 */
public class SKRatingBar extends RatingBar {

	public SKRatingBar(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	public void loadDataFromBE() {
		String text = SKControl.GetCtrlText(getId());
		setRating(text.equals("") ? 0 : Float.parseFloat(text));
	}
}

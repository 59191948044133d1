package com.sk.ui.views.common;

import android.view.View;

/**
 * Finds the view whose text the engine updates (CellCtrlLoadData.OnUpdateText).
 */
public interface ITextChangeListener {
	View IFindViewById(int nCtrlID);
}

package com.sk.sink;

import java.util.HashMap;

/**
 * A custom combo bound to a grid: it takes the texts of a grid row that was clicked (column id to
 * text), and is told when the binding is done.
 */
public interface ISKCustomCombo {
	void OnCtrlTextSelect(HashMap<Integer, String> mapBindCtrl);

	void OnCustomComboBind();
}

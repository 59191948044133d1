package com.sk.cellctrl.business;

/**
 * One entry of a combo box: its text, its value, whether the combo is multi-select (1) or not
 * (0), and its index in the list.
 */
public class SKSpinerItem {
	private final String text;
	private final String value;
	private final int multi;
	private final int index;
	private boolean select = false;
	// The "all" entry shows empty text instead of its name.
	private boolean showAllDataNullText = false;

	public SKSpinerItem(String text, String value, int multi, int index) {
		this.text = text;
		this.value = value;
		this.multi = multi;
		this.index = index;
	}

	public String GetText() {
		return text;
	}

	public String GetValue() {
		return value;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isSelect() {
		return select;
	}

	public void setShowAllDataNullText(boolean showAllDataNullText) {
		this.showAllDataNullText = showAllDataNullText;
	}
}

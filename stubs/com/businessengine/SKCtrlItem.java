// Stand-in for the engine's item of a control (one row of a column, one photo of an album).
package com.businessengine;

public class SKCtrlItem {
	public String text;
	/** The engine's formatted text; SKControl.GetItemFormatText sets it from text. */
	public String formatText;
	public boolean checked;
	/** Album photos: the state LoadAlbumFromBEDeal writes. */
	public int state;

	public SKCtrlItem(String text) {
		this.text = text;
		this.formatText = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFormatText() {
		return formatText;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

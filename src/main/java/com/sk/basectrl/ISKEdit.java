package com.sk.basectrl;

/**
 * An edit control of a cell: its text, set by the engine or typed, and its focus.
 */
public interface ISKEdit {
	String GetText();

	void SetText(String text);

	boolean isFocused();
}

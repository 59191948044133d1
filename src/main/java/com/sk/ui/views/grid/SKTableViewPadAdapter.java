package com.sk.ui.views.grid;

/**
 * Cards, three to a line: mobile-style grids with a picture column on a pad.
 */
public class SKTableViewPadAdapter extends SKTableViewAdapter {
	public SKTableViewPadAdapter(SKTableViewDataSource dataSource) {
		super(dataSource);
	}

	@Override
	public int getItemSizeOneRow() {
		return 3;
	}
}

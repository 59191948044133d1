package com.sk.ui.views.grid;

/**
 * Cards, two to a line: free-style grids and mobile-style grids without pictures.
 */
public class SKTableViewFreeAdapter extends SKTableViewAdapter {
	public SKTableViewFreeAdapter(SKTableViewDataSource dataSource) {
		super(dataSource);
	}

	@Override
	public int getItemSizeOneRow() {
		return 2;
	}
}

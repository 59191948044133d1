package com.sk.ui.views.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Table rows: one line per row, columns as wide as their share of the grid's width, an optional
 * row number first. The head line shows the column titles, the total line the grid's total views.
 */
public class SKTableViewListAdapter extends SKTableViewAdapter {
	private static final int NUMBER_WIDTH = 40;
	private LinearLayout headView, totalView;
	/** 0: each total sits under its column; otherwise the totals share the line equally. */
	private int statsLineType;
	private int viewWidth;

	public SKTableViewListAdapter(SKTableViewDataSource dataSource) {
		super(dataSource);
	}

	@Override
	public int getItemSizeOneRow() {
		return 1;
	}

	public void setHeadView(LinearLayout headView) {
		this.headView = headView;
		buildHeadAndTotal();
	}

	public void setStatsLineType(int statsLineType) {
		this.statsLineType = statsLineType;
	}

	public void setTotalView(LinearLayout totalView) {
		this.totalView = totalView;
		buildHeadAndTotal();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh, List<CellCtrl> columns) {
		viewWidth = w;
		buildHeadAndTotal();
		notifyDataSetChanged();
	}

	@Override
	public void HideOrEnableSubCtrl(int subctrlId, boolean isHide) {
		super.HideOrEnableSubCtrl(subctrlId, isHide);
		buildHeadAndTotal();
	}

	@Override
	protected int itemHeight() {
		float height = dataSource.getCustomGirdHeight();
		return height > 0 ? (int) height : dp(40);
	}

	@Override
	protected int itemMargin() {
		return 0;
	}

	@Override
	protected void layoutRow(LinearLayout row, List<View> cells, List<CellCtrl> columns, int position, int fill) {
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(fill);
		addCells(row, cells, widths(columns), String.valueOf(position + 1));
	}

	private void buildHeadAndTotal() {
		List<CellCtrl> columns = visibleColumns();
		int[] widths = widths(columns);
		if (headView != null) {
			List<View> titles = new ArrayList<>();
			for (CellCtrl column : columns) {
				SKJControl control = dataSource.getJControl(column.GetID());
				TextView title = textCell(column);
				title.setText(control == null ? "" : control.getCtrlText());
				titles.add(title);
			}
			headView.setVisibility(View.VISIBLE);
			addCells(headView, titles, widths, "");
		}
		if (totalView != null && dataSource.getSubTotalViews() != null) {
			totalView.setVisibility(View.VISIBLE);
			addCells(totalView, dataSource.getSubTotalViews(), statsLineType == 0 ? widths : null, "");
		}
	}

	private void addCells(LinearLayout line, List<? extends View> cells, int[] widths, String number) {
		line.removeAllViews();
		if (dataSource.isNumber()) {
			TextView text = textCell(null);
			text.setText(number);
			line.addView(text, new LinearLayout.LayoutParams(dp(NUMBER_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for (int i = 0; i < cells.size(); i++) {
			View cell = cells.get(i);
			if (cell.getParent() instanceof ViewGroup) {
				((ViewGroup) cell.getParent()).removeView(cell);
			}
			line.addView(cell, widths != null && i < widths.length ? new LinearLayout.LayoutParams(widths[i], ViewGroup.LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/** Each column's share of the width, after the row number, by the widths of its rect. */
	private int[] widths(List<CellCtrl> columns) {
		int sum = 0;
		for (CellCtrl column : columns) {
			sum += column.GetRect().width;
		}
		int room = (viewWidth > 0 ? viewWidth : sum) - (dataSource.isNumber() ? dp(NUMBER_WIDTH) : 0);
		int[] widths = new int[columns.size()];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = sum > 0 ? columns.get(i).GetRect().width * room / sum : room / widths.length;
		}
		return widths;
	}
}

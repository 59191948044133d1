package com.sk.ui.views.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Table rows: one line per row, columns sharing the width as their rects do, an optional
 * row number first. The head line shows the column titles, the total line the grid's total views.
 */
public class SKTableViewListAdapter extends SKTableViewAdapter {
	private static final int NUMBER_WIDTH = 40;
	private LinearLayout headView, totalView;
	/** 0: each total sits under its column; otherwise the totals share the line equally. */
	private int statsLineType;

	public SKTableViewListAdapter(SKTableViewDataSource dataSource) {
		super(dataSource);
		// Each refresh of the rows also rebuilds the head and total lines (columns shown, totals).
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				buildHeadAndTotal();
			}
		});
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
		addCells(row, cells, weights(columns), String.valueOf(position + 1));
	}

	private void buildHeadAndTotal() {
		List<CellCtrl> columns = visibleColumns();
		float[] weights = weights(columns);
		if (headView != null) {
			List<View> titles = new ArrayList<>();
			for (CellCtrl column : columns) {
				SKJControl control = dataSource.getJControl(column.GetID());
				TextView title = textCell(column);
				title.setText(control == null ? "" : control.getCtrlText());
				titles.add(title);
			}
			headView.setVisibility(View.VISIBLE);
			addCells(headView, titles, weights, "");
		}
		if (totalView != null && dataSource.getSubTotalViews() != null) {
			totalView.setVisibility(View.VISIBLE);
			addCells(totalView, dataSource.getSubTotalViews(), statsLineType == 0 ? weights : null, "");
		}
	}

	private void addCells(LinearLayout line, List<? extends View> cells, float[] weights, String number) {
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
			line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weights != null && i < weights.length ? weights[i] : 1));
		}
	}

	/** Each column's share of the width after the row number: the width of its rect. */
	private float[] weights(List<CellCtrl> columns) {
		float[] weights = new float[columns.size()];
		for (int i = 0; i < weights.length; i++) {
			weights[i] = Math.max(1, columns.get(i).GetRect().width);
		}
		return weights;
	}
}

package com.sk.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.sink.pad.ISKGridCellCtrl;

/**
 * Base of the views that show one control of a cell. Subclasses inflate their layout into it in
 * init, which runs from the constructor, and take their control in initWithCellCtrl.
 */
public class SKCellView extends FrameLayout {
	protected Context context;
	protected CellCtrl _cellctrl;
	// 边框样式与颜色
	protected int nStyle;
	protected int nCtrlFrameClr;

	public SKCellView(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		this.context = context;
	}

	public void initWithCellCtrl(CellCtrl clCtrl) {
		_cellctrl = clCtrl;
		setId(clCtrl.GetID());
		convertCellCtrlRect(clCtrl);
	}

	/**
	 * Places the view at the control's rect inside the cell's AbsoluteLayout.
	 */
	protected void convertCellCtrlRect(CellCtrl cellCtrl) {
		CellCtrl.CellRect rect = cellCtrl.GetRect();
		setLayoutParams(new AbsoluteLayout.LayoutParams(rect.width, rect.height, rect.x, rect.y));
	}

	public int getCellbuID() {
		return _cellctrl.getCellbeID();
	}

	/**
	 * Releases what the view holds when its cell closes; the base holds nothing.
	 */
	public void RecycleRes() {
	}

	/**
	 * Shows or hides a grid's delete/cancel bar (table_edittool in the grid's layout, over its
	 * hidden top tool): delete deletes the picked rows, cancel leaves delete mode.
	 */
	public void notifyTableViewEditSelectTool(boolean show) {
		View bar = findViewById(R.id.table_edittool);
		if (bar == null) {
			return;
		}
		final ISKGridCellCtrl grid = (ISKGridCellCtrl) this;
		bar.findViewById(R.id.table_edit_delete).setOnClickListener(v -> grid.DeleteButtonClicked());
		bar.findViewById(R.id.table_edit_cancel).setOnClickListener(v -> {
			grid.SetSelectOperateStatus(false, 0);
			notifyTableViewEditSelectTool(false);
		});
		bar.setVisibility(show ? VISIBLE : GONE);
	}
}

package com.sk.ui.views.grid;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.SKCtrlItem;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKTextView;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the grid's adapters: one row per grid row, showing the formatted text of each visible
 * column from the engine's sub-control items (the type 35 column as a check box once shown, the
 * type 58 column as the picture at its item's path until a message is handed to it).
 * A page holds getSizeInOnePage rows. The single selected row and, in delete mode, the picked rows
 * are coloured. This base lays rows out as cards; SKTableViewListAdapter as table rows.
 */
public abstract class SKTableViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** What the adapters ask of their grid. */
	public interface SKTableViewDataSource {
		Context getContext();

		int getRowCount();

		SKJControl getJControl(int ctrlID);

		Collection<CellCtrl> getSubCellCtrls();

		boolean isEditeStatus();

		boolean isSelectedPosition(int position);

		boolean onClickAtPosition(int position);

		void onCheckedChanged(SKCheckBox skCheckBox, boolean isChecked);

		boolean isReadOnlyGrid();

		boolean isNumber();

		float getCustomGirdHeight();

		int getTextSize();

		List<SKTextView> getSubTotalViews();
	}

	private static final int PAGE_LINES = 10;
	private static final int COLOR_SELECTED = 0xFFCCE5FF, COLOR_DELETE = 0xFFFFCCCC;

	protected final SKTableViewDataSource dataSource;
	private int selectIndex = -1;
	private boolean bAutoCheckBoxShow;
	private final Set<Integer> hiddenCols = new HashSet<>(), disabledCols = new HashSet<>();
	private final Map<Integer, String> notiTexts = new HashMap<>();
	private RecyclerView recyclerView;

	public SKTableViewAdapter(SKTableViewDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** Rows side by side on one line. */
	public abstract int getItemSizeOneRow();

	public int getSizeInOnePage() {
		return PAGE_LINES * getItemSizeOneRow();
	}

	public int getPositionPageIndex(int position) {
		return position / getSizeInOnePage();
	}

	public int getGridSelectSingleIndex() {
		return selectIndex;
	}

	public void setGridSelectSingleIndex(int index) {
		selectIndex = index;
	}

	public void setbAUTO_CHECKBOX_SHOW(boolean show) {
		bAutoCheckBoxShow = show;
	}

	/** Hides the column, or shows and enables it again. */
	public void HideOrEnableSubCtrl(int subctrlId, boolean isHide) {
		if (isHide) {
			hiddenCols.add(subctrlId);
		} else {
			hiddenCols.remove(subctrlId);
			disabledCols.remove(subctrlId);
		}
	}

	public void DisableSubCtrl(int subctrlId) {
		disabledCols.add(subctrlId);
	}

	/** The column's cells show the message, followed by the count when there is one. */
	public void HandleNotiMsg(int subctrlId, int nCount, String text) {
		notiTexts.put(subctrlId, nCount > 0 ? text + " " + nCount : text);
	}

	/** Rows share the width by weights, cards by the layout manager's spans: nothing to redo. */
	public void onSizeChanged(int w, int h, int oldw, int oldh, List<CellCtrl> columns) {
	}

	/** The bound view of a column at a row, null when that row is not on screen. */
	public View getSubView(int itemIndex, int colCtrlID) {
		RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(itemIndex);
		return holder == null ? null : holder.itemView.findViewById(colCtrlID);
	}

	/** The height all rows need, at most maxHeight when that is positive. */
	public int getPerfectHeight(int maxHeight) {
		int lines = (getItemCount() + getItemSizeOneRow() - 1) / getItemSizeOneRow();
		int height = lines * (itemHeight() + 2 * itemMargin());
		return maxHeight > 0 ? Math.min(height, maxHeight) : height;
	}

	@Override
	public int getItemCount() {
		return dataSource.getRowCount();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		LinearLayout row = (LinearLayout) holder.itemView;
		int margin = itemMargin();
		// The staggered grid counts the margins inside the height.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight() + 2 * margin);
		params.setMargins(margin, margin, margin, margin);
		row.setLayoutParams(params);
		List<CellCtrl> columns = visibleColumns();
		List<View> cells = new ArrayList<>();
		for (CellCtrl column : columns) {
			cells.add(cell(column, position));
		}
		int fill = dataSource.isEditeStatus() ? (dataSource.isSelectedPosition(position) ? COLOR_DELETE : Color.WHITE)
				: position == selectIndex ? COLOR_SELECTED : Color.WHITE;
		layoutRow(row, cells, columns, position, fill);
		row.setOnClickListener(v -> {
			dataSource.onClickAtPosition(holder.getAdapterPosition());
			notifyDataSetChanged();
		});
	}

	protected int itemHeight() {
		return visibleColumns().size() * dp(24) + dp(8);
	}

	protected int itemMargin() {
		return dp(4);
	}

	/** A card: the cells one under the other in a rounded frame. */
	protected void layoutRow(LinearLayout row, List<View> cells, List<CellCtrl> columns, int position, int fill) {
		row.removeAllViews();
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(dp(4), dp(4), dp(4), dp(4));
		for (View cell : cells) {
			row.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));
		}
		float r = dp(6);
		row.setBackground(SKUIUtil.createRectangleDrawable(new float[]{r, r, r, r}, fill, 1, "#A9A9A9"));
	}

	protected List<CellCtrl> visibleColumns() {
		List<CellCtrl> columns = new ArrayList<>();
		for (CellCtrl column : dataSource.getSubCellCtrls()) {
			if (!hiddenCols.contains(column.GetID()) && (bAutoCheckBoxShow || column.getoCellTag().getnCtrlType() != 35)) {
				columns.add(column);
			}
		}
		return columns;
	}

	private View cell(CellCtrl column, int position) {
		int id = column.GetID();
		SKJControl control = dataSource.getJControl(id);
		SKCtrlItem item = control == null ? null : control.getItemAtRow(position);
		View cell;
		if (column.getoCellTag().getnCtrlType() == 35) {
			SKCheckBox box = new SKCheckBox(dataSource.getContext(), column);
			box.setTag(new CellCtrlTag(35, position));
			box.setChecked(item != null && item.checked);
			box.setOnCheckedChangeListener((button, checked) -> dataSource.onCheckedChanged((SKCheckBox) button, checked));
			box.setEnabled(!dataSource.isReadOnlyGrid());
			cell = box;
		} else if (column.getoCellTag().getnCtrlType() == 58 && !notiTexts.containsKey(id)) {
			ImageView image = new ImageView(dataSource.getContext());
			image.setImageBitmap(item == null ? null : BitmapFactory.decodeFile(item.getText()));
			cell = image;
		} else {
			TextView text = textCell(column);
			String noti = notiTexts.get(id);
			text.setText(noti != null ? noti : item == null ? "" : item.getFormatText());
			cell = text;
		}
		cell.setId(id);
		if (disabledCols.contains(id)) {
			cell.setEnabled(false);
		}
		return cell;
	}

	protected TextView textCell(CellCtrl column) {
		TextView text = new SKTextView(dataSource.getContext(), column);
		text.setSingleLine();
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(dp(4), 0, dp(4), 0);
		if (dataSource.getTextSize() > 0) {
			text.setTextSize(dataSource.getTextSize());
		}
		return text;
	}

	protected int dp(int value) {
		return Math.round(value * dataSource.getContext().getResources().getDisplayMetrics().density);
	}
}

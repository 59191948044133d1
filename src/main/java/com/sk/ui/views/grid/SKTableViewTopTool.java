package com.sk.ui.views.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.businessengine.SKBusinessEngine;
import com.businessengine.data.SKJControl;
import com.sk.common.CommonTool;

/**
 * The grid's command bar: a button per button column the grid loads. The delete column's button
 * (type 41) puts the grid in delete mode, the others raise their click event. Buttons are off while
 * a page loads, the delete button also while the grid is empty.
 */
public class SKTableViewTopTool extends LinearLayout {

	public interface DeleteButtonClickedListener {
		void onTableViewDeleteButtonClicked();
	}

	private static final int DELETE_COLUMN_TYPE = 41;
	private DeleteButtonClickedListener listener;
	private int cellbuID, textSize;
	private boolean bEmpty = true, bLoadMore;

	public SKTableViewTopTool(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDeleteButtonClickedListener(DeleteButtonClickedListener listener) {
		this.listener = listener;
	}

	public void setCellbuID(int cellbuID) {
		this.cellbuID = cellbuID;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Adds the column's button, or updates it when the column was loaded before. */
	public void setButtonColumnInfo(SKJControl column) {
		Button button = (Button) findViewById(column.getCtrlId());
		if (button == null) {
			button = new Button(getContext());
			button.setId(column.getCtrlId());
			button.setTag(column.getType());
			button.setOnClickListener(v -> {
				if ((Integer) v.getTag() != DELETE_COLUMN_TYPE) {
					SKBusinessEngine.HandleCellCtrlEvent(cellbuID, v.getId(), CommonTool.CLICK_EVENT);
				} else if (listener != null) {
					listener.onTableViewDeleteButtonClicked();
				}
			});
			addView(button);
		}
		if (textSize > 0) {
			button.setTextSize(textSize);
		}
		button.setText(column.getCtrlText());
		refresh();
	}

	public void reload(boolean bEmpty) {
		this.bEmpty = bEmpty;
		refresh();
	}

	public void setLoadMore(boolean bLoadMore) {
		this.bLoadMore = bLoadMore;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			View button = getChildAt(i);
			button.setEnabled(!bLoadMore && !(bEmpty && (Integer) button.getTag() == DELETE_COLUMN_TYPE));
		}
	}

	/** The height the bar needs: 0 without buttons. */
	public int getPerfectHeight() {
		if (getChildCount() == 0) {
			return 0;
		}
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}
}

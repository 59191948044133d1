package com.sk.sink.pad;

import android.view.View;

import com.businessengine.SKCtrlItem;
import com.sk.ui.views.SKTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the cell screen and the engine's messages ask of a grid control: rows, pages, selection,
 * delete mode, loading state and its total line.
 */
public interface ISKGridCellCtrl {
	void RemoveAllRows();

	void showEmptyView();

	void SetCurPageIndex(int nCurPageIndex);

	void SetPageNums(int nPageNums);

	void SetRowsOfOnePage(int nRowsOfOnePage);

	int GetCurPageIndex();

	void GetSelectRows(ArrayList<Integer> arrRowsID);

	/** Enters (bSel true) or leaves delete mode. */
	void SetSelectOperateStatus(boolean bSel, int btnType);

	int GetRowsOfOnePage();

	void setRecordCount(int recordCount);

	boolean IsSelectStatus();

	void ChangeRowSelStatus(int nRowID);

	boolean AddNewGridRow(int nGridRowID, HashMap<Integer, SKCtrlItem> arrColumnItems, boolean bLastRow);

	View GetColPictureView(int itemIndex, int colCtrlID);

	/** Deletes the rows selected in delete mode. */
	void DeleteButtonClicked();

	void notifyGridChangeSelRow(int index);

	void notifyGridScrollTop(int index);

	void syncJControl();

	boolean hasEditStatus();

	boolean isFreeGridStyle();

	void startLoading();

	void stopLoading();

	void setSubTotalViews(List<SKTextView> subTotalCellCtrls);
}

// Stand-in for the engine's snapshot of one control; the in-memory store (SKControl.Register) holds these.
package com.businessengine.data;

import com.businessengine.SKCtrlItem;
import com.sk.cellctrl.business.SKSpinerItem;

import java.util.ArrayList;
import java.util.List;

public class SKJControl {
	public int id, type, father;
	public String text;
	public boolean enable = true;
	public List<SKCtrlItem> items = new ArrayList<>();
	public List<SKJControl> subCtrls = new ArrayList<>();
	public List<SKSpinerItem> comboitems = new ArrayList<>();
	/** Paging (grid): perPageCount and currentPage are also set through SKControl.Ctrl_Set*. */
	public boolean mutilPage;
	public int recordCount, currentPage, perPageCount, singleIndex = -1;
	/** Combo "all" entry and multi-select. */
	public boolean allData, allItemValueNull, allDataShowNull, mutilSelect;
	public String allItemName = "", allItemValue = "";
	/** Edit reply (0xffffff leaves the view's colour) and hint. */
	public int clrText = 0xffffff, clrBack = 0xffffff, clrFill = 0xffffff;
	public String defValue = "";
	public int chartMultiColumnSize = 1;
	/** Grid search bindings: Ctrl_GetIntelligenceBindExp(id, false) and (id, true). */
	public List<SKIntelligenceCtrl> intelligence = new ArrayList<>(), advancedQuery = new ArrayList<>();

	/** Each of items becomes one SKCtrlItem. */
	public SKJControl(int id, int type, String text, String... items) {
		this.id = id;
		this.type = type;
		this.text = text;
		for (String item : items) this.items.add(new SKCtrlItem(item));
	}

	public int getCtrlId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getCtrlText() {
		return text;
	}

	public SKJControl getSubCtrlByType(int nType) {
		for (SKJControl sub : subCtrls) {
			if (sub.type == nType) return sub;
		}
		return null;
	}

	public SKCtrlItem getItemAtRow(int row) {
		return row >= 0 && row < items.size() ? items.get(row) : null;
	}

	public boolean isMutilPage() {
		return mutilPage;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getSingleIndex() {
		return singleIndex;
	}

	public boolean isAllData() {
		return allData;
	}

	public String getAllItemName() {
		return allItemName;
	}

	public String getAllItemValue() {
		return allItemValue;
	}

	public boolean isAllItemValueNull() {
		return allItemValueNull;
	}

	public boolean isAllDataShowNull() {
		return allDataShowNull;
	}

	public boolean isMutilSelect() {
		return mutilSelect;
	}
}

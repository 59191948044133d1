// Stand-in for the engine's control API: answers from one in-memory store of SKJControl that a run fills with Register.
package com.businessengine;

import com.businessengine.data.GlobalData;
import com.businessengine.data.SKIntelligenceCtrl;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SKControl {
	/** Control id -> control. An unknown id answers 0, "", false, null, -1 or an empty list; setters skip it. */
	private static final Map<Integer, SKJControl> store = new HashMap<>();

	/** Puts c and, recursively, its sub-controls (father set to c's id) in the store. */
	public static void Register(SKJControl c) {
		store.put(c.id, c);
		for (SKJControl sub : c.subCtrls) {
			sub.father = c.id;
			Register(sub);
		}
	}

	/** Empties the store, SKBusinessEngine's event and call logs and GlobalData's timers and listener. */
	public static void Reset() {
		store.clear();
		SKBusinessEngine.events.clear();
		SKBusinessEngine.calls.clear();
		GlobalData.getInstance().stopLocalService();
		GlobalData.getInstance().m_DelayTimer.clear();
		GlobalData.getInstance().custom_combo_listener = null;
	}

	public static int GetType(int id) {
		SKJControl c = store.get(id);
		return c == null ? 0 : c.type;
	}

	public static int GetFatherID(int id) {
		SKJControl c = store.get(id);
		return c == null ? 0 : c.father;
	}

	public static String GetCtrlText(int id) {
		SKJControl c = store.get(id);
		return c == null ? "" : c.text;
	}

	public static boolean GetEnable(int id) {
		SKJControl c = store.get(id);
		return c != null && c.enable;
	}

	public static SKJControl SynchSKJControl(int id) {
		return store.get(id);
	}

	public static SKJControl GetSKJControl(int id) {
		return store.get(id);
	}

	public static SKJControl GetGridDataToSKJ(int id) {
		return store.get(id);
	}

	public static void SetItem(int id, int row, SKCtrlItem item) {
		SKJControl c = store.get(id);
		if (c != null) c.items.set(row, item);
	}

	/** The stand-in's format is the text itself. */
	public static void GetItemFormatText(int id, SKCtrlItem item) {
		item.formatText = item.text;
	}

	/** The id of id's first sub-control of that type, -1 if none. */
	public static int GetSubCtrlByType(int id, int type) {
		SKJControl c = store.get(id);
		SKJControl sub = c == null ? null : c.getSubCtrlByType(type);
		return sub == null ? -1 : sub.id;
	}

	public static void initAttachementDataDel(int id) {
		SKBusinessEngine.log("initAttachementDataDel", id);
	}

	public static int GetChartMultiColumnSize(int id) {
		SKJControl c = store.get(id);
		return c == null ? 0 : c.chartMultiColumnSize;
	}

	public static void Ctrl_SetPerPageCount(int id, int count) {
		SKJControl c = store.get(id);
		if (c != null) c.perPageCount = count;
	}

	public static void Ctrl_SetCurPage(int id, int page) {
		SKJControl c = store.get(id);
		if (c != null) c.currentPage = page;
	}

	public static List<SKIntelligenceCtrl> Ctrl_GetIntelligenceBindExp(int id, boolean advanced) {
		SKJControl c = store.get(id);
		return c == null ? new ArrayList<SKIntelligenceCtrl>() : advanced ? c.advancedQuery : c.intelligence;
	}

	public static void AddConditionFromBE(int id) {
		SKBusinessEngine.log("AddConditionFromBE", id);
	}

	/** Accepted when the control is in the store. */
	public static boolean BuildQueryCondition(int id, String keyword, int event) {
		SKBusinessEngine.log("BuildQueryCondition", id, keyword, event);
		return store.containsKey(id);
	}

	public static void cleanStorage() {
		SKBusinessEngine.log("cleanStorage");
	}

	// Cells: cell BU id -> the layout of its controls, which the cell screen builds views from.
	private static final Map<Integer, List<CellCtrl>> cells = new HashMap<>();

	/** Registers cellbu's controls (each gets cellbu as its cell BU id), replacing an earlier list. */
	public static void RegisterCell(int cellbu, CellCtrl... ctrls) {
		for (CellCtrl c : ctrls) c.setCellbeID(cellbu);
		cells.put(cellbu, new ArrayList<>(Arrays.asList(ctrls)));
	}

	/** cellbu's controls, empty if none was registered. */
	public static List<CellCtrl> GetCellCtrls(int cellbu) {
		List<CellCtrl> l = cells.get(cellbu);
		return l == null ? new ArrayList<CellCtrl>() : l;
	}
}

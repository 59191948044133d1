// Stand-in for the business engine: keeps the events and calls it is given in events / calls, answers from SKControl's store.
package com.businessengine;

import android.os.Handler;

import com.businessengine.data.SKJControl;
import com.seegle.lang.SGByteStream;
import com.sk.common.HandlerMsgObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SKBusinessEngine {
	/** Every event raised, in order. */
	public static final List<SKEventParam> events = new ArrayList<>();
	/** Other calls, as name + arguments, e.g. "CalcBingValue[5, -1, false]". */
	public static final List<String> calls = new ArrayList<>();

	public static void log(String name, Object... args) {
		calls.add(name + Arrays.deepToString(args));
	}

	public static void HandleCellCtrlEvent(SKEventParam param) {
		events.add(param);
	}

	public static void HandleCellCtrlEvent(int cellbu, int ctrlId, int event) {
		SKEventParam param = new SKEventParam();
		param.setCellBUId(cellbu);
		param.setControlId(ctrlId);
		param.setEvent(event);
		events.add(param);
	}

	/** The edited text becomes the control's text in the store. */
	public static void EditChangedDeal(int id, String text) {
		SKJControl c = SKControl.GetSKJControl(id);
		if (c != null) c.text = text;
	}

	/** Text colour, back colour, text, fill colour, default value; null for an unknown control. */
	public static byte[] LoadEditDataDeal(int id, int ot, boolean bDataNotify, boolean bLoadOriData, boolean bFocus, boolean bIgnoreInit) {
		SKJControl c = SKControl.GetSKJControl(id);
		if (c == null) return null;
		return new SGByteStream().writeInt(c.clrText).writeInt(c.clrBack).writeString(c.text)
				.writeInt(c.clrFill).writeString(c.defValue).toByteArray();
	}

	/** Count, then per item: its row, its text (the path), its state. */
	public static byte[] LoadAlbumFromBEDeal(int id, int width, int height, int ot) {
		SKJControl c = SKControl.GetSKJControl(id);
		if (c == null) return null;
		SGByteStream os = new SGByteStream().writeInt(c.items.size());
		for (int i = 0; i < c.items.size(); i++) {
			os.writeInt(i).writeString(c.items.get(i).text).writeInt(c.items.get(i).state);
		}
		return os.toByteArray();
	}

	/** A photo chosen for an album joins its items, not yet uploaded (state 0). */
	public static void AlbumAppendPhotoDeal(int id, String path) {
		SKJControl c = SKControl.GetSKJControl(id);
		if (c != null) c.items.add(new SKCtrlItem(path));
	}

	public static void HandleAsyncScanerData(boolean isOK, String result, String imagePath, boolean bCancel) {
		log("HandleAsyncScanerData", isOK, result, imagePath, bCancel);
	}

	// Messages to the open cell screen; msg.obj is a HandlerMsgObject.
	public static final int MSG_LOAD_CONTROL = 1, MSG_UPDATE_TEXT = 2;
	/** The open cell screen's handler, set by the screen when it opens. */
	public static Handler cellScreen;

	/** "Load one control": ot, cell BU id, control id, group index, item index. */
	public static void PostLoadControl(int ot, int cellbu, int id, int nGroupIndex, int nItemIndex) {
		post(MSG_LOAD_CONTROL, new SGByteStream().writeInt(ot).writeInt(cellbu).writeInt(id).writeInt(nGroupIndex).writeInt(nItemIndex).toByteArray());
	}

	/** "Update text": control id, text. */
	public static void PostUpdateText(int id, String text) {
		post(MSG_UPDATE_TEXT, new SGByteStream().writeInt(id).writeString(text).toByteArray());
	}

	private static void post(int what, byte[] data) {
		if (cellScreen != null) cellScreen.obtainMessage(what, new HandlerMsgObject(data)).sendToTarget();
	}
}

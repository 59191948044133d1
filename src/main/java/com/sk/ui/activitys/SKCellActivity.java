/*
 * Builds a cell screen and keeps it in step with the engine. onCreate reads the cell BU id and
 * prepares the navigate popup, because buildCell adds actions to that popup. It then builds the
 * views and only afterwards registers its handler in the engine's single static cellScreen slot.
 * The cells, views and navigateCells maps are filled by buildCell and read later by the handler,
 * the sink lookups, the navigate clicks and onDestroy. onDestroy clears the slot only if it still
 * holds this screen's handler, recycles the cell views and stops the local service.
 */
package com.sk.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.NumberPicker;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.data.GlobalData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.seegle.lang.SGByteStream;
import com.sk.cfw.chenksoft.R;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.common.CellCtrl;
import com.sk.common.CommonTool;
import com.sk.common.HandlerMsgObject;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.ISKCustomCombo;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKChartView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKComboBox;
import com.sk.ui.views.SKComboBox_Pad;
import com.sk.ui.views.SKCustomCombo;
import com.sk.ui.views.SKFusionChartsView;
import com.sk.ui.views.SKPictureView;
import com.sk.ui.views.SKProgressBar;
import com.sk.ui.views.SKQRBarCodeView;
import com.sk.ui.views.SKRatingBar;
import com.sk.ui.views.SKSpinner;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.SKWebView;
import com.sk.ui.views.album.SKAlbum;
import com.sk.ui.views.attachment.SKAttachmentView;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.dateView.SKDoubleDateView;
import com.sk.ui.views.dateView.SKTimeView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.ui.views.grid.SKTableView;
import com.sk.ui.views.navigatebutton.NavigateButtonActionItem;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup;
import com.sk.ui.views.radioButton.SKRadioButton;
import com.sk.ui.views.skButton.SKButton_New;
import com.sk.ui.views.skContainer.SKContainerView;
import com.sk.ui.views.tabView.SKTabView;
import com.sk.ui.views.timeAxis.SKTimeAxis;
import com.sk.ui.views.treeView.SKTreeView;
import com.sk.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The cell screen: shows the controls of the cell whose BU id the host gives in EXTRA_CELLBU, each
 * at its rect, loads each once from the engine, then follows the messages the engine posts to it
 * and hands edits back to the engine. It is its grids' combo listener: a grid that bound a row to
 * the listening custom combo ends that combo's binding through it.
 */
public class SKCellActivity extends BaseActivity implements ISKCellCtrlSink, ITextChangeListener, ISKCustomCombo {
	/**
	 * Intent extra key; when it is missing the screen builds cell BU 0.
	 */
	public static final String EXTRA_CELLBU = "cellbu";

	/** Each built cell's controls by its cell BU id (the screen's and its containers'). */
	private final SparseArray<List<CellCtrl>> cells = new SparseArray<List<CellCtrl>>();
	/**
	 * Control id -> view for every built cell. Filled by buildCell and read by the sink lookups
	 * and by onDestroy; a repeated id replaces the earlier view.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	/** Navigate button id -> its cell BU id. */
	private final SparseIntArray navigateCells = new SparseIntArray();
	/**
	 * Constructed with this screen, which serves as the cell sink it loads into.
	 */
	final CellCtrlLoadData loadData = new CellCtrlLoadData(this);
	/**
	 * Created in onCreate before buildCell, which adds the navigate buttons to it.
	 */
	NavigateButtonPopup navigatePopup;
	/** The album whose photo picker is open. */
	public SKAlbum pickingAlbum;
	/**
	 * Bound to the main looper, so engine messages are handled on the UI thread, where the views
	 * can be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SKBusinessEngine.MSG_LOAD_CONTROL) {
				HandlerMsgObject msgobj = (HandlerMsgObject) msg.obj;
				// Reads the message header: the first int is skipped and the second is the cell BU
				// id the message is for.
				SGByteStream os = new SGByteStream(msgobj.getData(), 0, msgobj.getData().length, true);
				os.readInt();
				int bu = os.readInt();
				// A message for a cell BU that this screen has not built is dropped.
				if (cells.get(bu) != null) loadData.LoadOneControlDataFromBE(msgobj, cells.get(bu), bu);
			} else if (msg.what == SKBusinessEngine.MSG_UPDATE_TEXT) {
				// Text updates are not filtered by cell BU; loadData receives this screen and the
				// raw message.
				loadData.OnUpdateText(SKCellActivity.this, (HandlerMsgObject) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int cellbu = getIntent().getIntExtra(EXTRA_CELLBU, 0);
		navigatePopup = new NavigateButtonPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		navigatePopup.setItemOnClickListener(new NavigateButtonPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(NavigateButtonActionItem item, int position) {
				// Maps the button id back to its cell BU through navigateCells; an id missing from
				// the map gives BU 0.
				SKBusinessEngine.HandleCellCtrlEvent(navigateCells.get(item.mCtrlID), item.mCtrlID, CommonTool.CLICK_EVENT);
			}
		});
		// An AbsoluteLayout lets each plain view sit at its rect's x and y.
		AbsoluteLayout layout = new AbsoluteLayout(this);
		setContentView(layout);
		buildCell(layout, cellbu);
		// Registered after the build, so only messages posted after this point reach this screen;
		// the newest screen replaces any earlier one in the slot.
		SKBusinessEngine.cellScreen = handler;
	}

	/** With navigate buttons, an action-bar item shows them. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item is added only when the popup has a first action, that is, when the cell
		// had at least one navigate button.
		if (navigatePopup.getAction(0) != null) {
			menu.add(Menu.NONE, R.id.menu_navigate, Menu.NONE, R.string.navigate_buttons).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_navigate) return super.onOptionsItemSelected(item);
		// Anchors the popup to the menu item's own view.
		navigatePopup.show(findViewById(R.id.menu_navigate));
		return true;
	}

	/** The photos picked for pickingAlbum. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, cancelled picks, and results that arrive when no album is
		// waiting.
		if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK || pickingAlbum == null) return;
		for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) pickingAlbum.AppendChosenPhoto(media.getPath());
		// Cleared after use, so a later result is not appended to the same album.
		pickingAlbum = null;
	}

	@Override
	protected void onDestroy() {
		// Clears the slot only when it still holds this handler, so a newer screen's registration
		// is kept.
		if (SKBusinessEngine.cellScreen == handler) SKBusinessEngine.cellScreen = null;
		for (int i = 0; i < views.size(); i++) {
			// Only SKCellView subclasses hold resources to recycle; plain views are skipped.
			if (views.valueAt(i) instanceof SKCellView) ((SKCellView) views.valueAt(i)).RecycleRes();
		}
		GlobalData.getInstance().stopLocalService();
		super.onDestroy();
	}

	/**
	 * Puts a view for each of cellbu's controls in layout at its rect (navigate buttons go to the
	 * navigate button list instead), then loads each from the engine.
	 */
	public List<CellCtrl> buildCell(ViewGroup layout, int cellbu) {
		// Stored before any view is made, so nested container cells built through this method are
		// also kept by their own BU.
		List<CellCtrl> ctrls = SKControl.GetCellCtrls(cellbu);
		cells.put(cellbu, ctrls);
		for (CellCtrl cc : ctrls) {
			// Navigate buttons get no view; they become popup actions, and their BU is recorded so
			// that a click can raise the event on the right cell.
			if (cc.isNavigateButton()) {
				navigatePopup.addAction(new NavigateButtonActionItem(this, SKControl.GetCtrlText(cc.GetID()), null, cc.GetID(), null, ""));
				navigateCells.put(cc.GetID(), cellbu);
				continue;
			}
			View v = createView(cc, cellbu);
			// Unsupported types get no view and are not put into views, but the second loop still
			// loads them.
			if (v == null) continue;
			v.setId(cc.GetID());
			v.setTag(cc.getoCellTag());
			views.put(cc.GetID(), v);
			// Plain views are positioned by layout params from the rect. SKCellView subclasses set
			// themselves up from the CellCtrl instead, except SKTimeAxis, which receives neither
			// here.
			if (!(v instanceof SKCellView)) {
				CellCtrl.CellRect r = cc.GetRect();
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(r.width, r.height, r.x, r.y));
			} else if (!(v instanceof SKTimeAxis)) {
				if (v instanceof SKTableView) cc.setListenr(this);
				((SKCellView) v).initWithCellCtrl(cc);
			}
			// Views are added in list order, so a later control draws above an earlier one where
			// they overlap.
			layout.addView(v);
		}
		// A separate pass after every view is added, so loading one control can find any other
		// control of the cell through findSubViewById; navigate buttons are loaded too.
		for (CellCtrl cc : ctrls) {
			loadData.LoadOneControlDataFromBE(cc.GetID(), true, 0, 0, -1, true, cc);
		}
		return ctrls;
	}

	/**
	 * Maps the control type to its view; any type not listed returns null.
	 */
	private View createView(CellCtrl cc, final int cellbu) {
		switch (cc.GetCtrlType()) {
			case 3:
			case 11:
				return new SKTextView(this, cc);
			case 4:
			case 5: {
				final SKEditText_New edit = new SKEditText_New(this, cc);
				edit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only text for which IsKeyBoardInput is true is forwarded to the engine.
						if (edit.IsKeyBoardInput()) loadData.textChangedHanlder(edit, cellbu);
					}
				});
				edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean bHasFocus) {
						loadData.onFocusChange(view, bHasFocus);
					}
				});
				return edit;
			}
			case 6:
				return new SKCheckBox(this, cc);
			case 7:
				return new SKRadioButton(this, cc);
			case 8:
				// Tablets get the pad variant of the combo box.
				return DeviceInfo.isPad() ? new SKComboBox_Pad(this, cc) : new SKComboBox(this, cc);
			case 105:
				return new SKCustomCombo(this, cc);
			case 17:
				return cc.isDoubleDate() ? new SKDoubleDateView(this, cc) : new SKTimeView(this, cc);
			case 16: {
				SKSpinner spinner = new SKSpinner(this, cc);
				spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						// Every value change is forwarded, with no keyboard check as for edits.
						loadData.textChangedHanlder(picker, cellbu);
					}
				});
				return spinner;
			}
			case 104:
				return new SKRatingBar(this, cc);
			case 2:
				return new SKButton_New(this, cc);
			case 129:
				return new SKTabView(this, cc);
			case 14:
				return new SKTreeView(this, cc);
			case 26:
				return new SKTableView(this, cc);
			case 56:
				return new SKProgressBar(this, cc);
			case 132:
				return new SKTimeAxis(this, cc);
			case 18:
				return new SKPictureView(this, cc);
			case 54:
			case 57:
				return new SKQRBarCodeView(this, cc);
			case 42:
				return cc.isFusionChart() ? new SKFusionChartsView(this, cc) : new SKChartView(this, cc);
			case 22:
				return new SKAttachmentView(this, cc);
			case 85:
			case 125:
				return new SKAlbum(this, cc);
			// The regex must match the whole text: "12" makes a container for BU 12, while "12a"
			// or "" makes a web view.
			case 99:
				// 容器: 子控件(类型100)的文本是单元格BU id; 否则是网页地址
				return SKControl.GetCtrlText(SKControl.GetSubCtrlByType(cc.GetID(), 100)).matches("\\d+")
						? new SKContainerView(this, cc) : new SKWebView(this, cc);
			default:
				return null;
		}
	}

	@Override
	public View findSubViewById(int nCtrlID) {
		// Returns null for navigate buttons, unsupported types and unknown ids.
		return views.get(nCtrlID);
	}

	@Override
	public View IFindViewById(int nCtrlID) {
		return views.get(nCtrlID);
	}

	@Override
	public void enableNavigateButtonById(int nCtrlID, boolean bEnable) {
		// Navigate buttons have no view, so they are enabled or disabled through their popup
		// actions.
		navigatePopup.EnableAction(nCtrlID, bEnable);
	}

	@Override
	public void OnCtrlTextSelect(HashMap<Integer, String> mapBindCtrl) {
		// Forwards to the global custom combo listener; when none is set the row texts are
		// dropped.
		ISKCustomCombo combo = GlobalData.getInstance().custom_combo_listener;
		if (combo != null) combo.OnCtrlTextSelect(mapBindCtrl);
	}

	@Override
	public void OnCustomComboBind() {
		ISKCustomCombo combo = GlobalData.getInstance().custom_combo_listener;
		if (combo != null) combo.OnCustomComboBind();
	}
}

/*
 * Turns engine notifications into view updates for the controls of one cell and sends user edits
 * back to the engine. The HandlerMsgObject overload of LoadOneControlDataFromBE decodes a message
 * and checks that it belongs to this cell. It then calls the int overload, which resolves the view
 * (falling back to the parent control), applies enable and visibility changes for the operation
 * code `ot`, and dispatches by control type to a per-type loader that reads from SKControl or
 * SKBusinessEngine. textChangedHanlder, onFocusChange and OnUpdateText carry text in the other
 * direction. startScanner and startClouRFIDScanner register ScanerBroadcastReceiver, and its
 * result comes back through onScannerResult, which shares isScannering and mPictureCtrlID with
 * startScanner.
 */
package com.sk.cellctrl.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.SKEventParam;
import com.businessengine.data.GlobalData;
import com.businessengine.data.SKJControl;
import com.google.zxing.integration.android.IntentIntegrator;
import com.seegle.lang.SGByteStream;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.chenksoft.R;
import com.sk.common.AlbumProperty;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.common.HandlerMsgObject;
import com.sk.customize.SKUtil;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.pad.ISKAlbumCtrl;
import com.sk.ui.activitys.SKScanBarActivity;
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
import com.sk.ui.views.common.CompressImagesTask;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.dateView.SKDoubleDateView;
import com.sk.ui.views.dateView.SKTimeView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.ui.views.grid.SKTableView;
import com.sk.ui.views.radioButton.SKRadioButton;
import com.sk.ui.views.skButton.SKButton_New;
import com.sk.ui.views.skContainer.SKContainerView;
import com.sk.ui.views.tabView.SKTabView;
import com.sk.ui.views.timeAxis.SKTimeAxis;
import com.sk.ui.views.treeView.SKTreeView;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCDataManger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellCtrlLoadData
{
	/**
	 * Picture control ID stored by startScanner after the scan is launched, then read and cleared
	 * by onScannerResult. Null means there is no picture target, and an empty string means the
	 * result goes only to the engine.
	 */
	private String mPictureCtrlID;
	private Map<Integer, Integer> containerMap = new HashMap<>();
	/**
	 * Set by startScanner so that a second call is ignored while a scan is running.
	 * onScannerResult clears it on every result, including the no-camera path.
	 */
	private boolean isScannering = false;
	/**
	 * Created on first use and reused by both scanner starts. The receiver unregisters itself
	 * after each broadcast, so every start registers it again.
	 */
	ScanerBroadcastReceiver scanReceiver = null;
	public static final String FILTER_SCANER = "FILTER_SCAN";
	/**
	 * Actions that startClouRFIDScanner registers for and that the receiver matches for RFID
	 * results and cancellation.
	 */
	public static final String FILTER_UHF_SCANER_CANCEL = "FILTER_UHF_SCANER_CANCEL";
	public static final String FILTER_UHF_SCANER_RESULT = "FILTER_UHF_SCANER_RESULT";

	/**
	 * Extra keys for the String arrays of EPC and TID values, which the receiver passes to the
	 * engine together.
	 */
	public static final String RESULT_TID_STRINGLIST = "RESULT_TID_STRINGLIST";
	public static final String RESULT_EPC_STRINGLIST = "RESULT_EPC_STRINGLIST";

	public static final String SCANERRESULT_BOOLEAN = "SCANERRESULT_BOOLEAN";
	public static final String SCANERRESULT_IMAGE_PATH = "SCANERRESULT_IMAGE_PATH";
	public static final String SCANERRESULT_STRING = "SCANERRESULT_STRING";

	/**
	 * Handles one broadcast per registration. It dispatches on the intent action and then
	 * unregisters itself from the delivering context, whatever the action was.
	 */
	public class ScanerBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			SKLogger.d(this, "ScanerBroadcastReceiver,intent.getAction():" + intent.getAction());
			// Barcode results are matched by a literal action string. Missing extras reach
			// onScannerResult as false or null, and a null result is then treated as an empty
			// scan.
			if (intent.getAction().equals("SKScanBarActivity.FILTER_SCANER"))
			{
				onScannerResult(
						intent.getBooleanExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", false),
						intent.getStringExtra("SKScanBarActivity.SCANERRESULT_STRING"),
						intent.getStringExtra("SKScanBarActivity.SCANERRESULT_IMAGE_PATH"));
			} else if (intent.getAction().equals(FILTER_UHF_SCANER_RESULT)) {
				// getStringArrayExtra yields null for an absent extra, so either array can reach
				// the engine as null.
				String[] epcarray = intent.getStringArrayExtra(RESULT_EPC_STRINGLIST);
				String[] tidarray = intent.getStringArrayExtra(RESULT_TID_STRINGLIST);
				GlobalData.getInstance().JniClouRFIDData(epcarray, tidarray);
			} else if (intent.getAction().equals(FILTER_UHF_SCANER_CANCEL)) {
				GlobalData.getInstance().JniClouRFIDCancel();
			}
			// Runs after every branch, including unmatched actions, so one registration delivers
			// at most one broadcast to this receiver.
			context.unregisterReceiver(this);
		}
	}

	/**
	 * Every view lookup in this class goes through this sink, which is fixed at construction.
	 */
	private final ISKCellCtrlSink _ICellCtrl;

	public CellCtrlLoadData(ISKCellCtrlSink ctrl)
	{
		this._ICellCtrl = ctrl;
	}

	/*
	 * 从业务引擎加载单个控件数据
	 * 
	 * @参数： controlID 控件ID
	 * 
	 * @bLoadOriginalData 是否加载原始数据
	 * 
	 * @nGroupIndex 组索引
	 * 
	 * @ot 操作结构
	 * 
	 * @bDataNotify是否是数据通知
	 * 
	 * @nItemIndex 项目索引
	 */

	public boolean LoadOneControlDataFromBE(int controlID,
			boolean bLoadOriginalData, int nGroupIndex, int ot, int nItemIndex,
			boolean bDataNotify, CellCtrl cellCtrl)
	{
		// 检查controlID合法性
		View v = _ICellCtrl.findSubViewById(controlID);
		// The type decides both the missing-view fallback below and the dispatch switch. After the
		// fallback, it is the father's type.
		int ctrltype =SKControl.GetType(controlID);
		// Keeps the ID as called even when controlID is replaced by its father below. The grid,
		// time axis and tree loaders receive both IDs, so they can tell which sub-control
		// triggered the load.
		int modifyControlID = controlID;

		//根据controlID取不到数据说明控件removed了
		if(ctrltype != 99 && ctrltype!= 100) {
			// Types other than 99 and 100 need a view. If the control has none, the father is
			// tried; for example, a sub-control with no view of its own resolves to its table, and
			// the rest of the method then works on the father.
			if (v == null) {
				int fatherID= SKControl.GetFatherID(controlID);
				SKLogger.e(this, "cant't find the view: controlID=" + controlID+"; type= "+ ctrltype+",fartherID:"+fatherID);
				v = _ICellCtrl.findSubViewById(fatherID);
				if (v == null) {
					// 找不到View时，仍需更新导航按钮状态
					if(ctrltype==2){
						// A type 2 control with no view and no father view still has its navigate
						// button updated by ID. ot 20 disables it and ot 19 enables it, and the
						// method then returns false without dispatching.
						if (ot == 20) {
							_ICellCtrl.enableNavigateButtonById(controlID,false);
						}else  if (ot == 19) {
							_ICellCtrl.enableNavigateButtonById(controlID,true);
						}
					}
					return false;
				}
				// From here on, controlID and ctrltype describe the father, and modifyControlID
				// still holds the original ID.
				controlID = fatherID;
				ctrltype=SKControl.GetType(controlID);
			}
		}else{
			//针对container做专门处理
			reloadContainerFragment(controlID,ot,bDataNotify);
		}

		// Types 99 and 100 skip the view check above, so for them v is whatever the lookup
		// returned.
		SKLogger.i(this, "LoadOneControlDataFromBE,SKControl.GetType(controlID) : "+ctrltype+",controlID:"+ controlID+"; ot="+ot);
		// ot 20 disables the whole view tree. For a grid sub-type, the parent SKTableView must
		// also be told, because the table tracks its sub-controls itself.
		if(ot==20)
		{
			CommonTool.setEnabledAll(v, false);

			if(CommonViewType.IsGridSubType(ctrltype))
			{
				int fatherID=SKControl.GetFatherID(controlID);
				View fatherView=_ICellCtrl.findSubViewById(fatherID);
				if(fatherView !=null && fatherView instanceof  SKTableView)
				{
					((SKTableView)fatherView).DisableSubCtrl(controlID);
				}
			}
		}
		else if(ot==19)
		{
			// ot 19 re-enables the tree. A grid sub-type is un-hidden through its table rather
			// than by changing its own visibility.
			CommonTool.setEnabledAll(v, true);

			if(CommonViewType.IsGridSubType(ctrltype))
			{
				int fatherID= SKControl.GetFatherID(controlID);
				View fatherView=_ICellCtrl.findSubViewById(fatherID);
				if(fatherView !=null && fatherView instanceof  SKTableView)
				{
					((SKTableView)fatherView).HideOrEnableGridSubCtrl(controlID,false);
				}
			}else if (v != null){
				// Non-grid controls with a view are made visible on ot 19. Grid sub-controls are
				// shown through the table instead.
				v.setVisibility(View.VISIBLE);
			}
		}else if(ot==38){
			// ot 38 hides a control. Only ot 19, 20, 38 and 25 are handled here; any other ot goes
			// straight to the type dispatch.
			if(CommonViewType.IsGridSubType(ctrltype))
			{
				int fatherID= SKControl.GetFatherID(controlID);
				View fatherView=_ICellCtrl.findSubViewById(fatherID);
				if(fatherView !=null && fatherView instanceof  SKTableView)
				{
					((SKTableView)fatherView).HideOrEnableGridSubCtrl(controlID,true);
				}
			}else if (v != null){
				// A non-grid view goes GONE, which also removes it from layout. Grid sub-controls
				// are hidden through their table.
				v.setVisibility(View.GONE);
			}

		}
		else if(ot==25)
		{
			// ot 25 is only logged; it changes no view state here.
			SKLogger.e(CellCtrlLoadData.class, "LoadOneControlDataFromBE::SK_OPERA_FORMAT_SELECT");
		}

		// Dispatch on the resolved type. Types with no case do nothing here but still get the
		// final enabled-state sync.
		switch (ctrltype)
		{
			case 3: {
				LoadStaticFromBE(controlID, bDataNotify);
				break;
			}
			case 11: { // 热点链接
				LoadHyperLinkFromBE(controlID, bDataNotify);
				break;
			}
			case 4: // 可输入编辑
			{
				// Types 4 and 5 load identically. bFocus and bIgnoreInit are both false on the
				// notification path.
				LoadEditFromBE(controlID, ot, bDataNotify, bLoadOriginalData, false,false);
				break;
			}
			case 5: // 只读编辑
			{
				LoadEditFromBE(controlID, ot, bDataNotify, bLoadOriginalData, false,false);
				break;
			}
			case 6: {
				LoadCheckBoxFromBE(controlID, bDataNotify);
				break;
			}
			case 8: // 下拉列表
			{
				// Drop-down lists: type 8 is rebuilt and selected here, while type 105 builds its
				// list here and leaves selection to SKCustomCombo.
				LoadComboxDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 105: // 下拉列表
			{
				LoadCustomComboxDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 125:
			{
				// The thumbnail album acts only on ot 8, 9 and 10, using nItemIndex for ot 9.
				LoadThumbAlbumDataFromBE(controlID, ot, nItemIndex, bDataNotify);
				break;
			}
			case 7: // 单选按钮
			{
				loadRadioButtonDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 85:
			{
				LoadAlbumDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 42: // Chart类型
			{
				LoadChartDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 22: // 附件浏览
			{
				// With a data notification, the full overload runs. Without one, only ot 0 reloads
				// the attachment list, and any other ot leaves it unchanged.
				if(bDataNotify) {
					loadAttachmentDataFromBE(controlID,ot, bLoadOriginalData, bDataNotify);
				}else if(!bDataNotify&&ot==0) {// 无数据通知时直接刷新附件列表
					loadAttachmentDataFromBE(controlID,ot);
				}
				break;
			}
			case 17:
			{
				LoadDateTimeFromBE(ot, controlID, bDataNotify);
				break;
			}
			case 99: // activeX 控件
			{
				// Type 99 loads a web page from the text of its type-100 sub-control. Type 100
				// loads its own text into the father's web view.
				loadActiveHostDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 100: { // activex 子控件
				loadActiveHostDataBySubFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}

			case 18: {//图片浏览控件
				// If the picture view is missing, the method returns false, which also skips the
				// enabled-state sync at the end.
				SKPictureView pictureView = (SKPictureView) _ICellCtrl.findSubViewById(controlID);
				if (pictureView == null) {
					SKLogger.d(this, "Can't find the SKPictureViewNew, return false!");
					return false;
				}

				pictureView.loadPictureFromBE(ot, bDataNotify);
				break;
			}
			case 26: { //表格
				// The table receives both IDs, because a sub-control update arrives here with
				// controlID already replaced by the table's ID.
				LoadGridDataFromBE(controlID, modifyControlID, ot, bDataNotify);
				break;
			}
			case 104://评分
			{

				LoadMarkScoreFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 129: //Tab控件
			{
				LoadTabDataFromBE(controlID, bDataNotify);
				break;
			}
			case 54:
			{
				// Types 54 and 57 share the same QR or barcode loader, and bDataNotify is not
				// forwarded to the view.
				LoadQRBarCodeFromBE(controlID, bDataNotify);
				break;
			}
			case 57:
			{
				LoadQRBarCodeFromBE(controlID, bDataNotify);
				break;
			}
			case 132: // 时间轴
			{
				LoadTimeAxisDataFromBE(controlID, modifyControlID, ot, bDataNotify);
				break;
			}
			case 56: // ProgressBar 进度条
			{
				LoadProgressDataFromBE(controlID, ot, bDataNotify);
				break;
			}
			case 14:
			{
				LoadTreeViewDataFromBE(controlID, modifyControlID, ot, bDataNotify);
				break;
			}
			default:
				break;
		}

		// This runs after the ot handling, so for the root view the engine's GetEnable value wins
		// over setEnabledAll. Child views keep the state that setEnabledAll gave them.
		if (v != null) {
			v.setEnabled(SKControl.GetEnable(controlID));
		}

		// Returns true once dispatch is reached, even if the per-type loader found no view.
		return true;
	}
	
	//自定义 超链接
	private boolean LoadHyperLinkFromBE(int nCtrlID, boolean bDataNotify) 
	{	
		SKTextView skTextView = (SKTextView)_ICellCtrl.findSubViewById(nCtrlID);
		
		// Changes the view only on a data notification with the view present. Otherwise it returns
		// false and leaves the view as it is.
		if(skTextView != null && bDataNotify)
		{
			String strHyperLink = SKControl.GetCtrlText(nCtrlID);
			SKLogger.i(this, "LoadHyperLinkFromBE nCtrlID: " +nCtrlID+" Hyperlink is "+strHyperLink);
			skTextView.SetHyperLinkText(strHyperLink);
			return true;
		}
		
		return false;
	}

	private boolean LoadCheckBoxFromBE(int nCtrlID, boolean bDataNotify)
	{
		SKCheckBox tgBtn = (SKCheckBox) _ICellCtrl.findSubViewById(nCtrlID);
		SKLogger.e(this, "LoadCheckBoxFromBE nCtrlID:" + nCtrlID);
		if (tgBtn == null) return false;
		
		// The box is checked only when the control text is exactly "1"; any other text unchecks
		// it.
		boolean checkStatus = SKControl.GetCtrlText(nCtrlID).equals("1") ? true : false;
		
		tgBtn.setChecked(checkStatus);
	
		return true;
	}

	private boolean LoadDateTimeFromBE(int ot, int nCtrlID,
			boolean bDataNotify) {

		// Repeats the lookup for each type test. It returns true even when the view is neither a
		// time view nor a double date view.
		if (_ICellCtrl.findSubViewById(nCtrlID) instanceof SKTimeView) {
			SKTimeView dateview = (SKTimeView) _ICellCtrl
					.findSubViewById(nCtrlID);
			dateview.LoadDateTimeFromBE(ot, bDataNotify);

		} else if (_ICellCtrl.findSubViewById(nCtrlID) instanceof SKDoubleDateView) {
			SKDoubleDateView dateView = (SKDoubleDateView) _ICellCtrl
					.findSubViewById(nCtrlID);
			dateView.LoadDateTimeFromBE(ot, bDataNotify);
		}
		return true;
	}

	private void LoadStaticFromBE(int nCtrlID, boolean bDataNotify) {
		SKTextView textView = (SKTextView) _ICellCtrl.findSubViewById(nCtrlID);
		if (textView == null)
			return;

		textView.loadStaticDataFromBE(bDataNotify);
	}

	private void LoadQRBarCodeFromBE(int nCtrlID, boolean bDataNotify) {
		SKQRBarCodeView view = (SKQRBarCodeView) _ICellCtrl.findSubViewById(nCtrlID);
		if (view == null)
			return;

		view.loadQRBarCodeFromBE();
	}

	private void LoadTabDataFromBE(int nCtrlID, boolean bDataNotify) {
		SKTabView view = (SKTabView) _ICellCtrl.findSubViewById(nCtrlID);
		if (view == null)
			return;

		view.loadTabDataFromBE(bDataNotify);
	}

	// 加载编辑控件
	public boolean LoadEditFromBE(int nCtrlID, int ot, boolean bDataNotify,
			boolean bLoadOriData, boolean bFocus,boolean bIgnoreInit)
	{
		
		SKEditText_New editText = (SKEditText_New)_ICellCtrl.findSubViewById(nCtrlID);
		
		if(editText == null) {
			SKLogger.d(this,"LoadEditFromBE : ISKEdit is null!,nCtrlID:"+nCtrlID);
			return false;
		}

		
		String strText,strDefValue;
		int clrFill,clrText,clrBack;

		// The engine receives the view's live focus state, not a bFocus argument, and returns
		// packed bytes or null. The reads below must follow its layout: text color, background
		// color, text, fill color, default value.
		byte[] lpReturn= SKBusinessEngine.LoadEditDataDeal(nCtrlID, ot,bDataNotify,bLoadOriData,editText.isFocused(),bIgnoreInit);

		if(lpReturn!=null)
		{
			SGByteStream os = new SGByteStream(lpReturn,0, lpReturn.length, true);
			clrText=os.readInt();//文本颜色
			clrBack=os.readInt();//背景颜色
			strText= os.readString();
			clrFill = os.readInt();
			strDefValue = os.readString();

			SKLogger.d(this, "LoadEditFromBE update text is: " + strText+",strDefValue:"+strDefValue+",bDataNotify:"+bDataNotify+",clrFill:"+clrFill+",ctrlID:"+nCtrlID);

			// Marks a notified update as not typed, as OnUpdateText does for engine text.
			if(bDataNotify){
				editText.SetIsKeyBoardInput(false);
			}
			editText.SetText(strText);

			// The default value is shown as a hint only when the loaded text is empty; otherwise
			// the previous hint stays.
			if(strText.equals("")){
				editText.SetHint(strDefValue);
			}

			// A color of exactly 0xffffff leaves the current color in place. Any other value goes
			// through SKUIUtil.convertBEColor, and the background color follows the same rule.
			if(clrText != 0xffffff){
				editText.SetTextColor(SKUIUtil.convertBEColor(clrText));
			}

			if(clrBack != 0xffffff){
				editText.setBackgroundColor(SKUIUtil.convertBEColor(clrBack));
			}
		}


		// 数据通知时重新计算绑定值
		if(bDataNotify)
			GlobalData.getInstance().CalcBingValue(nCtrlID, -1,false);

		// Returns true whenever the view exists, whether or not engine data came back.
		return true;
	}

	public boolean LoadMarkScoreFromBE (int nCtrlID, int ot ,boolean bLoadOriData , boolean bDataNotify) {

		SKRatingBar markscore = (SKRatingBar)_ICellCtrl.findSubViewById(nCtrlID);

		if(markscore == null) {
			SKLogger.e(this,"LoadMarkScroeFromBE SKRatingBar is null!,nCtrlID:"+nCtrlID);
			return false;
		}

		// ot and both flags are not passed on; the rating bar reads its own data.
		markscore.loadDataFromBE();

		return true;
	}

	// 自定义下拉列表控件相关函数
	private boolean LoadComboxDataFromBE(int nCtrlID, int ot,
			boolean bLoadOriginalData, boolean bDataNotify) {
		// Only one of the two views is looked up, chosen by DeviceInfo.isPad(), and the other
		// stays null. Every later pad branch must use the same test, or it will reach the null
		// one.
		SKComboBox skComboBox = null;
		SKComboBox_Pad skComboBox_pad = null;

		if (DeviceInfo.isPad()){
			skComboBox_pad = (SKComboBox_Pad)_ICellCtrl.findSubViewById(nCtrlID);
		}else {
			skComboBox = (SKComboBox)_ICellCtrl.findSubViewById(nCtrlID);
		}

		SKLogger.i(this, "LoadComboxDataFromBE:" +"nCtrlID:" + nCtrlID + ",ot:" + ot + ",bLoadOriginalData:" + bLoadOriginalData + ",bDataNotify:" + bDataNotify);
		if ((skComboBox_pad==null) &&(skComboBox==null))
		{
			SKLogger.e(this,"LoadComboxDataFromBE:  SpinnerView == null");
			return false;
		}

		// Returns null when there is nothing to load, in which case the list is left unchanged.
		SKJControl skjControl = SKControl.SynchSKJControl(nCtrlID);

		if (skjControl == null)
		{
			return false;
		}

		ArrayList<SKSpinerItem> data = new ArrayList<SKSpinerItem>();
		// With isAllData, an "all" item is placed at index 0 and the real items shift by one. For
		// example, three items get indexes 1, 2 and 3.
		int base=0;
		if(skjControl.isAllData()){
			base=1;
			String AllItemName=skjControl.getAllItemName();
			String AllItemValue=skjControl.getAllItemValue();
			SKSpinerItem allItem;
			SKLogger.e(this,"LoadComboxDataFromBE::isAllItemValueNull is "+skjControl.isAllItemValueNull()+" AllItemName is "+AllItemName+" AllItemValue is "+AllItemValue);
			// Both branches build the same item; the only difference is that a null "all" value is
			// replaced by an empty string.
			if(skjControl.isAllItemValueNull()){
				AllItemValue="";
				allItem=new SKSpinerItem(AllItemName,AllItemValue,skjControl.isMutilSelect()?1:0,0);
			}else{
				allItem=new SKSpinerItem(AllItemName,AllItemValue,skjControl.isMutilSelect()?1:0,0);
			}

			allItem.setShowAllDataNullText(skjControl.isAllDataShowNull());
			data.add(allItem);
		}
		
		for (int i = 0; i < skjControl.comboitems.size(); i++) 
		{
			SKSpinerItem item = skjControl.comboitems.get(i);
			String text = item.GetText();
			String value = item.GetValue();
			
			// Each item carries the multi-select flag as 1 or 0, together with its index shifted
			// by base.
			SKSpinerItem newItem =new SKSpinerItem(text,value,skjControl.isMutilSelect()?1:0,i+base);
			data.add(newItem);
		}
		
		if (DeviceInfo.isPad()){
			skComboBox_pad.setComboData(data);
		}else {
			skComboBox.setComboData(data);
		}

		// 设置选中状态的值
		SKLogger.i(this, "LoadComboxDataFromBE skjControl.GetID:" + skjControl.getCtrlId()+", getCtrlText():"+skjControl.getCtrlText());

		// The control text is a ';'-separated list of values, wrapped in ';' on both sides. For
		// text "a;c", the check string ";a;c;" matches an item whose value is "a" but not one
		// whose value is "ab".
		String checkText = ";" + skjControl.getCtrlText() + ";";
		StringBuffer displayText = new StringBuffer();
		
		for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) 
		{
			SKSpinerItem skSpinerItem = data.get(dataIndex);
			// An item is also left unselected when its display text is already in displayText. The
			// ';' prefix lets the first entry match, so two items with equal text are shown once.
			skSpinerItem.setSelect(checkText.contains(";" + skSpinerItem.GetValue() + ";") && !(";" + displayText).contains(";" + skSpinerItem.GetText() + ";"));
			
			if (skSpinerItem.isSelect()) {
				displayText.append(skSpinerItem.GetText() + ";");
			}
		}		

		// 显示 多选下拉框控件 显示
		if (displayText.length() >= ";".length())
			displayText.delete(displayText.length() - ";".length(), displayText.length());

		// The trailing ';' was stripped above, so selected items A and B display as "A;B", and no
		// selection displays an empty string.
		if (DeviceInfo.isPad()){
			skComboBox_pad.setText(displayText.toString());
		}else {
			skComboBox.setText(displayText.toString());
		}

		int nRowIndex = -1;
		// Row index -1 marks a value calculation for a control that is not a grid cell.
		GlobalData.getInstance().JniCalculateControlValue(nCtrlID, nRowIndex, false);
		
		return true;
	}

	/**
	 * Builds the list the same way as LoadComboxDataFromBE but leaves selection and display text
	 * to SKCustomCombo.LoadDataFromBE.
	 */
	private boolean LoadCustomComboxDataFromBE(int nCtrlID, int ot, boolean bLoadOriginalData, boolean bDataNotify) {
		SKCustomCombo skComboBox = (SKCustomCombo) _ICellCtrl.findSubViewById(nCtrlID);


		SKLogger.i(this, "LoadCustomComboxDataFromBE:" +"nCtrlID:" + nCtrlID + ",ot:" + ot + ",bLoadOriginalData:" + bLoadOriginalData + ",bDataNotify:" + bDataNotify);		

		if (skComboBox == null) 
		{
			SKLogger.e(this,"LoadCustomComboxDataFromBE:  SpinnerView == null");
			return false;
		}

		SKJControl skjControl = SKControl.SynchSKJControl(nCtrlID);

		if (skjControl == null)
		{
			return false;
		}

		ArrayList<SKSpinerItem> data = new ArrayList<SKSpinerItem>();
		int base=0;
		if(skjControl.isAllData()){
			base=1;
			String AllItemName=skjControl.getAllItemName();
			String AllItemValue=skjControl.getAllItemValue();
			SKSpinerItem allItem;
			SKLogger.e(this,"LoadCustomComboxDataFromBE::isAllItemValueNull is "+skjControl.isAllItemValueNull()+" AllItemName is "+AllItemName+" AllItemValue is "+AllItemValue);
			if(skjControl.isAllItemValueNull()){
				AllItemValue="";
				allItem=new SKSpinerItem(AllItemName,AllItemValue,skjControl.isMutilSelect()?1:0,0);
			}else{
				allItem=new SKSpinerItem(AllItemName,AllItemValue,skjControl.isMutilSelect()?1:0,0);
			}

			allItem.setShowAllDataNullText(skjControl.isAllDataShowNull());
			data.add(allItem);
		}

		for (int i = 0; i < skjControl.comboitems.size(); i++) 
		{
			SKSpinerItem item = skjControl.comboitems.get(i);
			String text = item.GetText();
			String value = item.GetValue();

			SKLogger.i(CellCtrlLoadData.class, "LoadCustomComboxDataFromBE  text:" + text + " value:" + value + " i:" + i);

			SKSpinerItem newItem =new SKSpinerItem(text,value,skjControl.isMutilSelect()?1:0,i+base);

			data.add(newItem);
		}

		skComboBox.setComboData(data);

		// Runs after setComboData, so the combo applies selection against the list it has just
		// received.
		skComboBox.LoadDataFromBE(ot,bDataNotify);
		
		return true;
	}

	private  void LoadThumbAlbumDataFromBE(int nCtrlID, int ot, int nItemIndex, boolean bDataNotify ) {
		// ot 40 is ignored before any view lookup.
		if(ot == 40)
			return;

		SKAlbum albumview =(SKAlbum) _ICellCtrl.findSubViewById(nCtrlID);
		SKLogger.i(this, "AlbumView.LoadThumbAlbumDataFromBE,ot:"+ot);
		if(albumview==null)
		{
			SKLogger.e(this, "LoadThumbAlbumDataFromBE AlbumView is null!");
			return;
		}
		// Only ot 9, 8 and 10 change the album; any other ot just returns.
		if(ot == 9)
		{
			albumview.updateCompleted(nItemIndex);
		}
		else if(ot == 8)
		{
			albumview.selectOperaExce();
		}
		else if(ot== 10)
		{
			albumview.clearUIDatas();
		}
	}

	private boolean loadRadioButtonDataFromBE(int nCtrlID,int ot, boolean bLoadOriginalData, boolean bDataNotify) {
		SKLogger.d(this, "loadRadioButtonDataFromBE nCtrlID:" + nCtrlID +", bDataNotify:" + bDataNotify);
		
		SKRadioButton radioButton = (SKRadioButton) _ICellCtrl.findSubViewById(nCtrlID);
		
		if(radioButton == null)
		{
			SKLogger.e(this, "loadRadioButtonDataFromBE radioButton is null!");
			return false;
		}

		// Without a data notification the radio button is left as it is, but the method still
		// returns true.
		if(bDataNotify)
			radioButton.loadRadioButtonDataFromBE();
		
		return true;
	}
	
	private boolean LoadAlbumDataFromBE(int nCtrlID, int ot, boolean bLoadOriginalData, boolean bDataNotify) {
		int nItemCount = 0;
		byte[] lpReturn=null;

		// ot 40 returns true before the view is looked up.
		if(ot == 40)
			return true;

		ISKAlbumCtrl AlbumView =(ISKAlbumCtrl) _ICellCtrl.findSubViewById(nCtrlID);
		if(AlbumView==null)
		{
			SKLogger.e(this, "LoadAlbumDataFromBE AlbumView is null!");
			return false;
		}

		// For ot 8 and 0, the photos are cleared and the engine is asked for items at the album's
		// picture size. The records are a count followed by, per item, an int, a path and a state.
		// Only ot 0 appends them, so after ot 8 the album stays empty.
		if((ot == 8) || (ot == 0))
		{
			AlbumView.RemoveAllPhotos();
			AlbumProperty property = AlbumView.GetAlbumProperty();

			lpReturn = SKBusinessEngine.LoadAlbumFromBEDeal(nCtrlID, property.getnPicWidth(), property.getnPicHeight(), ot);

			if(lpReturn != null)
			{
				nItemCount = 0;
				SGByteStream os = new SGByteStream(lpReturn,0, lpReturn.length, true);
				nItemCount = os.readInt();
				SKLogger.i(this, "nItemCount = " + nItemCount);
				for (int i = 0; i < nItemCount; i++) {
					// The first int of each record is read only to keep the stream aligned with
					// the path and state that follow.
					os.readInt();
					String path = os.readString();
					int state = os.readInt();
					if(ot == 0)
					{
						AlbumView.AppendPhotos(path, state);
					}
				}
			}
		}
		else if((ot == 6) || (ot == 9))
		{
			// ot 6 and 9 only report upload success; they reload nothing from the engine.
			SKLogger.i(this, "AlbumView.UpLoadSuccess");
			AlbumView.UpLoadSuccess();
		}
		return true;
	}	

	private void loadAttachmentDataFromBE(int nCtrlID,int ot,boolean bLoadOriginalData,boolean bDataNotify)
	{
		// For ot 8, the engine's attachment deletion data is initialized before the notification
		// check and before the view is refreshed.
		if(ot==8)
			SKControl.initAttachementDataDel(nCtrlID);

		if(!bDataNotify)
			return;

		SKAttachmentView listView = (SKAttachmentView) _ICellCtrl.findSubViewById(nCtrlID);

		if(listView == null)
			return;

		listView.loadDataFromBE();
	}

	private void loadAttachmentDataFromBE(int nCtrlID,int ot)
	{
		// Used when there is no data notification; it refreshes the list without any engine call.
		SKAttachmentView listView = (SKAttachmentView) _ICellCtrl.findSubViewById(nCtrlID);

		if(listView == null)
			return;

		listView.loadDataFromBE();
	}

	private void loadActiveHostDataFromBE(int nCtrlID,int ot, boolean bLoadOriginalData, boolean bDataNotify) {
		// Only an SKWebView host loads a page here; containers of type 99 are handled by
		// reloadContainerFragment.
		if(_ICellCtrl.findSubViewById(nCtrlID) instanceof SKWebView){
			SKWebView activeHost = (SKWebView) _ICellCtrl.findSubViewById(nCtrlID);
			if (activeHost == null) {
				SKLogger.d(this, "loadActiveHostDataFromBE, activeHost is null");
				return;
			}
			// The URL is the text of the host's first sub-control of type 100, and an empty or
			// null text loads nothing.
			String value = SKControl.GetCtrlText(SKControl.GetSubCtrlByType(nCtrlID, 100));
			if(value != null && value.length() > 0){
				SKLogger.d(this, "the url is: [" + value + "]");
				activeHost.loadWebPageWithString(value, nCtrlID);
			}else{
				SKLogger.d(this, "Error url address!");
			}
		}
	}

	/**
	 * 针对icontainer 做的特殊处理
	 * @param nCtrlID
	 * @param ot
	 * @param bDataNotify
	 */
	private void reloadContainerFragment(int nCtrlID, int ot, boolean bDataNotify){
		// Only ot 40 reloads a container; any other ot returns at once.
		if(ot!=40){
			return;
		}

		if(_ICellCtrl.findSubViewById(nCtrlID) instanceof  SKContainerView){
			String value = SKControl.GetCtrlText(SKControl.GetSubCtrlByType(nCtrlID, 100));
			try{
				// The parse is only a check: non-integer text, including empty text, stops the
				// reload, and the parsed number is not used here.
				Integer.parseInt(value);
			}catch(Exception e){
				e.printStackTrace();
				return;
			}

			SKContainerView  skContainerView = (SKContainerView) _ICellCtrl.findSubViewById(nCtrlID);
			skContainerView.loadContainerFragment();
		}
	}

	/* 根据子表ACTIVEX(父亲是表格的ACTIVEX)的值刷新网页 */
	private void loadActiveHostDataBySubFromBE(int nCtrlID,int ot, boolean bLoadOriginalData, boolean bDataNotify) {
		// The sub-control's father is the host, so the page is loaded under the father's ID.
		int fatherID = SKControl.GetFatherID(nCtrlID);
		View hostView = _ICellCtrl.findSubViewById(fatherID);
		// A container's sub-control holds a cell BU id, not a page, so only a web host loads it.
		SKWebView activeHost = hostView instanceof SKWebView ? (SKWebView) hostView : null;
		if(activeHost == null){
			SKLogger.d(this, "loadActiveHostDataBySubFromBE, sub activeHost is null");
			return;
		}
		
		String value = SKControl.GetCtrlText(nCtrlID);
		if(value != null && value.length() > 0){
			SKLogger.d(this, "the url is: " + value);
			activeHost.loadWebPageWithString(value, fatherID);
		}else{
			SKLogger.d(this, "Error url address!");
		}
	}

	private boolean LoadChartDataFromBE(int nCtrlID, int ot,boolean bLoadOriginalData, boolean bDataNotify) 
	{
		
		View view = _ICellCtrl.findSubViewById(nCtrlID);
		// Two chart implementations are supported: SKChartView loads itself, and anything else is
		// treated as an SKFusionChartsView and configured here.
		if(view instanceof  SKChartView){ //针对新的图表设计进行处理
			SKChartView chartView = (SKChartView)view;
			chartView.LoadChartDataFromBE();
		}else{
			SKFusionChartsView chartView = (SKFusionChartsView)_ICellCtrl.findSubViewById(nCtrlID);
			if (chartView == null) 
			{
				SKLogger.d(this, "LoadChartDataFromBE, chartView is null");
				return false;
			}

			chartView.setChartMultiColumnSize(SKControl.GetChartMultiColumnSize(nCtrlID));
			// More than one column with chart type 0 switches the chart to type 5. For example, a
			// column size of 3 with type 0 becomes type 5, which then uses
			// generateMutliRecordCategory.
			if (chartView.getChartMultiColumnSize() > 1 && chartView.getChartType() == 0) {
				chartView.setChartType(5);
			}
			// Old data is cleared before generation, so records from earlier loads are not mixed
			// in.
			chartView.clearData();
			// Types 5, 6 and 7 build multi-record categories; every other type builds a single
			// record array.
			if(chartView.getChartType() == 7 || chartView.getChartType() == 6 || chartView.getChartType() == 5){
				chartView.generateMutliRecordCategory();
			}else{

				chartView.generateRecordArray();
			}
			chartView.reloadView();
		}
		
		return true;
	}
	
	/**
	 * 表格控件数据加载
	 * @param controlID 控件ID
	 * @param bDataNotify 数据通知
	 */
	private boolean LoadGridDataFromBE(int controlID,int modifyControlID,int ot, boolean bDataNotify) 
	{
		SKLogger.i(this, "LoadGridDataFromBE: controlID=" + controlID+";modifyControlID= "+modifyControlID+",ot:"+ot+",bDataNotify:"+bDataNotify);
		
		View gridView= _ICellCtrl.findSubViewById(controlID);
		
		// The instanceof test also returns false for a null view.
		if (!(gridView instanceof SKTableView)) {
			SKLogger.e(this, "LoadGridDataFromBE, SKTableView is null controlID=" + controlID);
			return false;
		}

		((SKTableView)gridView).LoadGridDataFromBE(controlID,modifyControlID,ot,bDataNotify);

		return true;
	}

	/**
	 * 时间轴数据加载
	 * @param controlID 控件ID
	 * @param bDataNotify 数据通知
	 */
	private boolean LoadTimeAxisDataFromBE(int controlID,int modifyControlID,int ot, boolean bDataNotify)
	{
		SKLogger.i(this, "LoadTimeAxisDataFromBE: controlID=" + controlID+";modifyControlID= "+modifyControlID+",ot:"+ot+",bDataNotify:"+bDataNotify);

		View timeAxis = _ICellCtrl.findSubViewById(controlID);

		if (!(timeAxis instanceof SKTimeAxis)) {
			SKLogger.e(this, "LoadTimeAxisDataFromBE, SKTimeAxis is null controlID=" + controlID);
			return false;
		}

		((SKTimeAxis)timeAxis).LoadTimeAxisDataFromBE(bDataNotify);

		return true;
	}

	private boolean LoadTreeViewDataFromBE(int controlID,int modifyControlID,int ot, boolean bDataNotify)
	{
		SKLogger.i(this, "LoadTreeViewDataFromBE: controlID=" + controlID+";modifyControlID= "+modifyControlID+",ot:"+ot+",bDataNotify:"+bDataNotify);

		View treeView = _ICellCtrl.findSubViewById(controlID);

		if (!(treeView instanceof SKTreeView)) {
			SKLogger.e(this, "LoadTreeViewDataFromBE, SKTreeView is null controlID=" + controlID);
			return false;
		}

		((SKTreeView)treeView).LoadTreeViewDataFromBE(bDataNotify);



		return true;
	}

	private boolean LoadProgressDataFromBE(int controlID, int ot, boolean bDataNotify) {
		SKLogger.i(this, "LoadProgressDataFromBE: controlID=" + controlID + ",ot:" + ot + ",bDataNotify:" + bDataNotify);

		View progressBar = _ICellCtrl.findSubViewById(controlID);

		if (!(progressBar instanceof SKProgressBar)) {
			return false;
		}

		((SKProgressBar) progressBar).LoadProgressDataFromBE(ot, bDataNotify);

		return true;
	}

	/**
	 * 压缩图片
	 * @param context 上下文
	 * @param filepaths 路径列表
	 * @param handler 压缩后回调函数
	 */
	public static void compressImages(Context context, ArrayList<String> filepaths, CompressImagesTask.ICompressImageTaskHandler handler)
	{
		// Runs on AsyncTask.THREAD_POOL_EXECUTOR, so several compressions can run in parallel. The
		// "" argument only fills the varargs parameter.
		CompressImagesTask task = new CompressImagesTask(filepaths ,context );
		task.setHandler(handler);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , "");
	}

	/**
	 * 操作函数
	 */
	public boolean LoadOneControlDataFromBE(final HandlerMsgObject msgobj, List<CellCtrl> listCellCtrl, int cellbu)
	{
		// The message body holds five ints in order: ot, cell ID, control ID, group index and item
		// index.
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
		int ot = os.readInt();
		int cellbuID = os.readInt();
		int controlID = os.readInt();
		int nGroupIndex = os.readInt();
		int nItemIndex = os.readInt();

		SKLogger.i(this, "LoadOneControlDataFromBE(HandlerMsgObject msgobj),cellbuID:" + cellbuID + ",cellbu:" + cellbu + ",ot:" + ot + ",controlID:" + controlID+", size:"+listCellCtrl.size());

		// Messages meant for another cell are dropped with false.
		if (cellbu != cellbuID)
		{
			SKLogger.e(this, "LoadOneControlDataFromBE are not the same cellbu!");
			return false;
		}
		
		CellCtrl ctrl = getCellCtrl(listCellCtrl, controlID);
		if (ctrl == null) 
		{
			
			SKLogger.e(this, "LoadOneControlDataFromBE getCellCtrl listCellCtrl ctrl is null:"+controlID);

			// A type 45 control with no CellCtrl drives a timer. ot 19 starts it using the delay
			// stored in m_DelayTimer, returning false if no delay is stored; ot 20 stops the local
			// service.
			if(SKControl.GetType(controlID)==45){
				if(ot==19){
					if(GlobalData.getInstance().m_DelayTimer.get(controlID)==null)
					{
						return false;
					}

					// The delay comes from the same map entry that was null-checked just above.
					int DelayTime = GlobalData.getInstance().m_DelayTimer.get(controlID);
					GlobalData.getInstance().setTimerInfo(DelayTime, cellbuID, controlID);
					GlobalData.getInstance().bindLocalService();
					return true;
				}else if(ot==20){
					GlobalData.getInstance().stopLocalService();
					return true;
				}
			}
			return false;
		}
		
		// 表格在这些操作下不从引擎加载数据
		if (ctrl.GetCtrlType()==26 && (ot==9 || ot ==6))
		{
			return true;
		}else {
			// 这些操作不加载原始数据
			if(ot==6
					|| 	ot==9
					|| 	ot==8
					|| 	ot==40)
			{
				LoadOneControlDataFromBE(controlID, false, nGroupIndex, ot, nItemIndex,true,ctrl);
			}
			else
			{
				LoadOneControlDataFromBE(controlID, true, nGroupIndex, ot, nItemIndex,true,ctrl);
			}
		}
		return true;
	}

	/**
	 * Linear search that returns the first CellCtrl with a matching ID, or null for a null or
	 * empty list or no match.
	 */
	private CellCtrl getCellCtrl(List<CellCtrl> listCellCtrl, int controlID) {
		if (listCellCtrl == null || listCellCtrl.size() <= 0)
			return null;

		for (int i = 0; i < listCellCtrl.size(); i++) {
			CellCtrl cell = listCellCtrl.get(i);
			if (cell.GetID() == controlID)
				return cell;
		}
		return null;
	}

	public void textChangedHanlder(View view,int cellBUId) {
		int nViewID = view.getId();

		// Views without a CellCtrlTag are ignored, because the type and row come from the tag.
		if (view.getTag() == null) {
			return;
		}
		int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		int rowIndex=((CellCtrlTag) view.getTag()).getnGridRowID();

		SKLogger.i(CellCtrlLoadData.class, "textChangeHandler::nViewID==" + nViewID + " nCellType==" + nCellType+" rowIndex=="+rowIndex);

		// For an unfocused view whose type is not 17, 37, 38 or 16, only types 4 and 5 go on, and
		// the NFC ready flag is then cleared. Focused views, and those four types, bypass this
		// filter.
		if (!view.isFocused() &&
				(nCellType != 17)
				&&(nCellType != 37)
				&&(nCellType != 38)
				&&(nCellType != 16)){
			if ((nCellType != 4) && (nCellType != 5)) {
				SKLogger.d(this, "Do not process the text change event." +
						"nCellType: " +nCellType+",SKNFCDataManger.getInstance().isNewNFCDataReady():"+SKNFCDataManger.getInstance().isNewNFCDataReady());
				return;
			}
			SKLogger.d(this, "Continue the text change event!,ctrlID:"+nViewID);

			// 文本已处理，释放NFC数据就绪状态
			if(SKNFCDataManger.getInstance().isNewNFCDataReady()) {
				SKNFCDataManger.getInstance().setNewNFCDataReady(false);
			}
		}
		
		SKEventParam cellEvent =new SKEventParam();
		cellEvent.setCellBUId(cellBUId);
		cellEvent.setControlId(nViewID);
		
		// Types 17, 37 and 38 pass the filter but reach the default case, so nothing is sent to
		// the engine for them.
		switch (nCellType) {
		case 3:// 静态文本
		case 4: //可编辑文本
		case 5://只读控件
		case 16://数字滚动
		{
			// The text source depends on the type: a spinner's current value, a TextView's text,
			// or ISKEdit.GetText for types 4 and 5.
			String text="";
			if (nCellType ==16){
				SKSpinner spinner=(SKSpinner)view;
				text=String.valueOf(spinner.getCurrentValue());
			}else if(nCellType ==3){
				TextView viewEdit =(TextView)view;
				text=viewEdit.getText().toString();
			}else {
				ISKEdit iEdit = (ISKEdit) view;
				text = iEdit.GetText();
			}

			// Order matters: the engine receives the new text first, then event 5, and then the
			// bound values are recalculated.
			SKBusinessEngine.EditChangedDeal(nViewID, text);
			cellEvent.setEvent(5);
			SKBusinessEngine.HandleCellCtrlEvent(cellEvent);

			GlobalData.getInstance().CalcBingValue(nViewID, -1,false);
			break;
		}
		case 30: //表格
		{
			ISKEdit iEdit = (ISKEdit) view;
			SKJControl jcontrol=SKControl.SynchSKJControl(nViewID);
			if(jcontrol==null)
				return;

			// A row outside the control's items is ignored, so negative or stale row IDs send
			// nothing.
			if(rowIndex<0||rowIndex>=jcontrol.items.size())
				return;

			SKCtrlItem item=jcontrol.items.get(rowIndex);
			String oldText="";
			// The edit is compared with the raw text when focused and with the formatted text when
			// not. This way, showing the formatted value in an unfocused cell is not sent back as
			// an edit.
			if(iEdit.isFocused()){
				oldText=item.getText();
			}else{
				oldText=item.getFormatText();
			}

			SKLogger.d(this,"textChangedHanlder the CELL_GRID_EDIT: nViewID="+nViewID+"; rowIndex= "+rowIndex+"; oldText="+oldText
					+",editText.GetText():"+iEdit.GetText()+",editText.isFocused():"+iEdit.isFocused());

			if(oldText.equals(iEdit.GetText())){
				return;
			}

			// The item is updated and written back with SetItem, and its formatted text is
			// refreshed. The control is re-synced before event 5 is raised for the row.
			item.setText(iEdit.GetText());
			SKControl.SetItem(nViewID,rowIndex,item);
			SKControl.GetItemFormatText(nViewID, item);

			cellEvent.setEvent(5);
			SKControl.SynchSKJControl(nViewID);
			SKBusinessEngine.HandleCellCtrlEvent(cellEvent);
			GlobalData.getInstance().CalcBingValue(nViewID, rowIndex,false);
			break;
		}
		default:
			break;
		}
	}

	public void onFocusChange(View view, boolean bHasFocus)
	{
		// Only SKEditText_New views react to focus changes.
		if(!(view instanceof SKEditText_New)) {
			return;
		}

		SKEditText_New editText = (SKEditText_New) view;
		if ( bHasFocus )
		{
			CommonTool.hideSoftInputFromWindow(editText.getContext(), true,editText);
		}
		
		int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		int nCtrlID = view.getId();
		
		switch (nCellType) {
			case 4://可编辑文本
			case 5://只读编辑
			{
				// Types 4 and 5 reload from the engine on both focus gain and focus loss, with ot
				// 0, no notification and bIgnoreInit true. The engine reads focus from the view,
				// not from bHasFocus.
				LoadEditFromBE(nCtrlID,0,false,false,bHasFocus,true);
				break;
			}
			default:
				break;
		}
	}

	public void OnUpdateText(ITextChangeListener textListener,HandlerMsgObject msgobj) 
	{
		// The message body is an int control ID followed by the new text.
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
		int nCtrlID = os.readInt();
		String strText = os.readString();
		
		// The view is found through the listener passed in, not through the sink used elsewhere in
		// this class.
		View view = textListener.IFindViewById(nCtrlID);
		
		if(view == null) {
			SKLogger.d(this, "OnUpdateText: "+ strText+",can't find view:"+nCtrlID);
			return;
		}
		
		// Only types 3, 4 and 5 are updated; other types are silently skipped.
		int nCtrlType = ((CellCtrlTag) view.getTag()).getnCtrlType();

		switch(nCtrlType)
		{
			case 3:{
				TextView textView =  (TextView)view;

				textView.setText(strText);
				GlobalData.getInstance().CalcBingValue(nCtrlID, -1,false);

				SKLogger.d(this, "Static OnUpdateText id:"+nCtrlID+",text: "+strText);
				break;
			}
			case 4: //可编辑文本
			case 5:
			{
				ISKEdit iEdit = (ISKEdit) view;
			
				// The engine's own text is not typed, so it is not handed back as an edit.
				((SKEditText_New) view).SetIsKeyBoardInput(false);
				iEdit.SetText(strText);
				GlobalData.getInstance().CalcBingValue(nCtrlID, -1,false);
				
				SKLogger.d(this, "Edit OnUpdateText id:"+nCtrlID+",text: "+strText);
				break;
			}	
			default:
				break;
		}
	}

	public  void startClouRFIDScanner(final Context activity)
	{
		// Message 303 is offered to SKUtil.handleMessage. If it is not handled, the engine is told
		// the RFID scan was cancelled and no receiver is registered.
		Message message = new Message();
		message.what = 303;
		if (!SKUtil.handleMessage(activity,null,message))
		{
			GlobalData.getInstance().JniClouRFIDCancel();
			return;
		}

		if(scanReceiver == null) {
			scanReceiver = new ScanerBroadcastReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(CellCtrlLoadData.FILTER_UHF_SCANER_CANCEL);
		filter.addAction(CellCtrlLoadData.FILTER_UHF_SCANER_RESULT);
		// Listens for RFID results and cancellation; the receiver unregisters itself after the
		// first of them.
		registerLocalReceiver(activity, scanReceiver, filter);
	}

	private static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter)
	{
		// From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so broadcasts
		// from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public void onScannerResult(boolean isOK, String result, String imagePath)
	{
		SKLogger.d(this, "onScannerResult,isOK:" + isOK+",result:"+result+", isScannering:"+isScannering+", imagePath:"+imagePath+", mPictureCtrlID:"+mPictureCtrlID);
		// Cleared first, so even an empty or failed result allows the next startScanner call.
		isScannering = false;

		// A null or empty result reaches the engine as an empty scan, and the picture step is
		// skipped, leaving mPictureCtrlID as it was.
		if (result==null||result.length()<=0) {
			SKBusinessEngine.HandleAsyncScanerData(true,"","",true);
			SKLogger.e(this,"onScannerResult result is null");
		} else {
			SKBusinessEngine.HandleAsyncScanerData(isOK,result,imagePath,false);
			if (mPictureCtrlID != null) {
				if (mPictureCtrlID.equals("")) {
					// 未指定图片控件，无需进一步处理
					return;
				}
				// mPictureCtrlID must hold a decimal control ID. It is cleared only after the
				// picture view has received the image path.
				View skPictureView = _ICellCtrl.findSubViewById(Integer.parseInt(mPictureCtrlID));
				if (!(skPictureView instanceof SKPictureView)) {
					SKLogger.e(this,"onScannerResult, SKPictureView is null controlID="+mPictureCtrlID);
					return;
				}

				((SKPictureView) skPictureView).onPictureChoiced(imagePath);
				mPictureCtrlID = null;
			}
		}
	}

	public  void startScanner(final Activity activity, final int scanType, String pictureCtrlID)
	{
		SKLogger.d(this, "startScanner,scanType:"+scanType+",isScannering:"+isScannering+", pictureCtrlID:"+pictureCtrlID);
		// A scan already in progress makes further calls do nothing until onScannerResult runs.
		if (isScannering) {
			return;
		}

		isScannering = true;

		// With no camera, the error string is passed as the result with isOK false, which resets
		// isScannering and forwards the string to the engine.
		if (Camera.getNumberOfCameras()>0) {

			if(scanReceiver == null) {
				scanReceiver = new ScanerBroadcastReceiver();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("SKScanBarActivity.FILTER_SCANER");
			registerLocalReceiver(activity, scanReceiver, filter);

			// Launches SKScanBarActivity through the zxing IntentIntegrator with camera 0, the
			// requested symbol type as an extra, and the barcode image kept so its path can come
			// back.
			IntentIntegrator integrator = new IntentIntegrator(activity);
			integrator.setPrompt("请对准条形码或二维码");
			integrator.setCameraId(0);
			integrator.addExtra("SKScanBarActivity.SCANER_SYMBOL", scanType);
			integrator.setCaptureActivity(SKScanBarActivity.class);
			integrator.setBarcodeImageEnabled(true);
			integrator.initiateScan();
			// Stored after the scan is launched and used by onScannerResult to send the image to
			// that picture view.
			mPictureCtrlID = pictureCtrlID;
		} else {
			onScannerResult(false,activity.getString(R.string.sk_error_device_not_support_the_operation),"");
		}
	}


	/**
	 * Only logs; the type, caption and prompt are not used.
	 */
	public void showMsgBox(int nType, String Caption, String Promot) {
		Log.e("CellCtrlLoadData", "in shoeMsgBox");
	}

	public boolean LoadBindCombo(int nBindCtrlID,Map<Integer,String> m_map_bindctrl) {
		// Hands the bound-value map to the custom combo and returns its result, or false when
		// there is no such view.
		SKCustomCombo v =(SKCustomCombo) _ICellCtrl.findSubViewById(nBindCtrlID);

		if(v!=null){
            return v.LoadBindValue(m_map_bindctrl);
		}

        SKLogger.i(CellCtrlLoadData.class, "nBindCtrlID " + nBindCtrlID + " v is null");
       return false;
	}

	public void HandleNotiMsg(int nCtrlID, int nCount,String text) {
		int ctrltype =SKControl.GetType(nCtrlID);
		// Type 2 shows the count as a badge on the button. Type 58 passes the count and text to
		// its parent table, and every other type is ignored.
		if (ctrltype==2) {
			SKLogger.i(this, "HandleNotiMsg nCtrlID == " + nCtrlID + " nCount== " + nCount);
			SKButton_New v = (SKButton_New) _ICellCtrl.findSubViewById(nCtrlID);
			// A navigate button has no view of its own.
			if (v != null) v.SetBadgeView(nCount);
		}else if(ctrltype==58){
			SKLogger.i(this, "CELL_GRID_PICTURE HandleNotiMsg nCtrlID == " + nCtrlID + " nCount== " + nCount+" Text == "+text);
			int gridid=SKControl.GetFatherID(nCtrlID);
			SKTableView v=(SKTableView)_ICellCtrl.findSubViewById(gridid);
			v.HandleNotiMsg(nCtrlID, nCount,text);
		}
	}
}

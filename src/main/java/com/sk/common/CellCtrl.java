/*
 * Holds the layout and style the engine gives one control of a cell. The id, the type and the tag
 * are fixed at construction, and everything else is filled afterwards through chained setters that
 * return the same instance. The rect and the sub-control list are single objects made with the
 * instance and changed in place, so anyone holding the result of GetRect or GetSubArray sees later
 * changes. Each group of fields serves one kind of control: the progress bar, the time axis, the
 * grid, and the cell-screen flags for navigate buttons, date ranges and charts. Fields not set
 * keep Java defaults, except the two flags that start true and the progress colours that start as
 * empty strings.
 */
package com.sk.common;

import com.sk.sink.ISKCustomCombo;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout and style of one control of a cell: id, type, cell BU, rect, colours, the progress bar,
 * time axis and grid settings, and its sub-controls (a grid's columns). Setters return this.
 */
public class CellCtrl {

	/** Position and size in the cell, in px; a grid may cap height. */
	public static class CellRect {
		/**
		 * Plain public fields with no checks; setRect writes all four at once, and a holder may
		 * also change them one by one.
		 */
		public int x, y, width, height;
	}

	private final int nID;
	private final int nCtrlType;
	/**
	 * Built from the control type with row -1, so a CellCtrl's own tag always marks it as outside
	 * a grid row.
	 */
	private final CellCtrlTag oCellTag;
	/**
	 * Final and created once, so setRect overwrites this same object instead of replacing it.
	 */
	private final CellRect rect = new CellRect();
	/**
	 * Starts empty; callers add a grid's columns through the live list that GetSubArray returns.
	 */
	private final List<CellCtrl> subArray = new ArrayList<CellCtrl>();
	/**
	 * Stays 0 until setCellbeID is called.
	 */
	private int nCellbeID;
	/**
	 * A control is shown and enabled unless the engine's data turns either flag off.
	 */
	private boolean bVisible = true;
	private boolean bEnable = true;
	private int nStyle, nCtrlFrameClr, nTextSize, nExtend;

	// 进度条
	private int nProgressUper, nProgressLower, nProgressCurrent;
	/**
	 * Progress colours are held as strings and start empty, not null.
	 */
	private String nProgressBarClr = "", nProgressBkClr = "";

	// 时间轴
	private int clrBK, clrAxisFill, clrPointFill, clrDateTime, clrTitle, clrDetails;
	/**
	 * Time-axis text heights, 0 until set.
	 */
	private float fDateTimeHeight, fTitleHeight, fDetailsHeight;

	// 表格
	private ISKCustomCombo listenr;
	private boolean bHideBorder, bMobileGridStyle, bFreeGridStyle, bGridWithoutHead, bContainPictureCloumn;
	private boolean bGridTotalLine, bGridMutilPage, bIntelligence, bAdvancedQuery, bGridShowTotalItems;
	private boolean bCMDButton, bNumber;
	/**
	 * Grid integers default to 0 until set.
	 */
	private int nGridColOrderIndex, nColumnTotalType, nGridStyle;
	private float fCustomGirdHeight;

	public CellCtrl(int nID, int nCtrlType) {
		this.nID = nID;
		this.nCtrlType = nCtrlType;
		// A grid row id of -1 in the tag means the control is not inside a grid.
		this.oCellTag = new CellCtrlTag(nCtrlType, -1);
	}

	public int GetID() { return nID; }
	public int GetCtrlType() { return nCtrlType; }
	public CellCtrlTag getoCellTag() { return oCellTag; }
	public CellRect GetRect() { return rect; }
	public List<CellCtrl> GetSubArray() { return subArray; }

	/**
	 * Example of a chain: new CellCtrl(5, 3).setRect(10, 20, 100, 30).setTextSize(14) fills the
	 * existing rect with x 10, y 20, width 100, height 30 and returns the same instance for the
	 * next setter.
	 */
	public CellCtrl setRect(int x, int y, int width, int height) {
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
		return this;
	}

	public int getCellbeID() { return nCellbeID; }
	public CellCtrl setCellbeID(int v) { nCellbeID = v; return this; }
	public boolean isVisible() { return bVisible; }
	/**
	 * Returns void, so unlike most setters here it cannot be used inside a chain.
	 */
	public void setVisible(boolean v) { bVisible = v; }
	public boolean isEnable() { return bEnable; }
	public CellCtrl setEnable(boolean v) { bEnable = v; return this; }
	public int getStyle() { return nStyle; }
	public CellCtrl setStyle(int v) { nStyle = v; return this; }
	public int getCtrlFrameClr() { return nCtrlFrameClr; }
	public CellCtrl setCtrlFrameClr(int v) { nCtrlFrameClr = v; return this; }
	public int getTextSize() { return nTextSize; }
	public CellCtrl setTextSize(int v) { nTextSize = v; return this; }
	public int getExtend() { return nExtend; }
	public CellCtrl setExtend(int v) { nExtend = v; return this; }

	public int getnProgressUper() { return nProgressUper; }
	public CellCtrl setnProgressUper(int v) { nProgressUper = v; return this; }
	public int getnProgressLower() { return nProgressLower; }
	public CellCtrl setnProgressLower(int v) { nProgressLower = v; return this; }
	public int getnProgressCurrent() { return nProgressCurrent; }
	public CellCtrl setnProgressCurrent(int v) { nProgressCurrent = v; return this; }
	public String getnProgressBarClr() { return nProgressBarClr; }
	public CellCtrl setnProgressBarClr(String v) { nProgressBarClr = v; return this; }
	public String getnProgressBkClr() { return nProgressBkClr; }
	public CellCtrl setnProgressBkClr(String v) { nProgressBkClr = v; return this; }

	public int getClrBK() { return clrBK; }
	public CellCtrl setClrBK(int v) { clrBK = v; return this; }
	public int getClrAxisFill() { return clrAxisFill; }
	public CellCtrl setClrAxisFill(int v) { clrAxisFill = v; return this; }
	public int getClrPointFill() { return clrPointFill; }
	public CellCtrl setClrPointFill(int v) { clrPointFill = v; return this; }
	public int getClrDateTime() { return clrDateTime; }
	public CellCtrl setClrDateTime(int v) { clrDateTime = v; return this; }
	public int getClrTitle() { return clrTitle; }
	public CellCtrl setClrTitle(int v) { clrTitle = v; return this; }
	public int getClrDetails() { return clrDetails; }
	public CellCtrl setClrDetails(int v) { clrDetails = v; return this; }
	public float getDateTimeHeight() { return fDateTimeHeight; }
	public CellCtrl setDateTimeHeight(float v) { fDateTimeHeight = v; return this; }
	public float getTitleHeight() { return fTitleHeight; }
	public CellCtrl setTitleHeight(float v) { fTitleHeight = v; return this; }
	public float getDetailsHeight() { return fDetailsHeight; }
	public CellCtrl setDetailsHeight(float v) { fDetailsHeight = v; return this; }

	public ISKCustomCombo getListenr() { return listenr; }
	/**
	 * Setting a listener replaces any earlier one; there is only a single slot.
	 */
	public CellCtrl setListenr(ISKCustomCombo v) { listenr = v; return this; }
	public boolean isHideBorder() { return bHideBorder; }
	public CellCtrl setHideBorder(boolean v) { bHideBorder = v; return this; }
	public boolean isMobileGridStyle() { return bMobileGridStyle; }
	public CellCtrl setMobileGridStyle(boolean v) { bMobileGridStyle = v; return this; }
	public boolean isFreeGridStyle() { return bFreeGridStyle; }
	public CellCtrl setFreeGridStyle(boolean v) { bFreeGridStyle = v; return this; }
	public boolean isGridWithoutHead() { return bGridWithoutHead; }
	public CellCtrl setGridWithoutHead(boolean v) { bGridWithoutHead = v; return this; }
	public boolean isContainPictureCloumn() { return bContainPictureCloumn; }
	public CellCtrl setContainPictureCloumn(boolean v) { bContainPictureCloumn = v; return this; }
	public boolean hasGridTotalLine() { return bGridTotalLine; }
	public CellCtrl setGridTotalLine(boolean v) { bGridTotalLine = v; return this; }
	public int getnColumnTotalType() { return nColumnTotalType; }
	public CellCtrl setnColumnTotalType(int v) { nColumnTotalType = v; return this; }
	public boolean isGridMutilPage() { return bGridMutilPage; }
	/**
	 * Also returns void and cannot be chained.
	 */
	public void setGridMutilPage(boolean v) { bGridMutilPage = v; }
	public boolean isbIntelligence() { return bIntelligence; }
	public CellCtrl setbIntelligence(boolean v) { bIntelligence = v; return this; }
	public boolean isbAdvancedQuery() { return bAdvancedQuery; }
	public CellCtrl setbAdvancedQuery(boolean v) { bAdvancedQuery = v; return this; }
	public boolean isGridShowTotalItems() { return bGridShowTotalItems; }
	public CellCtrl setGridShowTotalItems(boolean v) { bGridShowTotalItems = v; return this; }
	public boolean enableCMDButton() { return bCMDButton; }
	public CellCtrl setCMDButton(boolean v) { bCMDButton = v; return this; }
	public boolean isnNumber() { return bNumber; }
	public CellCtrl setnNumber(boolean v) { bNumber = v; return this; }
	public int getGridColOrderIndex() { return nGridColOrderIndex; }
	public CellCtrl setGridColOrderIndex(int v) { nGridColOrderIndex = v; return this; }
	public int getGridStyle() { return nGridStyle; }
	public CellCtrl setGridStyle(int v) { nGridStyle = v; return this; }
	public float getCustomGirdHeight() { return fCustomGirdHeight; }
	public CellCtrl setCustomGirdHeight(float v) { fCustomGirdHeight = v; return this; }

	// 单元格界面: 导航按钮 (类型2, 不在单元格中显示), 双日期 (类型17), FusionCharts 图表 (类型42)
	private boolean bNavigateButton, bDoubleDate, bFusionChart;

	/** A type-2 button listed in the screen's navigate buttons instead of shown in the cell. */
	public boolean isNavigateButton() { return bNavigateButton; }
	/**
	 * Defaults to false; buildCell checks this flag first, so a true value keeps the control out
	 * of createView.
	 */
	public CellCtrl setNavigateButton(boolean v) { bNavigateButton = v; return this; }
	/** A type-17 date range (SKDoubleDateView) rather than one date (SKTimeView). */
	public boolean isDoubleDate() { return bDoubleDate; }
	/**
	 * Read by createView for type 17 only; it has no effect on other types.
	 */
	public CellCtrl setDoubleDate(boolean v) { bDoubleDate = v; return this; }
	/** A type-42 chart shown as SKFusionChartsView rather than SKChartView. */
	public boolean isFusionChart() { return bFusionChart; }
	/**
	 * Read by createView for type 42 only.
	 */
	public CellCtrl setFusionChart(boolean v) { bFusionChart = v; return this; }
}

/*
 * Grid control view that shows a business-engine grid in a RecyclerView and acts as the data
 * source for its adapter. It chooses a list, free or pad adapter from the cell settings.
 * initWithCellCtrl relies on the child views that init finds; it builds the ordered column list,
 * the adapter, the layout manager, the search bar and the advanced-query items. LoadGridDataFromBE
 * reads the grid snapshot from SKControl, updates the row, record and page counts, switches
 * between the empty view and the list, and then resizes the view. Scrolling or tapping the page
 * bar calls loadMoreData, which asks SKBusinessEngine for the next page. Delete mode collects rows
 * from a single page and DeleteButtonClicked submits them.
 */
package com.sk.ui.views.grid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.SKEventParam;
import com.businessengine.data.GlobalData;
import com.businessengine.data.SKIntelligenceCtrl;
import com.businessengine.data.SKJControl;
import com.grafixartist.gallery.GallerySpacesItemDecoration;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.common.CommonTool;
import com.sk.sink.ISKCustomCombo;
import com.sk.sink.pad.ISKGridCellCtrl;
import com.sk.ui.activitys.SKGridAdvancedQueryPop;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.common.AutoAdjustHeightHander;
import com.sk.ui.views.navigatebutton.NavigateButtonActionItem;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SKTableView extends SKCellView implements ISKGridCellCtrl, SKTableViewTopTool.DeleteButtonClickedListener, SKTableViewAdapter.SKTableViewDataSource, SKTableViewListeners.SKTableViewScrollPageLister {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SKTableViewTopTool topToolBar;
    private LinearLayout ll_Layout;
    private View emptyView, mainView, head_line;
    private LinearLayout pcHeadView, pcTotalView;
    private View pageToolBar;
    private TextView pageTextView, pageDragView;
    /**
     * Set while a next-page request is in flight. It blocks further loadMoreData calls and plain
     * row clicks, and is cleared when LoadGridDataFromBE runs with bDataNotify.
     */
    private boolean isLoadingMoreData = false;

    //table_intelligence_search view
    private LinearLayout table_intelligence;
    private EditText table_intelligence_search_box;
    private LinearLayout table_intelligence_search_area;
    private ImageView table_intelligence_clearall;
    private LinearLayout ll_table_intelligence_dropdown;
    private NavigateButtonPopup intelligence_popup;

    private SKTableViewAdapter recyclerAdapter;

    private boolean isEditeStatus = false;
    /**
     * Page index that holds the rows picked for deletion, or -1 when none are picked. It keeps
     * every selection in arrSelectRowsID on one page.
     */
    private int selectedEditingPage = -1;
    private int GridRoundRadius = 10;
    //delete selectedIndex
    ArrayList<Integer> arrSelectRowsID = new ArrayList<Integer>();

    /**
     * Row count of the last load, taken from the item count of the type-35 sub control.
     * loadMoreData compares it with totalRecordCount to decide whether more pages exist.
     */
    private int rowCount = 0;
    /**
     * True for the mobile and free grid styles. isFreeGridStyle returns this flag, so both styles
     * are handled as free grids.
     */
    private boolean isListStyle = false;
    private boolean bIntelligence = false;
    private boolean bAdvancedQuery = false;
    //高级查询
    private List<SKIntelligenceCtrl> m_listAdvancedQuery;
    private ArrayList<SKGridAdvancedQueryItem> m_listSKGridAdvancedQueryItem = new ArrayList<SKGridAdvancedQueryItem>();
    private ISKCustomCombo comboListener = null;

    //索引
    private List<SKIntelligenceCtrl> m_listIntelligence;

    //预加载滑动监听
    private RecyclerView.OnScrollListener loadMoreListener = null;
    private boolean isWithOutHead = false;
    private int currentPageIndex = 0;
    /**
     * Total record count reported for a multi-page grid. loadMoreData stops requesting pages once
     * rowCount reaches it.
     */
    private int totalRecordCount = 0;

    private AutoAdjustHeightHander handler = new AutoAdjustHeightHander();
    /**
     * Height limit taken from the cell rect in convertCellCtrlRect. resetLayoutParams also uses it
     * as the lower bound for the view's height.
     */
    private int maxHeight = 0;
    /**
     * Set by startLoading and cleared by stopLoading. The flag makes stopLoading resync the
     * selected row only after a matching start.
     */
    private boolean loading = false;
    private List<SKTextView> subTotalViews=new ArrayList();
    /**
     * Visible, non-helper columns in display order. It is filled once in initWithCellCtrl and
     * handed to the adapter through getSubCellCtrls and onSizeChanged.
     */
    private final ArrayList<CellCtrl> listSubCellCtrl = new ArrayList<CellCtrl>();

    public SKTableView(Context context) {
        super(context);
    }

    public SKTableView(Context context, CellCtrl cellCtrl) {
        super(context);
        // Style and frame colour are copied before the superclass sets the view up from the cell.
        this.nStyle = cellCtrl.getStyle();
        this.nCtrlFrameClr = cellCtrl.getCtrlFrameClr();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Inflates the layout into this view, so every findViewById below resolves inside this
        // grid.
        LayoutInflater.from(context).inflate(R.layout.sk_tableview, this, true);

        ll_Layout = (LinearLayout) findViewById(R.id.skview_table);
        topToolBar = (SKTableViewTopTool) findViewById(R.id.table_toptool);
        topToolBar.setDeleteButtonClickedListener(this);
        pageToolBar = findViewById(R.id.table_pagetool);
        // The page bar starts hidden. LoadGridDataFromBE and removeEmptyView show it later for
        // multi-page grids or grids that show their item total.
        pageToolBar.setVisibility(View.GONE);

        // One listener is shared by the page bar and its two text views, so a tap on any of them
        // asks for the next page.
        View.OnClickListener loadMoreClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreData();
            }
        };

        pageToolBar.setOnClickListener(loadMoreClickListener);
        pageTextView = (TextView) findViewById(R.id.table_pagetextview);
        pageDragView = (TextView) findViewById(R.id.table_dragpage);
        pageTextView.setOnClickListener(loadMoreClickListener);
        pageDragView.setOnClickListener(loadMoreClickListener);

        recyclerView = (RecyclerView) findViewById(R.id.table_recyclerview);
        emptyView = findViewById(R.id.table_emptyview);
        emptyView.setVisibility(GONE);
        mainView = findViewById(R.id.table_mainview);
        head_line = findViewById(R.id.head_line);
        pcHeadView = (LinearLayout) findViewById(R.id.table_pcheadview);
        pcTotalView = (LinearLayout) findViewById(R.id.table_pctotalview);

        //table_intelligence_search，索引
        table_intelligence = (LinearLayout) findViewById(R.id.table_intelligence);

        head_line.setVisibility(GONE);
        // On big screens the header and total rows lose their background, and the head line stays
        // hidden, as set just above.
        if (GlobalData.getInstance().isBigScreen()) {
            pcHeadView.setBackgroundColor(Color.TRANSPARENT);
            pcTotalView.setBackgroundColor(Color.TRANSPARENT);
            head_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        super.initWithCellCtrl(clCtrl);
        comboListener = clCtrl.getListenr();
        // With a border, each corner radius is GridRoundRadius (10). The frame is two units wide,
        // while the header, total row and page bar get fills with no stroke.
        if (!clCtrl.isHideBorder()) {
            float[] radius = new float[4];
            radius[0] = GridRoundRadius;
            radius[1] = GridRoundRadius;
            radius[2] = GridRoundRadius;
            radius[3] = GridRoundRadius;
            ll_Layout.setBackground(SKUIUtil.createRectangleDrawable(radius, Color.parseColor("#FFFFFFFF"), 2, "#A9A9A9"));
            pcHeadView.setBackground(SKUIUtil.createRectangleDrawable(radius, Color.parseColor("#eeeeee"), 0, "#FFFFFFFF"));
            pcTotalView.setBackground(SKUIUtil.createRectangleDrawable(radius, Color.parseColor("#eeeeee"), 0, "#FFFFFFFF"));
            pageToolBar.setBackground(SKUIUtil.createRectangleDrawable(radius, Color.parseColor("#FFFFFFFF"), 0, "#FFFFFFFF"));
        }


        if (clCtrl.isMobileGridStyle() || clCtrl.isFreeGridStyle()) {
            isListStyle = true;
        }
        if (topToolBar != null) {
            topToolBar.setCellbuID(clCtrl.getCellbeID());
            topToolBar.setTextSize(clCtrl.getTextSize());
        }

        // Read before the columns are sorted, because the list adapter below attaches the header
        // view only when the grid has a head.
        isWithOutHead = clCtrl.isGridWithoutHead();
        // 过滤掉辅助列
        for (CellCtrl subCellCtrl : clCtrl.GetSubArray()) {
            int nType = subCellCtrl.getoCellTag().getnCtrlType();

            // Every sub cell, helper columns included, takes on this view's visibility before the
            // filter runs.
            subCellCtrl.setVisible(getVisibility() == View.VISIBLE);
            //辅助列
            if (nType == 39 || nType == 41 || nType == 117 || nType == 40 || nType == 84) {
                continue;
            }

            // Mobile-style grids keep the columns in the order the cell provides them and skip the
            // sort below.
            if (clCtrl.isMobileGridStyle()) {
                listSubCellCtrl.add(subCellCtrl);
                continue;
            }

            boolean isinsert = false;

            // Insertion sort by getGridColOrderIndex. A column goes in front of the first column
            // with a larger index, so equal indexes keep their arrival order. Arrival order 3, 1,
            // 2 yields 1, 2, 3.
            for (int index = 0; index < listSubCellCtrl.size(); index++) {
                CellCtrl cellCtrl_i = listSubCellCtrl.get(index);
                if (subCellCtrl.getGridColOrderIndex() < cellCtrl_i.getGridColOrderIndex()) {
                    isinsert = true;
                    listSubCellCtrl.add(index, subCellCtrl);

                    break;
                }
            }
            if (!isinsert) {
                listSubCellCtrl.add(subCellCtrl);
            }

        }

        // Mobile style uses the pad adapter only on a pad with a picture column and uses the free
        // adapter otherwise. Both lay out in a vertical staggered grid with getItemSizeOneRow
        // columns.
        if (clCtrl.isMobileGridStyle()) {
            if (clCtrl.isContainPictureCloumn() && DeviceInfo.isPad()) {
                recyclerAdapter = new SKTableViewPadAdapter(this);
            } else {
                recyclerAdapter = new SKTableViewFreeAdapter(this);
            }
            recyclerView.setAdapter(recyclerAdapter);

            layoutManager = new StaggeredGridLayoutManager(recyclerAdapter.getItemSizeOneRow(), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            loadMoreListener = new SKTableViewListeners.SKTableViewStaggeredGridListener(this);
        } else if (!clCtrl.isFreeGridStyle()) {
            SKTableViewListAdapter listAdapter = new SKTableViewListAdapter(this);

            if (!isWithOutHead) {
                listAdapter.setHeadView(pcHeadView);
            }

            if (_cellctrl.hasGridTotalLine()) {
                listAdapter.setStatsLineType(_cellctrl.getnColumnTotalType());
                listAdapter.setTotalView(pcTotalView);
            }
            recyclerAdapter = listAdapter;
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyclerAdapter);

            loadMoreListener = new SKTableViewListeners.SKTableViewLinearListener(this);
        } else {
            recyclerAdapter = new SKTableViewFreeAdapter(this);
            recyclerView.setAdapter(recyclerAdapter);

            layoutManager = new StaggeredGridLayoutManager(recyclerAdapter.getItemSizeOneRow(), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            loadMoreListener = new SKTableViewListeners.SKTableViewStaggeredGridListener(this);
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new GallerySpacesItemDecoration(0, 0, true));

        // Tells the engine how many rows one page holds, so its pages match what the adapter shows
        // on one screen.
        SKControl.Ctrl_SetPerPageCount(getId(), recyclerAdapter.getSizeInOnePage());

        // The scroll listener that triggers paging is attached only to multi-page grids.
        // RecycleRes removes it again.
        if (clCtrl.isGridMutilPage()) {
            recyclerView.addOnScrollListener(loadMoreListener);
        }

        //索引，高级查询
        bIntelligence = clCtrl.isbIntelligence();
        bAdvancedQuery = clCtrl.isbAdvancedQuery();

        if (bIntelligence) {
            int id = getId();

            SKLogger.i(SKTableView.class, "bIntelligence Id is " + id);

            // The false argument asks for the search columns. The true call further down asks for
            // the advanced-query columns.
            m_listIntelligence = SKControl.Ctrl_GetIntelligenceBindExp(getId(), false);
            addIntelligenceView(clCtrl.GetRect().width);
        } else {
            table_intelligence.setVisibility(GONE);
        }

        if (bAdvancedQuery) {
            m_listAdvancedQuery = SKControl.Ctrl_GetIntelligenceBindExp(getId(), true);
            int nstrMaxLength = 0;
            // Only columns whose control type is 28, 29 or 30 become advanced-query items. Other
            // types and unknown columns are skipped.
            for (int i = 0; i < m_listAdvancedQuery.size(); i++) {
                SKIntelligenceCtrl item = m_listAdvancedQuery.get(i);
                if (nstrMaxLength < item.getStrAliasName().length()) {
                    nstrMaxLength = item.getStrAliasName().length();
                }

                SKJControl skjControl = getJControl(item.getnColID());
                if (skjControl != null) {
                    int ctrlType = skjControl.getType();
                    switch (ctrlType) {
                        case 28:
                        case 29:
                        case 30:
                            SKGridAdvancedQueryItem queryItem = new SKGridAdvancedQueryItem();
                            queryItem.set_nCtrlID(m_listAdvancedQuery.get(i).getnColID());
                            queryItem.set_strAlias(m_listAdvancedQuery.get(i).getStrAliasName());
                            m_listSKGridAdvancedQueryItem.add(queryItem);
                        default:
                            break;
                    }
                }
            }
            // 添加高级查询条件
            SKControl.AddConditionFromBE(getId());
        }
    }


    @Override
    public void RemoveAllRows() {
        this.rowCount = 0;
        topToolBar.reload(true);
    }

    @Override
    public void showEmptyView() {
        // Only mobile-style grids hide the whole main view. Table style keeps it visible beside
        // the empty view.
        if (_cellctrl.isMobileGridStyle()) {
            mainView.setVisibility(GONE);
        }
        pageToolBar.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        recyclerAdapter.notifyDataSetChanged();
        topToolBar.reload(true);
    }


    private void removeEmptyView() {
        mainView.setVisibility(VISIBLE);
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(GONE);
        // Leaving the empty state shows the page bar for multi-page grids and for grids that show
        // their item total.
        if (_cellctrl.isGridMutilPage() || _cellctrl.isGridShowTotalItems()) {
            pageToolBar.setVisibility(VISIBLE);
        } else {
            pageToolBar.setVisibility(GONE);
        }
        topToolBar.reload(false);
    }


    @Override
    public void SetCurPageIndex(int nCurPageIndex) {
        this.currentPageIndex = nCurPageIndex;
    }

    @Override
    public void SetPageNums(int nPageNums) {
    }

    @Override
    public void SetRowsOfOnePage(int nRowsOfOnePage) {
    }

    @Override
    public int GetCurPageIndex() {
        return this.currentPageIndex;
    }

    @Override
    public void GetSelectRows(ArrayList<Integer> arrRowsID) {

    }

    /**
     * A call with the current state does nothing. A real switch always clears the previous
     * selection, so entering or leaving delete mode starts with no rows picked.
     */
    @Override
    public void SetSelectOperateStatus(boolean bSel, int btnType) {
        if (bSel == this.isEditeStatus) {
            return;
        }
        clearSelectedData();
        this.isEditeStatus = bSel;

        if (isEditeStatus) {
            // INVISIBLE keeps the toolbar's space, so rows don't shift when delete mode starts.
            // The page bar is hidden so that no paging can start.
            this.topToolBar.setVisibility(View.INVISIBLE);
            if (_cellctrl.isGridMutilPage()) {
                pageToolBar.setVisibility(View.GONE);
            }
        } else {
            this.topToolBar.setVisibility(View.VISIBLE);
            if (_cellctrl.isGridMutilPage()) {
                pageToolBar.setVisibility(View.VISIBLE);
            }
        }
        // Full refresh, so each row redraws for the new mode.
        recyclerAdapter.notifyDataSetChanged();
    }


    @Override
    public int GetRowsOfOnePage() {
        return 0;
    }

    @Override
    public void setRecordCount(int recordCount) {
        totalRecordCount = recordCount;
    }

    @Override
    public boolean IsSelectStatus() {
        return false;
    }

    @Override
    public void ChangeRowSelStatus(int nRowID) {

    }

    @Override
    public boolean AddNewGridRow(int nGridRowID, HashMap<Integer, SKCtrlItem> arrColumnItems, boolean bLastRow) {
        return false;
    }

    @Override
    public View GetColPictureView(int itemIndex, int colCtrlID) {
        return recyclerAdapter.getSubView(itemIndex, colCtrlID);
    }

    public void setLoadingMoreData(boolean loadingMoreData) {
        SKLogger.i(this, "setLoadingMoreData:" + loadingMoreData);
        this.isLoadingMoreData = loadingMoreData;
        if (topToolBar != null) {
            topToolBar.setLoadMore(loadingMoreData);
        }
    }

    @Override
    public boolean draggingToLastVisibleItem(int lastVisibleItem, int totalItemCount) {
        // True once the last visible position is within one visual row of the end. With 2 items
        // per row and 20 items, positions 18 and 19 trigger loading.
        return lastVisibleItem >= (totalItemCount - recyclerAdapter.getItemSizeOneRow());
    }

    @Override
    public void loadMoreData() {
        // Three guards apply in order: a request already running, delete mode, and all records
        // already loaded. Any one of them ends the call without a request.
        if (isLoadingMoreData) {
            // 返回加载中...
            return;
        }

        if (isEditeStatus()) {
            // 删除模式中禁止加载操作
            return;
        }

        if (getRowCount() >= totalRecordCount) {
            // 返回已经全部数据加载完成
            return;
        }
        setLoadingMoreData(true);
        pageDragView.setText(R.string.loading_prompt);
        int currentPage = GetCurPageIndex();
        int nextPage = currentPage + 1;
        int perPageCount = recyclerAdapter.getSizeInOnePage();

        SKLogger.i(this, "loadMoreData nextPage:" + nextPage + ",perPageCount:" + perPageCount + ",getCellbuID():" + getCellbuID() + ",getId():" + getId());

        // The engine's current page moves forward before the event is sent, and the start index is
        // nextPage times the page size. From page 0 with 20 rows per page, the request starts at
        // 20.
        SKControl.Ctrl_SetCurPage(getId(), nextPage);
        SKEventParam CellEvent = new SKEventParam();
        CellEvent.setCellBUId(getCellbuID());
        CellEvent.setControlId(getId());
        CellEvent.setRecordCount(perPageCount);
        CellEvent.setStartIndex(nextPage * perPageCount);
        CellEvent.setEvent(8);

        SKBusinessEngine.HandleCellCtrlEvent(CellEvent);
    }

    public LinearLayout getHeadView() {
        return pcHeadView;
    }

    public SKTableViewAdapter getRecyclerAdapter() {
        return recyclerAdapter;
    }

    public void LoadGridDataFromBE(int controlID, int modifyControlID, int ot, boolean bDataNotify) {
        // A hidden grid ignores loads, so its counts and views keep their last state.
        if (!_cellctrl.isVisible()) {
            return;
        }

        long startTime = System.currentTimeMillis();


        // Only a data notification ends a running next-page request. This lets loadMoreData run
        // again.
        if (bDataNotify) {
            setLoadingMoreData(false);
        }

        SKJControl skjcontrol = SKControl.GetGridDataToSKJ(getId());

        if (skjcontrol == null) {
            SKLogger.e(this, "LoadGridDataFromBE Can't find skjcontrol id: " + getId());
            return;
        }

        // The item count of the type-35 sub control is the row count. It is 0 when that control is
        // missing.
        SKJControl subAutoCheckCtrl = skjcontrol.getSubCtrlByType(35);
        int nRows = 0;
        if (subAutoCheckCtrl != null) {
            nRows = subAutoCheckCtrl.items.size();
        }

        // The engine's multi-page flag overrides the cell setting, and later code here and in
        // resetLayoutParams reads the updated value.
        if (skjcontrol.isMutilPage()) {
            int nRecordCount = skjcontrol.getRecordCount();
            setRecordCount(nRecordCount);
            SetCurPageIndex(skjcontrol.getCurrentPage());
            if (nRecordCount == 0) {
                pageTextView.setText(getContext().getResources().getString(R.string.grid_scrollmun1));
            } else {
                // Each '0' in the resource text becomes a %d slot, filled in order with the loaded
                // row count and then the total record count.
                pageTextView.setText(String.format(getContext().getResources().getString(R.string.grid_scrollmun).replace("0", "%d"), nRows, nRecordCount));
            }
            // The drag prompt depends on whether the engine holds more records than are loaded.
            pageDragView.setText(nRecordCount > nRows ? R.string.grid_callscroll : R.string.grid_callnotscroll);
            _cellctrl.setGridMutilPage(true);
        } else {
            _cellctrl.setGridMutilPage(false);
            // A single-page grid that shows its total gets a passive page bar. Removing the click
            // listeners keeps taps from calling loadMoreData.
            if (_cellctrl.isGridShowTotalItems()) {
                pageDragView.setVisibility(View.GONE);
                pageToolBar.setVisibility(View.VISIBLE);
                pageToolBar.setOnClickListener(null);
                pageDragView.setOnClickListener(null);
                pageTextView.setOnClickListener(null);
                pageTextView.setText(String.format(getContext().getResources().getString(R.string.grid_scrollmun1).replace("0", "%d"), nRows));
            } else {
                pageToolBar.setVisibility(View.GONE);
            }
        }

        // This resets rowCount before it is set again below, so an empty result leaves the count
        // at 0. Rows picked for deletion are dropped too, as their positions may now hold others.
        RemoveAllRows();
        clearSelectedData();

        // With no rows, the empty view appears only for a data notification. The height is still
        // recalculated, and the toolbar and column loop below are skipped.
        if (nRows < 1) {
            SKLogger.d(this, "LoadGridDataFromBE: noData  nRows:" + nRows);
            if (bDataNotify) {
                showEmptyView();
            }
            resetLayoutParams();
            return;
        }

        setRowCount(nRows);

        SKLogger.i(this, "LoadGridDataFromBE singleindex " + skjcontrol.getSingleIndex());
        if (skjcontrol.getSingleIndex() == -1) {
            recyclerAdapter.setGridSelectSingleIndex(-1);
        } else {
            recyclerAdapter.setGridSelectSingleIndex(skjcontrol.getSingleIndex());
        }

        SKLogger.d(this, "LoadGridDataFromBE，controlID：" + controlID + " subCtrl,num=" + skjcontrol.subCtrls.size() + ";nRows=" + nRows + ",ot:" + ot);

        // Subtotal views refresh their values before the columns are processed.
        if(getSubTotalViews()!=null){
            for(int i=0;i<getSubTotalViews().size();i++){
                getSubTotalViews().get(i).loadStaticDataFromBE(false);
            }
        }

        //加载数据
        for (SKJControl subjctrl : skjcontrol.subCtrls) {
            int nType = subjctrl.getType();
            if (nType == 40 || nType == 84) {
                continue;
            }
            int id = subjctrl.getCtrlId();
            if (nType == 39 || nType == 41 || nType == 117) {
                //顶部按钮处理
                if (_cellctrl.enableCMDButton()) {
                    topToolBar.setButtonColumnInfo(subjctrl);
                }
            } else if (controlID == modifyControlID || id == modifyControlID) {
                if (bDataNotify) {
                    // 本控件id等于变化控件ID或Grid的ID
                    SKLogger.i(this, "LoadGrid JniCalculateControlValue id:" + id + ",modifyControlID:" + modifyControlID);
                    GlobalData.getInstance().JniCalculateControlValue(id, -1, false);
                }
            }

        }


        // Showing the list comes before resizing, so resetLayoutParams measures the page bar in
        // its final visibility.
        removeEmptyView();
        resetLayoutParams();

        long endTime = System.currentTimeMillis();
        SKLogger.i(this, "LoadGridDataFromBE span time " + (endTime - startTime) + "ms");
    }


    @Override
    public void onTableViewDeleteButtonClicked() {
        // Enters delete mode first, so the selection is cleared before the edit tool appears.
        SetSelectOperateStatus(true, 0);
        notifyTableViewEditSelectTool(true);
    }

    @Override
    public void RecycleRes() {
        super.RecycleRes();
        notifyTableViewEditSelectTool(false);
        if (loadMoreListener != null) {
            recyclerView.removeOnScrollListener(loadMoreListener);
        }
        // Runs after the scroll listener is removed, so no paging request can start once storage
        // is cleared.
        SKControl.cleanStorage();
    }

    @Override
    public void DeleteButtonClicked() {

        // With no rows picked, nothing is sent.
        if (arrSelectRowsID.isEmpty()) {
            return;
        }

        SKJControl autoControl = getJControlByType(35);

        // Each picked position marks the matching item of the type-35 sub control as checked and
        // writes it back to SKControl. After that, event 15 is sent with the page the picks came
        // from.
        for (int i = 0; i < arrSelectRowsID.size(); i++) {
            int nIndex = arrSelectRowsID.get(i);

            SKCtrlItem item = autoControl.items.get(nIndex);
            item.setChecked(true);
            SKControl.SetItem(autoControl.getCtrlId(), nIndex, item);
        }

        SKEventParam cellEvent = new SKEventParam();
        cellEvent.setCellBUId(getCellbuID());
        cellEvent.setControlId(getId());
        cellEvent.setPageIndex(this.selectedEditingPage);
        cellEvent.setEvent(15);
        SKBusinessEngine.HandleCellCtrlEvent(cellEvent);
    }


    @Override
    public void notifyGridChangeSelRow(int index) {
        // The adapter highlight is set before the click event goes out, so the row already shows
        // as selected when the engine reacts.
        recyclerAdapter.setGridSelectSingleIndex(index);
        CommonTool.sendGridRowClickedEvent(getId(), index, getCellbuID());
    }

    @Override
    public void notifyGridScrollTop(int index) {
        // Starts a smooth scroll and then redraws every item.
        recyclerView.smoothScrollToPosition(index);
        recyclerAdapter.notifyDataSetChanged();
    }

    private void clearSelectedData() {
        arrSelectRowsID.clear();
        selectedEditingPage = -1;
    }


    /**
     * Set only from LoadGridDataFromBE with at least one row. RemoveAllRows resets it to 0.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public SKJControl getJControl(int ctrlID) {
        // Looks among the grid's own sub controls first and falls back to a lookup by id. Returns
        // null only when the grid snapshot is missing.
        SKJControl skjControl = SKControl.GetSKJControl(getId());
        if (skjControl == null) {
            return null;
        }

        for (SKJControl subjcontrol : skjControl.subCtrls) {
            if (subjcontrol.getCtrlId() == ctrlID) {
                return subjcontrol;
            }
        }
        return SKControl.GetSKJControl(ctrlID);
    }

    @Override
    public void syncJControl() {
        SKControl.SynchSKJControl(getId());
    }

    @Override
    public Collection<CellCtrl> getSubCellCtrls() {
        return listSubCellCtrl;
    }

    // 取特定类型的sub 控件
    public SKJControl getJControlByType(int ctrlType) {
        // Returns the first sub control of the type in the grid snapshot. If none exists, it maps
        // the first matching visible column through getJControl, and returns null when neither
        // search finds one.
        SKJControl skjControl = SKControl.GetSKJControl(getId());

        for (SKJControl subjcontrol : skjControl.subCtrls) {
            if (subjcontrol.getType() == ctrlType) {
                return subjcontrol;
            }
        }

        for (int i = 0; i < listSubCellCtrl.size(); i++) {
            CellCtrl cellCtrl_i = listSubCellCtrl.get(i);
            if (cellCtrl_i.getoCellTag().getnCtrlType() == ctrlType) {
                return getJControl(cellCtrl_i.GetID());
            }
        }

        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (recyclerAdapter == null) {
            return;
        }
        // The adapter relayouts only when the width changes, so height-only changes don't trigger
        // it.
        if (w != oldw) {// 必须保证宽度变化
            recyclerAdapter.onSizeChanged(w, h, oldw, oldh, listSubCellCtrl);
        }
    }

    @Override
    public boolean hasEditStatus() {
        return _cellctrl.enableCMDButton();
    }

    @Override
    public boolean isEditeStatus() {
        return isEditeStatus;
    }

    @Override
    public boolean onClickAtPosition(int position) {


        // Outside free style, every tap first reports the row's values to the custom combo
        // listeners, even when the grid is disabled or in delete mode.
        if (!isFreeGridStyle()) {
            OnBindItemClick(position);
        }

        if (_cellctrl.isEnable()) {
            if (isEditeStatus()) {
                int positionPage = recyclerAdapter.getPositionPageIndex(position);
                // Boxed Integer, so remove works by value and does not treat the position as an
                // index.
                Integer rowID = position;
                // A second tap on a picked row unpicks it. Unpicking the last row frees the page
                // lock.
                if (isSelectedPosition(position)) {
                    arrSelectRowsID.remove(rowID);
                    if (arrSelectRowsID.isEmpty()) {
                        selectedEditingPage = -1;
                    }
                    return true;
                }

                // The first pick locks the page. Picks from another page show a toast and return
                // false, so all deletes in one submit share a page.
                if (selectedEditingPage == -1 || selectedEditingPage == positionPage) {
                    selectedEditingPage = positionPage;
                    arrSelectRowsID.add(rowID);
                    return true;
                } else {
                    SKUIUtil.showCustomToast(getContext(), R.string.delete_in_same_color);
                }
            } else if (!isLoadingMoreData) {
                recyclerAdapter.setGridSelectSingleIndex(position);

                if (this.isFreeGridStyle()) {
                    this.isReadOnlyGrid();
                }
                CommonTool.sendGridRowClickedEvent(getId(), position, getCellbuID());
            }
        }
        // True is returned only when the delete selection changed.
        return false;
    }


    @Override
    public boolean isSelectedPosition(int position) {
        Integer rowID = position;
        return arrSelectRowsID.contains(rowID);
    }

    @Override
    public boolean isFreeGridStyle() {
        return isListStyle;
    }

    @Override
    public float getCustomGirdHeight() {
        return _cellctrl.getCustomGirdHeight();
    }

    @Override
    public boolean isNumber() {
        return _cellctrl.isnNumber();
    }

    // 重新计算表格的布局
    private void resetLayoutParams() {

        // The height offered to the adapter is maxHeight minus the toolbar and page bar heights.
        // With maxHeight 600, a toolbar of 50 and a bar of 40, the adapter gets 510; if it asks
        // for 300, the total of 390 is raised to 600.
        int listTitleHeight = topToolBar.getPerfectHeight();
        int listPageHeight = 0;
        if (_cellctrl.isGridMutilPage()) {
            listPageHeight = pageToolBar.getHeight();
        } else if (_cellctrl.isGridShowTotalItems()) {
            listPageHeight = pageTextView.getHeight();
        }
        int listViewHeight = recyclerAdapter.getPerfectHeight(maxHeight - listPageHeight - listTitleHeight);
        int totalHeight = listViewHeight + listTitleHeight + listPageHeight;
        ViewGroup.LayoutParams selfLayoutParams = this.getLayoutParams();
        SKLogger.d(this, "resetLayoutParams: totalHeight=" + totalHeight + "; listViewHeight:" + listViewHeight + ",listPageHeight:" + listPageHeight + "; listTitleHeight= " + listTitleHeight + ",maxHeight:" + maxHeight + ",selfLayoutParams.height:" + selfLayoutParams.height);

        if (totalHeight < maxHeight) {
            totalHeight = maxHeight;
        }
        // Layout params are reassigned only on a real change, which avoids a new layout pass each
        // time.
        if (selfLayoutParams.height != totalHeight) {
            SKLogger.i(this, "resetLayoutParams: listViewHeight=" + listViewHeight + "; maxHeight:" + maxHeight + ",listPageHeight:" + listPageHeight + "; totalHeight= " + totalHeight);
            selfLayoutParams.height = totalHeight;
            this.setLayoutParams(selfLayoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only changed layouts inside an AbsoluteLayout post message 1999 with the new bounds to
        // the height handler.
        if (changed) {
            ViewParent parentLayout = getParent();
            if (parentLayout instanceof AbsoluteLayout) {
                handler.setSkview(this);
                Message msg = handler.obtainMessage(1999, 0, 0, new Rect(l, t, r, b));
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void convertCellCtrlRect(CellCtrl cellCtrl) {
        super.convertCellCtrlRect(cellCtrl);
        // With extend bit 8 set, the limit is the window space below the rect top, or the whole
        // window if the top is at or below the window height. With a window of 1000 and a top of
        // 300, the limit is 700 and taller rects are clamped to it.
        if ((cellCtrl.getExtend() & 8) == 8) {
            maxHeight = cellCtrl.GetRect().y < GlobalData.getInstance().getCurWindowHeight() ? GlobalData.getInstance().getCurWindowHeight() - cellCtrl.GetRect().y : GlobalData.getInstance().getCurWindowHeight();
            if (cellCtrl.GetRect().height > maxHeight) {
                cellCtrl.GetRect().height = maxHeight;
            }
        } else {
            maxHeight = cellCtrl.GetRect().height;
        }
    }

    @Override
    public void onCheckedChanged(SKCheckBox skCheckBox, boolean isChecked) {
        // The item is found by the checkbox's id and row. The box is updated only when the item
        // exists, so the view never differs from the data.
        SKJControl skjControl = getJControl(skCheckBox.getId());
        if (skjControl == null) {
            return;
        }

        SKCtrlItem item = skjControl.getItemAtRow(skCheckBox.getRowIndex());
        if (item != null) {
            item.setChecked(isChecked);
            skCheckBox.setChecked(isChecked);
        }
    }

    @Override
    public void startLoading() {
        loading = true;
    }

    @Override
    public void stopLoading() {
        // If loadMoreData moved the engine's selected row, the highlight is copied from a fresh
        // snapshot. The flag is cleared on every path.
        if (loading && recyclerAdapter != null) {
            //结束加载更多后，不需要重新计算高度，需要重新设置选择对象。
            int oldselectindex = recyclerAdapter.getGridSelectSingleIndex();
            SKJControl skjcontrol = SKControl.SynchSKJControl(getId());
            if (skjcontrol != null && oldselectindex != skjcontrol.getSingleIndex()) {
                SKLogger.e(this, "skjcontrol ID:" + skjcontrol.getCtrlId() + ", index:" + skjcontrol.getSingleIndex());
                recyclerAdapter.setGridSelectSingleIndex(skjcontrol.getSingleIndex());
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        loading = false;
    }

    @Override
    public boolean isReadOnlyGrid() {
        // Grid style 1 is treated as read-only. That blocks the edit action in the search popup
        // and the dropdown.
        return _cellctrl.getGridStyle() == 1;
    }

    @Override
    public void setSubTotalViews(List<SKTextView> subTotalViews) {
        this.subTotalViews=subTotalViews;
    }

    @Override
    public List<SKTextView> getSubTotalViews() {
        return subTotalViews;
    }

    @Override
    public int getTextSize() {
        return _cellctrl.getTextSize();
    }

    public void addIntelligenceView(int nWidth) {
        table_intelligence_search_box = (EditText) findViewById(R.id.table_intelligence_search_box);
        table_intelligence_search_area = (LinearLayout) findViewById(R.id.table_intelligence_search_area);
        ll_table_intelligence_dropdown = (LinearLayout) findViewById(R.id.ll_table_intelligence_dropdown);
        table_intelligence_clearall = (ImageView) findViewById(R.id.table_intelligence_clearall);
        table_intelligence_clearall.setVisibility(GONE);

        String strPlaceHolder = "";
        // Aliases are joined with '/' to form the search hint, so aliases A, B and C give "A/B/C".
        for (int i = 0; i < m_listIntelligence.size(); i++) {
            if (i != m_listIntelligence.size() - 1) {
                strPlaceHolder += m_listIntelligence.get(i).getStrAliasName() + "/";
            } else {
                strPlaceHolder += m_listIntelligence.get(i).getStrAliasName();
            }
        }

        SKLogger.i(SKTableView.class, "strPlaceHolder is " + strPlaceHolder);

        // Integer sizing: with a width of 400, the search area is 360 wide and the box is 280.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nWidth * 9 / 10, LinearLayout.LayoutParams.MATCH_PARENT);

        table_intelligence_search_area.setLayoutParams(params);
        table_intelligence_search_box.setWidth(nWidth * 7 / 10);

        table_intelligence_search_box.setHint(strPlaceHolder);

        table_intelligence_search_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action runs the query. Every editor action is consumed, because
                // true is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonTool.hideSoftInputFromWindow(getContext(), false, null);
                    table_intelligence_search_box.clearFocus();
                    IntelligenceSearch();
                }
                return true;
            }
        });
        table_intelligence_search_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                SKLogger.i(SKTableView.class, "onFoucusChange focus is " + hasFocus);

                // The clear button shows only while the box has focus.
                table_intelligence_clearall.setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });

        final String finalStrPlaceHolder = strPlaceHolder;
        table_intelligence_clearall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonTool.hideSoftInputFromWindow(getContext(), false, null);
                // Clearing the text starts no new query; it only restores the hint.
                table_intelligence_search_box.setText("");
                table_intelligence_search_box.setHint(finalStrPlaceHolder);
            }
        });

        initPopup();
        initDropdown();
    }

    private boolean shouldShowEditOption() {
        return isFreeGridStyle() && !isReadOnlyGrid();
    }

    private void initDropdown() {
        ll_table_intelligence_dropdown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonTool.hideSoftInputFromWindow(getContext(), false, null);
                table_intelligence_search_box.clearFocus();
                // Editable free grids get the popup, and other grids open advanced search
                // directly. Free grids without advanced query hide the dropdown.
                if (shouldShowEditOption()) {
                    intelligence_popup.show(view);
                } else {
                    AdvancedSearch();
                }
            }
        });

        if (isFreeGridStyle() && !bAdvancedQuery) {
            ll_table_intelligence_dropdown.setVisibility(View.GONE);
        }
    }

    private void IntelligenceSearch() {
        String strKeyWord = table_intelligence_search_box.getText().toString();

        // An empty keyword sends nothing. Event 65 is sent only when the engine built the query
        // condition.
        if (!"".equals(strKeyWord)) {
            boolean result = SKControl.BuildQueryCondition(getId(), strKeyWord, 65);
            if (result) {
                SKBusinessEngine.HandleCellCtrlEvent(getCellbuID(), getId(), 65);
            }

        }
        table_intelligence_search_box.clearFocus();
    }

    private void AdvancedSearch() {
        Intent intent = new Intent(context, SKGridAdvancedQueryPop.class);

        // The query items from initWithCellCtrl go to the advanced query screen with the grid and
        // cell ids, so that screen can address this grid.
        intent.putExtra("itemList", m_listSKGridAdvancedQueryItem);
        intent.putExtra("ctrlID", getId());
        intent.putExtra("cellbuID", getCellbuID());
        context.startActivity(intent);
    }

    //展示列表使用checkbox
    private void ShowCheckBox() {
        getRecyclerAdapter().setbAUTO_CHECKBOX_SHOW(true);
        getRecyclerAdapter().notifyDataSetChanged();
    }

    private void initPopup() {
        intelligence_popup = new NavigateButtonPopup(this.getContext(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        String SeniorCommand[] = {this.getContext().getString(R.string.senior_command_edit), this.getContext().getString(R.string.senior_command_advanced)};
        int SeniorCommandIdentify[] = {1006, 1007};
        // From Lollipop on, actions get icons, and the edit action (1006) is added only for
        // editable free grids. Older versions add both actions without icons.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Drawable SeniorCommandDrawable[] = {this.getContext().getDrawable(R.drawable.intelligence_edit), this.getContext().getDrawable(R.drawable.intelligence_search)};

            for (int i = 0; i < SeniorCommand.length; i++) {
                if (SeniorCommandIdentify[i] == 1006) {
                    if (isFreeGridStyle() && !isReadOnlyGrid()) {
                        intelligence_popup.addAction(new NavigateButtonActionItem(this.getContext(), SeniorCommand[i], SeniorCommandDrawable[i], SeniorCommandIdentify[i], null, ""));
                    }
                } else {
                    intelligence_popup.addAction(new NavigateButtonActionItem(this.getContext(), SeniorCommand[i], SeniorCommandDrawable[i], SeniorCommandIdentify[i], null, ""));
                }
            }
        }else {
            for (int i = 0; i < SeniorCommand.length; i++) {
                intelligence_popup.addAction(new NavigateButtonActionItem(this.getContext(), SeniorCommand[i], null, SeniorCommandIdentify[i], null, ""));
            }
        }

        intelligence_popup.setItemOnClickListener(new NavigateButtonPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(NavigateButtonActionItem item, int position) {
                switch (item.mCtrlID) {
                    case 1006: {
                        boolean freeGridStyle = isFreeGridStyle();
                        boolean readOnlyGrid = isReadOnlyGrid();
                        SKLogger.i(SKTableView.class, "isFreeGridStyle is " + freeGridStyle + ",isReadOnlyGrid is " + readOnlyGrid);

                        // Checks the same condition again, so the edit action only shows
                        // checkboxes on an editable free grid.
                        if (shouldShowEditOption()) {
                            ShowCheckBox();
                        }
                        break;
                    }
                    case 1007: {
                        AdvancedSearch();
                        break;
                    }
                    // These action ids are accepted but do nothing.
                    case 1000:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    default: {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Each of these delegates to the adapter and then redraws every row.
     */
    public void HideOrEnableGridSubCtrl(int subctrlId, boolean isHide) {
        getRecyclerAdapter().HideOrEnableSubCtrl(subctrlId, isHide);
        getRecyclerAdapter().notifyDataSetChanged();
    }

    public void DisableSubCtrl(int subctrlId) {
        getRecyclerAdapter().DisableSubCtrl(subctrlId);
        getRecyclerAdapter().notifyDataSetChanged();
    }

    public void HandleNotiMsg(int subctrlId, int nCount, String text) {
        getRecyclerAdapter().HandleNotiMsg(subctrlId, nCount, text);
        getRecyclerAdapter().notifyDataSetChanged();
    }

    private void OnBindItemClick(int bindpos) {
        SKLogger.i(SKTableView.class, "bindpos is " + bindpos);
        // Maps each visible column id to its formatted text at the clicked row. Columns that have
        // no snapshot or no item at that row are left out.
        HashMap<Integer, String> m_map_bindctrl = new HashMap<Integer, String>();
        Collection<CellCtrl> subCellCtrls = getSubCellCtrls();
        for (CellCtrl subCellCtrl : subCellCtrls) {
            SKJControl skjControl = SKControl.SynchSKJControl(subCellCtrl.GetID());
            if (skjControl == null) {
                continue;
            }
            SKCtrlItem item = skjControl.getItemAtRow(bindpos);
            if (item == null) {
                continue;
            }

            String text = item.getFormatText();
            m_map_bindctrl.put(subCellCtrl.GetID(), text);
            SKLogger.i(SKTableView.class, "id is " + subCellCtrl.GetID() + " val is " + text);
        }
        // Both listeners run only when a global combo listener is set: the global one gets the
        // values, then this cell's listener is told to bind.
        if (GlobalData.getInstance().custom_combo_listener != null) {
            GlobalData.getInstance().custom_combo_listener.OnCtrlTextSelect(m_map_bindctrl);
            if (comboListener != null) {
                comboListener.OnCustomComboBind();
            }
        }
    }


}

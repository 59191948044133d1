/*
 * Shows a timeline list: a RecyclerView whose rows come from TimeAxisRecyclerAdapter and whose
 * axis, dots and dates come from DividerItemDecoration, both handed the same mListItem.
 * initWithCellCtrl reads colors and text heights from the cell control and builds both.
 * LoadTimeAxisDataFromBE later refills that same list from the business engine's sub-controls and
 * tells the adapter to refresh.
 */
package com.sk.ui.views.timeAxis;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.businessengine.SKControl;
import com.businessengine.data.SKJControl;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.ui.views.SKCellView;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class SKTimeAxis extends SKCellView {

  private ArrayList<HashMap<String, Object>> mListItem;
  private RecyclerView                       mRecyclerView;
  private TimeAxisRecyclerAdapter            mAdapter;

  public SKTimeAxis(Context context,CellCtrl cellCtrl) {
    super(context);
    // initWithCellCtrl uses mRecyclerView, so init must already have run when this is called.
    initWithCellCtrl(cellCtrl);

    this.nStyle = cellCtrl.getStyle();
    this.nCtrlFrameClr = cellCtrl.getCtrlFrameClr();
  }

  @Override
  protected void init(Context context) {
    super.init(context);
    LayoutInflater.from(context).inflate(R.layout.sk_time_axis, this, true);
    mRecyclerView = (RecyclerView) findViewById(R.id.recycler_time_axis);
  }

  @Override
  public void initWithCellCtrl(CellCtrl clCtrl) {
    super.initWithCellCtrl(clCtrl);
    // A new list is made before the decoration and the adapter are built, so both receive this
    // instance; the load method refills it in place rather than replacing it.
    mListItem = new ArrayList<>();
    int   clrBk     = _cellctrl.getClrBK();
    int   clrAxisFill     = _cellctrl.getClrAxisFill();
    int   clrPointFill     = _cellctrl.getClrPointFill();
    int   clrDateTime     = _cellctrl.getClrDateTime();
    int   clrTitle     = _cellctrl.getClrTitle();
    int   clrDetails     = _cellctrl.getClrDetails();
    float nDateTimeHeight     = _cellctrl.getDateTimeHeight();
    float nTitleHeight     = _cellctrl.getTitleHeight();
    float nDetailsHeight     = _cellctrl.getDetailsHeight();

    Log.e("SKTimeAxis","clrBk:"+clrBk+", clrAxisFill:"+clrAxisFill+", clrPointFill:"+clrPointFill+", clrDateTime:"+clrDateTime +
        ", clrTitle:"+clrTitle+", clrDetails:"+clrDetails +
      ", nDateTimeHeight:"+nDateTimeHeight+", nTitleHeight:"+nTitleHeight +", nDetailsHeight:"+nDetailsHeight);
    //背景
    setBackgroundColor(clrBk);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    mRecyclerView.setLayoutManager(layoutManager);
    //设置RecyclerView的性能优化,设置为true,避免RecyclerView的内部大小发生变化影响RecyclerView的内容布局
    mRecyclerView.setHasFixedSize(true);
    //设置样式
    mRecyclerView.addItemDecoration(new DividerItemDecoration(context, mListItem, clrAxisFill,clrPointFill,clrDateTime, Math.abs(nDateTimeHeight)));
    // Heights go through Math.abs, so a stored -14 becomes 14. The date-time height sizes the
    // decoration text, and the title and details heights size the adapter text.
    mAdapter = new TimeAxisRecyclerAdapter(context, mListItem, clrTitle, clrDetails, Math.abs(nTitleHeight), Math.abs(nDetailsHeight));
    mRecyclerView.setAdapter(mAdapter);

  }

  /**
   * Each row joins the i-th item of five sub-controls found by type code, paired by the map keys
   * below: 133 for ID, 134 date-time, 135 title, 136 details and 137 status.
   */
  public void LoadTimeAxisDataFromBE(boolean bDataNotify) {

    //根据当前这个时间轴的_id获取到整个SKJControl对象skjc模型,然后拿到我们需要的子控件
    SKJControl skjcontrol = SKControl.SynchSKJControl(getId());
    if (skjcontrol == null) { // 获取值为NULL判定
      SKLogger.e(this, "LoadTimeAxisDataFromBE Can't find skjcontrol id: " + getId());
      return;
    }
    SKJControl skjSubIDCtrl = skjcontrol.getSubCtrlByType(133);
    SKJControl skjSubTitleCtrl = skjcontrol.getSubCtrlByType(135);
    SKJControl skjSubDetailsCtrl = skjcontrol.getSubCtrlByType(136);
    SKJControl skjSubDateTimeCtrl = skjcontrol.getSubCtrlByType(134);
    SKJControl skjSubStatusCtrl = skjcontrol.getSubCtrlByType(137);

    //判空
    if ((skjSubIDCtrl == null) || (skjSubTitleCtrl == null) || (skjSubDetailsCtrl == null) || (skjSubDateTimeCtrl == null) || (skjSubStatusCtrl == null)) {
      // This toast shows whatever bDataNotify is; only the no-data toast below depends on it.
      Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
      return;
    }

    //如果总数>0说明查询到有数据
    if (skjSubIDCtrl.items.size() <= 0) {
      if (bDataNotify) {
        Toast.makeText(context, "未查询到数据", Toast.LENGTH_SHORT).show();
      }
      return;
    }
    mListItem.clear();
    // The ID sub-control sets the row count. A row whose other sub-controls are shorter or hold
    // null throws and is skipped by the catches, while later rows still load, so the list can end
    // up shorter than the ID count.
    for (int i = 0; i < skjSubIDCtrl.items.size(); i++) {
      try {
        HashMap<String, Object> map = new HashMap<>();

        map.put("ItemID", skjSubIDCtrl.items.get(i).getFormatText());
        map.put("ItemTitle", skjSubTitleCtrl.items.get(i).getFormatText());
        map.put("ItemContent", skjSubDetailsCtrl.items.get(i).getFormatText());
        // The decoration draws a filled dot only when this text is exactly "1".
        map.put("ItemStatus", skjSubStatusCtrl.items.get(i).getFormatText());
        // This must be in the form yyyy-MM-dd HH:mm:ss for the decoration to draw the row's date
        // and time.
        map.put("ItemDate", skjSubDateTimeCtrl.items.get(i).getFormatText());

        mListItem.add(map);
      } catch (NullPointerException npe) {
        npe.printStackTrace();
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }

    //数据已经改变，请刷新数据
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }
}

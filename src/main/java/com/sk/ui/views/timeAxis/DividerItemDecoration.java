/*
 * Draws a timeline in a left gutter beside each RecyclerView row: a dot per row, line segments
 * joining the dots, and the row's time and date as text left of the dot. getItemOffsets reserves
 * the gutter, and onDraw paints under the visible rows, finding each row's map by adapter
 * position. ItemStatus picks a filled or hollow dot and ItemDate supplies the text, so each map
 * needs both keys as strings.
 */
package com.sk.ui.views.timeAxis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.sk.util.DensityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private Context                         mContext;
  private Paint                           mLinePaint;
  private Paint                           mCirclePaint;
  private TextPaint                       mTimeTextPaint;
  private TextPaint                       mDateTextPaint;
  private int                             leftInterval;// 左边距离
  private int                             topInterval; // 顶部距离
  private int                             circleRadius;// 圆点半径
  private Bitmap                          mIcon;
  private ArrayList<HashMap<String, Object>> mListData = new ArrayList<>();

  /**
   * listData is kept by reference, so later changes to it show on the next draw. The gutter is six
   * text heights plus 10 px; 24 px text gives 24*6+10 = 154 px.
   */
  public DividerItemDecoration(Context context, ArrayList<HashMap<String, Object>> listData, int nLineColor, int nPointColor, int nTimeColor, float fTextSize) {

    mContext = context;
    mListData = listData;
    mLinePaint = new Paint();
    mLinePaint.setColor(nLineColor);
    // The dot and text paints are anti-aliased. The line paint keeps the default stroke width of
    // 0, which draws one-pixel lines.
    mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mCirclePaint.setColor(nPointColor);

    mTimeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    mTimeTextPaint.setColor(nTimeColor);
    mTimeTextPaint.setTextSize(DensityUtil.sp2px(context, fTextSize));

    mDateTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Only the time text uses nTimeColor; the date is always light gray, at the same size.
    mDateTextPaint.setColor(Color.LTGRAY);
    mDateTextPaint.setTextSize(DensityUtil.sp2px(context, fTextSize));

    //左侧留给日期时间文字的宽度
    leftInterval = DensityUtil.sp2px(context, fTextSize) * 6 + 10;
    // 普通item的顶部间隔
    topInterval = 0;
    circleRadius = 10;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Only the left gutter is reserved; topInterval is 0, so rows touch vertically.
    super.getItemOffsets(outRect, view, parent, state);
    // item四条边的偏移量 left, top, right, bottom
    outRect.set(leftInterval, topInterval, 0, 0);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      // index must be a valid position in mListData, because the lookups below do not check it.
      int index = parent.getChildAdapterPosition(child);

      // 画时间轴 ~~~每一个item的左边
      // 点的x坐标
      float centerx = child.getLeft() - 20;
      // 点的Y坐标
      float centery = child.getTop() - topInterval + (topInterval + child.getHeight()) / 2;

      //根据状态画时间轴上面的小圆点
      String strStatus   = (String) mListData.get(index).get("ItemStatus");
      // The dot sits 20 px left of the row and, with topInterval 0, at the row's vertical middle:
      // a row at top 100 with height 80 gives y 140. Only the exact string "1" gives a filled dot,
      // and a missing ItemStatus throws here.
      if (strStatus.equals("1")) {
        mCirclePaint.setStyle(Paint.Style.FILL);
      } else {
        // The paint is shared by all rows, so its style is set again for each one. The 5 px stroke
        // width stays set after a hollow dot, but fill ignores it.
        mCirclePaint.setStyle(Paint.Style.STROKE);//设置空心
        mCirclePaint.setStrokeWidth(5); //设置圆环的宽度
      }
      c.drawCircle(centerx, centery, circleRadius, mCirclePaint);

      // The upper segment runs from the row top to the dot top and is skipped for position 0. With
      // no top gap, it meets the previous row's lower segment at their shared edge.
      float upLine_up_x    = centerx;
      float upLine_up_y    = child.getTop() - topInterval;
      float upLine_bottom_x = upLine_up_x;
      float upLine_bottom_y = centery - circleRadius;
      // 第一组数据不绘制上方直线
      if (index != 0) {
        c.drawLine(upLine_up_x, upLine_up_y, upLine_bottom_x, upLine_bottom_y, mLinePaint);
      }

      // The lower segment runs from the dot bottom to the row bottom and is skipped for the last
      // entry in the list.
      float bottom_up_x = centerx;
      float bottom_up_y = centery + circleRadius;
      float bottomLine_bottom_x = centerx;
      float bottomLine_bottom_y = child.getBottom();
      // 不是最后一组的话绘制底部直线
      if (index != mListData.size() - 1) {
        c.drawLine(bottom_up_x, bottom_up_y, bottomLine_bottom_x, bottomLine_bottom_y, mLinePaint);
      }

      String text = (String) mListData.get(index).get("ItemDate");
      // ItemDate must parse with this pattern. Otherwise ParseException is caught below, and the
      // row gets its dot and lines but no text.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
        Date     time1   = formatter.parse(text);
        SimpleDateFormat ymd  = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hms  = new SimpleDateFormat("HH:mm:ss");
        String           date = ymd.format(time1);//年月日
        String           time = hms.format(time1);//时分秒

        // Both texts end 40 px left of the row, which is 20 px left of the dot center, so they are
        // right-aligned. For example, a row at left 154 with a 60 px wide time puts the time at x
        // 54, ending at 114. The time baseline is 5 px below the dot center, and the date baseline
        // is one date-text height below centery plus 10.
        int     topInterval2 = 10;
        //日期
        Rect mBounds = new Rect();
        //利用画笔获取文本宽高
        mDateTextPaint.getTextBounds(date, 0, date.length(), mBounds);
        int textWidth  = mBounds.width();
        int textHeight = mBounds.height();

        //时间
        Rect mBounds2 = new Rect();
        //利用画笔获取文本宽高
        mTimeTextPaint.getTextBounds(time, 0, time.length(), mBounds2);
        int textWidth2  = mBounds2.width();// 时间的宽
        int textHeight2 = mBounds2.height();// 时间的高

        c.drawText(time, child.getLeft() - textWidth2 - 20 - 20, centery + topInterval2 - 5, mTimeTextPaint); //时间
        c.drawText(date, child.getLeft() - textWidth - 20 - 20, centery + topInterval2 + textHeight, mDateTextPaint); //日期
      } catch (ParseException e) {
        e.printStackTrace();
      }

    }

  }
}

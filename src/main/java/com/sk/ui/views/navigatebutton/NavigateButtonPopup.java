/*
 * Shows a drop-down list of NavigateButtonActionItem entries in a NavigatePopup and reports taps
 * through OnItemOnClickListener. Callers build the list with addAction and cleanAction, and both
 * mark it dirty. show() rebuilds the adapter only when the list is dirty, then anchors the window
 * below a view. EnableAction changes flags in place without marking the list dirty: the click
 * handler reads the flag at each tap, and the adapter reads it whenever it builds a row.
 */
package com.sk.ui.views.navigatebutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.businessengine.data.GlobalData;
import com.sk.cfw.chenksoft.R;
import com.sk.ui.views.phone.popup.NavigatePopup;
import com.sk.util.SKPictureUtil;

import java.util.ArrayList;

public class NavigateButtonPopup extends PopupWindow {
    protected final int LIST_PADDING = 0;

    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
  private ArrayList<NavigateButtonActionItem> mActionItems = new ArrayList<NavigateButtonActionItem>();

  private boolean      mIsDirty;
  private int          popupGravity = 0;
  private int          nMaxLength   = 0;
  private int          windowWidth  = 0;
  private NavigatePopup mListView;

  private OnItemOnClickListener mItemOnClickListener;
  private Context   mContext;
  private int       mScreenWidth;

  /**
   * width and height size the window, and width is also kept in windowWidth. The transparent
   * background with outside touch enabled lets a tap outside the window dismiss it.
   */
  public NavigateButtonPopup(Context context, int width, int height) {
    mContext = context;
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);

    this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    mScreenWidth = GlobalData.getInstance().getScreenWidth();

    this.setWidth(width);
    this.setHeight(height);
    windowWidth = width;

    // The content view must be set before initUI, which looks for the list inside it.
    this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.navigate_popup_listview, null));

    initUI();
  }

  @SuppressLint("WrongViewCast")
  private void initUI() {
    mListView = (NavigatePopup) getContentView().findViewById(R.id.title_list);

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // The listener is optional and hears only enabled items. The popup dismisses after any tap
        // either way, and index maps straight into mActionItems because the adapter serves that
        // list in order.
        if (mItemOnClickListener != null && mActionItems.get(index).mIsEnable) {
          mItemOnClickListener.onItemClick(mActionItems.get(index), index);
        }

        dismiss();
      }
    });
  }

  /**
   * Stores the anchor's screen position and rebuilds rows if items changed since the last build.
   * It then drops the window from the anchor's bottom-left corner, shifted 20 px left and 20 px
   * down.
   */
  public void show(View view) {
    view.getLocationOnScreen(mLocation);

    mRect.set(mLocation[0], mLocation[1], windowWidth, mLocation[1] + view.getHeight() + 5);

    // mIsDirty starts false, so a show() before any addAction leaves the list with no adapter.
    if (mIsDirty) {
      populateActions();
    }
    this.showAsDropDown(view, -20, 20);
  }

  /**
   * Resets the dirty flag and installs a new adapter over mActionItems; the adapter reads the list
   * live, by position, rather than from a snapshot.
   */
  private void populateActions() {
    mIsDirty = false;

    mListView.setAdapter(new BaseAdapter() {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_text_popuo_window, null);
        LinearLayout ll_pop_Window   = view.findViewById(R.id.ll_popup_window);
        TextView     textView        = view.findViewById(R.id.tv_popup_window);
        ImageView    imageview       = view.findViewById(R.id.iv_popup_window);
        NavigateButtonActionItem actionItem      = mActionItems.get(position);
        // Disabled rows get gray, disabled text. The click handler in initUI ignores them on its
        // own, so both places read mIsEnable.
        if (actionItem.mIsEnable) {
          textView.setTextColor(mContext.getResources().getColor(android.R.color.black));
        } else {
          textView.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
          textView.setEnabled(false);
        }
        textView.setText(actionItem.mTitle);
        textView.setPadding(10, 10, 0, 10);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Icon rules: with no bitmap, drawable or icon name the icon is removed. Otherwise, if
        // neither bitmap nor drawable is set, the name is tried. In every other case the bitmap
        // is shown, or else mDrawable.
        if (actionItem.mSvgBitmap == null && actionItem.mImageIcon_MD5 == null && actionItem.mDrawable == null) {  //判断是否存在字符串和图片在这里判断
          ll_pop_Window.removeView(imageview);
        } else if (actionItem.mSvgBitmap == null && actionItem.mDrawable == null) {
          // An empty name removes the icon. The extension is everything after the first dot; with
          // no dot, indexOf returns -1 and the whole name is taken. So "home.svg" gives "svg",
          // while "home" gives "home" and the icon is removed.
          if (actionItem.mImageIcon_MD5.length() > 0) {
            int tempPos = actionItem.mImageIcon_MD5.indexOf(".");
            String imageExt = actionItem.mImageIcon_MD5.substring(tempPos + 1);
            // Only svg names are drawn, through SKPictureUtil; a null bitmap or any other
            // extension removes the icon.
            if (imageExt.equals("svg")) {
              Bitmap pImage = SKPictureUtil.getBitmapForSvgName(actionItem.mImageIcon_MD5);
              if (pImage != null) {
                imageview.setImageBitmap(pImage);
              } else {
                ll_pop_Window.removeView(imageview);
              }
            } else {
              ll_pop_Window.removeView(imageview);
            }
          } else {
            ll_pop_Window.removeView(imageview);
          }
        } else if (actionItem.mSvgBitmap != null) {
          imageview.setImageBitmap(actionItem.mSvgBitmap);
        } else {
          imageview.setImageDrawable(actionItem.mDrawable);
        }
        ll_pop_Window.setGravity(Gravity.CENTER);
        return ll_pop_Window;

      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public Object getItem(int position) {
        return mActionItems.get(position);
      }

      @Override
      public int getCount() {

        return mActionItems.size();
      }
    });
  }

  /**
   * Null is ignored. Anything else is appended, duplicates included, and marks the list dirty so
   * the next show() rebuilds the rows.
   */
  public void addAction(NavigateButtonActionItem action) {
    if (action != null) {
      mActionItems.add(action);
      mIsDirty = true;
    }
  }

  /**
   * Sets the flag on every item whose mCtrlID equals nID, so items sharing an ID all change; an ID
   * with no match changes nothing.
   */
  public void EnableAction(int nID, Boolean bEnable) {
    for (int i = 0; i < mActionItems.size(); i++) {
      NavigateButtonActionItem ac = mActionItems.get(i);
      if (ac == null) {
        continue;
      }
      if (ac.mCtrlID == nID) {
        ac.mIsEnable = bEnable;
      }
    }
  }

  /**
   * Clearing an empty list does nothing and leaves the dirty flag as it was.
   */
  public void cleanAction() {
    if (!mActionItems.isEmpty()) {
      mActionItems.clear();
      mIsDirty = true;
    }
  }

  /**
   * Out-of-range positions, negative ones included, give null instead of throwing.
   */
  public NavigateButtonActionItem getAction(int position) {
    if (position < 0 || position >= mActionItems.size()) {
      return null;
    } else {
      return mActionItems.get(position);
    }
  }

  /**
   * Replaces any earlier listener; null turns tap reporting off, and taps still dismiss the popup.
   */
  public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
    this.mItemOnClickListener = onItemOnClickListener;
  }

  /**
   * Called with the tapped item and its list position, only for enabled items, just before the
   * popup dismisses.
   */
  public interface OnItemOnClickListener {
    public void onItemClick(NavigateButtonActionItem item, int position);
  }
}

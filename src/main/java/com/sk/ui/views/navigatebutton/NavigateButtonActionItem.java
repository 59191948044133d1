package com.sk.ui.views.navigatebutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One action of a NavigateButtonPopup: its title, icon (drawable, svg bitmap or stored svg icon name)
 * and the control id it stands for.
 */
public class NavigateButtonActionItem {
	public String mTitle;
	public Drawable mDrawable;
	public int mCtrlID;
	public Bitmap mSvgBitmap;
	public String mImageIcon_MD5;
	public boolean mIsEnable = true;

	public NavigateButtonActionItem(Context context, String title, Drawable drawable, int ctrlId, Bitmap svgBitmap, String iconMd5) {
		mTitle = title;
		mDrawable = drawable;
		mCtrlID = ctrlId;
		mSvgBitmap = svgBitmap;
		mImageIcon_MD5 = iconMd5;
	}
}

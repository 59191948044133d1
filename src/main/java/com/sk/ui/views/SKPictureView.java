/*
 * Shows a picture file in an ImageView that fills the cell. The path comes either from the engine
 * as the control's text (loadPictureFromBE) or from a caller (onPictureChoiced); both paths end in
 * showPicture, which decodes the whole file.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.businessengine.SKControl;
import com.sk.common.CellCtrl;
import com.sk.util.SKLogger;

/**
 * Picture control (type 18): shows the picture file whose path is the control's text.
 */
public class SKPictureView extends SKCellView {
	private ImageView imageView;

	public SKPictureView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadPictureFromBE(int ot, boolean bDataNotify) {
		String path = SKControl.GetCtrlText(getId());
		SKLogger.i(this, "loadPictureFromBE ot:" + ot + ",bDataNotify:" + bDataNotify + ",path:" + path);
		showPicture(path);
	}

	/**
	 * A picture chosen for this control (e.g. the scanner's image) is shown.
	 */
	public void onPictureChoiced(String path) {
		// An empty choice keeps the current picture, whereas an empty engine text clears it.
		if (path == null || path.length() == 0)
			return;
		showPicture(path);
	}

	private void showPicture(String path) {
		// An empty path skips decoding. A file that cannot be decoded gives null, which clears the
		// image, so an older picture does not stay on screen.
		Bitmap bitmap = path.length() == 0 ? null : BitmapFactory.decodeFile(path);
		imageView.setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
	}
}

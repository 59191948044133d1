package com.sk.ui.views.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.businessengine.SKBusinessEngine;
import com.sk.common.AlbumProperty;
import com.sk.common.CellCtrl;
import com.sk.sink.pad.ISKAlbumCtrl;
import com.sk.ui.activitys.SKCellActivity;
import com.sk.ui.views.SKCellView;
import com.sk.util.SKPictureAlumb;

/**
 * Album control (types 85 and 125): a row of photos. A photo not yet uploaded (state 0) is
 * dimmed; an uploaded one is shown in full.
 */
public class SKAlbum extends SKCellView implements ISKAlbumCtrl {
	private static final float NOT_UPLOADED_ALPHA = 0.5f;
	private LinearLayout photos;

	public SKAlbum(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		photos = new LinearLayout(context);
		scroll.addView(photos);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void RemoveAllPhotos() {
		photos.removeAllViews();
	}

	/** Photos are made as squares of 80dp. */
	@Override
	public AlbumProperty GetAlbumProperty() {
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		return new AlbumProperty(size, size);
	}

	@Override
	public void AppendPhotos(String path, int state) {
		AlbumProperty property = GetAlbumProperty();
		ImageView photo = new ImageView(getContext());
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photo.setImageBitmap(BitmapFactory.decodeFile(path));
		photo.setContentDescription(path);
		photo.setAlpha(state == 0 ? NOT_UPLOADED_ALPHA : 1f);
		photos.addView(photo, new LinearLayout.LayoutParams(property.getnPicWidth(), property.getnPicHeight()));
	}

	@Override
	public void UpLoadSuccess() {
		for (int i = 0; i < photos.getChildCount(); i++)
			photos.getChildAt(i).setAlpha(1f);
	}

	/** The photo at nItemIndex has been uploaded. */
	public void updateCompleted(int nItemIndex) {
		if (nItemIndex >= 0 && nItemIndex < photos.getChildCount())
			photos.getChildAt(nItemIndex).setAlpha(1f);
	}

	/** Opens the album to choose photos; they come back to the cell screen's onActivityResult. */
	public void selectOperaExce() {
		((SKCellActivity) getContext()).pickingAlbum = this;
		SKPictureAlumb.showAlumb((Activity) getContext());
	}

	/** A chosen photo: shown as not yet uploaded, and handed to the engine. */
	public void AppendChosenPhoto(String path) {
		AppendPhotos(path, 0);
		SKBusinessEngine.AlbumAppendPhotoDeal(getId(), path);
	}

	public void clearUIDatas() {
		RemoveAllPhotos();
	}
}

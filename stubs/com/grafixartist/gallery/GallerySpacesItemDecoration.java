// Replacement for the gallery sample's item decoration: even gaps between RecyclerView items.
package com.grafixartist.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GallerySpacesItemDecoration extends RecyclerView.ItemDecoration {
	private final int hSpace, vSpace;
	private final boolean includeEdge;

	/** Gaps of hSpace across and vSpace down between items: with includeEdge half a gap on each side of an item, else a gap right of and below it. */
	public GallerySpacesItemDecoration(int hSpace, int vSpace, boolean includeEdge) {
		this.hSpace = hSpace;
		this.vSpace = vSpace;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (includeEdge) {
			outRect.set(hSpace / 2, vSpace / 2, hSpace / 2, vSpace / 2);
		} else {
			outRect.set(0, 0, hSpace, vSpace);
		}
	}
}

/*
 * Pages a RecyclerView as it scrolls. Each listener checks every downward scroll: it finds the
 * last visible adapter position from the layout manager, then asks the lister whether that
 * position and the item count call for more data. If so, it asks the lister to load. The linear
 * and staggered listeners differ only in how they find that position, and each casts the manager,
 * so it must be attached to a view whose layout manager has the matching type.
 */
package com.sk.ui.views.grid;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Scroll listeners of the grid: when a drag down shows the last row, the grid loads its next page.
 */
public class SKTableViewListeners {

	/**
	 * The lister picks the threshold; loadMoreData runs on every qualifying scroll event, so
	 * repeat calls can come during one load unless the lister guards them.
	 */
	public interface SKTableViewScrollPageLister {
		boolean draggingToLastVisibleItem(int lastVisibleItem, int totalItemCount);

		void loadMoreData();
	}

	private abstract static class PageListener extends RecyclerView.OnScrollListener {
		private final SKTableViewScrollPageLister lister;

		PageListener(SKTableViewScrollPageLister lister) {
			this.lister = lister;
		}

		abstract int lastVisibleItem(RecyclerView.LayoutManager manager);

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			// Only dy above 0 counts, so scrolls toward the top and layout passes with dy 0 never
			// trigger a load.
			if (dy > 0 && lister.draggingToLastVisibleItem(lastVisibleItem(manager), manager.getItemCount())) {
				lister.loadMoreData();
			}
		}
	}

	public static class SKTableViewLinearListener extends PageListener {
		public SKTableViewLinearListener(SKTableViewScrollPageLister lister) {
			super(lister);
		}

		@Override
		int lastVisibleItem(RecyclerView.LayoutManager manager) {
			// A GridLayoutManager passes this cast too, as it extends LinearLayoutManager.
			return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		}
	}

	public static class SKTableViewStaggeredGridListener extends PageListener {
		public SKTableViewStaggeredGridListener(SKTableViewScrollPageLister lister) {
			super(lister);
		}

		@Override
		int lastVisibleItem(RecyclerView.LayoutManager manager) {
			// The staggered manager gives one position per span, and the largest is the last one
			// shown; -1 stays when no span reports a position.
			int last = -1;
			for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
				last = Math.max(last, position);
			}
			return last;
		}
	}
}

/*
 * Fragment base for paged lists. Every refresh entry point reloads from page index 0, and the
 * inner scroll listener calls onNext as the user nears the end of the list. Subclasses implement
 * refresh(int, boolean) to load a given page and onNext to load the following one. Once the ended
 * flag is set, onNext is no longer triggered.
 */
package com.tcc.android.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TCCFragmentScroll<E> extends TCCFragment<E> {

	@Override
	public void forceRefresh() {
		setIsEnded(false);
		// A forced reload clears ended first so that paging can resume after the list is rebuilt.
		refresh(0, true);
	}

	@Override
	public void refresh() {
		refresh(0, false);
	}

	@Override
	public void refresh(boolean isSwipe) {
		refresh(0, isSwipe);
	}

	public abstract void refresh(int pageIndex, boolean isSwipe);

	public abstract void onNext();

	public class TCCRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

		public int maxItemCount = 0;
		public final int threshold = 5;
		public final LinearLayoutManager layoutManager;
		public int itemCount;
		public int childCount;

		public TCCRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
			super();
			this.layoutManager = layoutManager;
		}
		
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			childCount = recyclerView.getChildCount();
			itemCount = layoutManager.getItemCount();
			int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
			
			if (itemCount > this.maxItemCount) {
				this.maxItemCount = itemCount;
			}
			
			// Example: 40 items, 10 child views and first visible 25 gives 30 <= 30, so loading
			// starts five rows before the end.
			boolean loadMore = (itemCount - childCount) <= (firstVisibleItem + threshold);
			
			// The list stops growing once it holds 500 items. onScrolled fires on every scroll
			// step, so onNext may be called repeatedly before the next page arrives.
			if (loadMore && itemCount < 500) { 
				if (!isEnded()) {
					onNext();
				}
			}
		}

	}

}

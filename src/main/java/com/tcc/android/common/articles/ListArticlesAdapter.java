/*
 * Renders a list of articles mixed with separators, banners and live matches in a RecyclerView.
 * The match count, set from outside, decides whether live items use the full or the light match
 * layout, whether banner holders are padded, and which divider codes appear around matches and
 * banners. getItemViewType, onCreateViewHolder and onBindViewHolder share one class-to-code
 * mapping, with unmatched classes left to the base adapter. titleColor is passed to each article
 * row when it binds.
 */
package com.tcc.android.common.articles;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.items.ArticleItem;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.common.banner.items.BannerDefaultItem;
import com.tcc.android.common.data.SeparatorDefault;
import com.tcc.android.common.data.SeparatorDefaultItem;
import com.tcc.android.common.data.SeparatorMini;
import com.tcc.android.common.data.SeparatorMiniItem;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.items.LiveItem;
import com.tcc.android.common.tccdb.items.PartitaItem;

import java.util.List;

public class ListArticlesAdapter extends TCCRecyclerViewAdapter {
	
	/**
	 * Read when types and holders are created, so set it through setNumMatchs before the list is
	 * rebuilt; holders made earlier keep their layout.
	 */
	public int numMatchs = 0;
	public boolean titleColor = true;

	public ListArticlesAdapter() {
	}

	public ListArticlesAdapter(List<TCCData> data) {
		super (data);
	}
	
	@Override
	public int getItemViewType(int position) {
		TCCData it = getItems().get(position);
		if (it instanceof Article) return 2;
		if (it instanceof SeparatorDefault) return 1;
		if (it instanceof SeparatorMini) return 5;
		// Fewer than 3 matches give the full live row (3), and 3 or more give the light match row
		// (4).
		if (it instanceof Live && (numMatchs < 3)) return 3;
		if (it instanceof Live && (numMatchs >= 3)) return 4;
		return super.getItemViewType(position);
	}
	
	@Override
	public int isDividerVisible(int position) {
		// Rules run in order and later matches overwrite earlier ones; the first row always gets
		// 0.
		int viseble = 0;
		if (position > 0) {
			TCCData it1 = getItem(position-1);
			TCCData it2 = getItem(position);

			// Consecutive articles get 1 on the same day and 2 when the day changes.
			if ((it1 instanceof Article) && (it2 instanceof Article))
				viseble = ((Article) it1).getDay().equals(((Article) it2).getDay())
				? 1 
				: 2;

			// With more than two matches, the boundary between a live block and anything else gets
			// 4.
			if ((it2 instanceof Live) && (!(it1 instanceof Live)) && (numMatchs > 2)) viseble = 4;
			if ((it1 instanceof Live) && (!(it2 instanceof Live)) && (numMatchs > 2)) viseble = 4;

			// A banner next to an article gets 5 when its size string contains 0x250 or 0x100 (for
			// example "300x250"), 1 when native and 4 otherwise; a banner next to anything else
			// gets 4 unless it is native, in which case the earlier value stays.
			if ((it1 instanceof BannerDefault) || (it2 instanceof BannerDefault)) {
				BannerDefault b = (it1 instanceof BannerDefault) ? (BannerDefault) it1 : null;
				b = (it2 instanceof BannerDefault) ? (BannerDefault) it2 : b;
				if ((it1 instanceof Article) && (it2 instanceof BannerDefault)) {
					if ((b != null) && (b.getSize() != null) && (b.getSize().contains("0x250") || b.getSize().contains("0x100")))
						viseble = 5;
					else if ((b != null) && b.isNative())
						viseble = 1;
					else
						viseble = 4;
				} else if ((it2 instanceof Article) && (it1 instanceof BannerDefault)) {
					if ((b != null) && (b.getSize() != null) && (b.getSize().contains("0x250") || b.getSize().contains("0x100")))
						viseble = 5;
					else if ((b != null) && b.isNative())
						viseble = 1;
					else
						viseble = 4;
				} else if (b != null && !b.isNative())
					viseble = 4; 			
			}

			// Runs last and overrides the banner rules: with exactly one match, a banner followed
			// by anything other than an article gets 4.
			if ((it1 instanceof BannerDefault) && (!(it2 instanceof Article)) && (numMatchs == 1)) viseble = 4;
		}
		return viseble;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Live rows are bound by holder class, so a holder created under a different match count
		// still binds with the layout it already has.
		TCCData it = getItems().get(position);
		if (it instanceof Article) ArticleItem.onBindViewHolder((ArticleItem.ArticleItemViewHolder) holder, (Article) it, titleColor);
		else if (it instanceof SeparatorDefault) SeparatorDefaultItem.onBindViewHolder((SeparatorDefaultItem.SeparatorDefaultItemViewHolder) holder, (SeparatorDefault) it);
		else if (it instanceof SeparatorMini) SeparatorMiniItem.onBindViewHolder((SeparatorMiniItem.SeparatorMiniItemViewHolder) holder, (SeparatorMini) it);
		else if ((it instanceof Live) && (holder instanceof LiveItem.LiveItemViewHolder)) LiveItem.onBindViewHolder((LiveItem.LiveItemViewHolder) holder, ((Live) it).getPartita());
		else if ((it instanceof Live) && (holder instanceof PartitaItem.PartitaItemViewHolderLight)) PartitaItem.onBindViewHolderLight((PartitaItem.PartitaItemViewHolderLight) holder, ((Live) it).getPartita());
		else super.onBindViewHolder(holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflate = LayoutInflater.from(parent.getContext());
		TCCViewHolder vh = null;
		switch (viewType) {
		case 1: vh = SeparatorDefaultItem.getViewHolder(inflate, parent); break;
		case 2: vh = ArticleItem.getViewHolder(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break; 
		case 3: vh = LiveItem.getViewHolder(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break;
		case 4: vh = PartitaItem.getViewHolderLight(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break;
		// With exactly one match, banners use the padded holder; otherwise they use the plain one.
		case TYPE_BANNER: vh = numMatchs == 1 ? BannerDefaultItem.getViewHolderPadding(inflate, parent) : BannerDefaultItem.getViewHolder(inflate, parent); break;
		case 5: vh = SeparatorMiniItem.getViewHolder(inflate, parent); break;
		default: vh = onCreateViewHolderDefault(inflate, parent, viewType);
		}
		return vh;
	}
	
	/**
	 * Does not notify the adapter itself; existing rows keep their types until they are rebuilt.
	 */
	public void setNumMatchs(int nmatch) {
		this.numMatchs = nmatch;
	}
	
	public void setTitleColor(boolean titleColor) {
		this.titleColor = titleColor;
	}

}

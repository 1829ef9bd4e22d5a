/*
 * Renders an article detail screen in a RecyclerView, where the class of each data item picks an
 * integer view type, a view holder built by a static factory of an item class, and a bind call.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same class-to-code
 * mapping, and any class not matched falls through to the base adapter. isDividerVisible picks a
 * divider code from the classes of each item and the one before it. The text size string is kept
 * on the adapter and handed to article text rows when they bind.
 */
package com.tcc.android.common.articles;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.ArticleAdPlay;
import com.tcc.android.common.articles.data.ArticleImage;
import com.tcc.android.common.articles.data.ArticleInfo;
import com.tcc.android.common.articles.data.ArticleLink;
import com.tcc.android.common.articles.data.ArticleMedia;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.common.articles.data.ArticleText;
import com.tcc.android.common.articles.data.ArticleTitle;
import com.tcc.android.common.articles.items.ArticleItem;
import com.tcc.android.common.articles.items.ReadItem;
import com.tcc.android.common.articles.items.WebViewItem;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.common.banner.items.BannerDefaultItem;
import com.tcc.android.common.data.SeparatorDefault;
import com.tcc.android.common.data.SeparatorDefaultItem;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveModuloCoppia;
import com.tcc.android.common.live.items.LiveItem;
import com.tcc.android.common.live.items.Modulo2Item;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.items.GiocatoreCoppiaItem;

public class ArticleAdapter extends TCCRecyclerViewAdapter {
	
	/**
	 * Passed unchanged to each ArticleText bind, so a new value, set here or through setTextSize,
	 * reaches only rows bound after the change.
	 */
	public String textSize;
	
	public ArticleAdapter(String textSize) {
		super();
		this.textSize = textSize;
	}
	@Override
	public int getItemViewType(int position) {
		// The first matching instanceof wins, so if one data class extends another, the order of
		// these checks decides its type; every code returned here must have a case in
		// onCreateViewHolder.
		TCCData it = getItems().get(position);
		if (it instanceof ArticleText) return 1;
		if (it instanceof ArticleInfo) return 13;
		if (it instanceof ArticleTitle) return 2;
		if (it instanceof ArticleImage) return 3;
		if (it instanceof ArticleRelated)  return 5;
		if (it instanceof ArticleLink)  return 6;
		if (it instanceof ArticleMedia)  return 7;
		if (it instanceof ArticleAdPlay)  return 12;
		if (it instanceof SeparatorDefault) return 4;
		if (it instanceof Partita)  return 9;
		if (it instanceof GiocatoreCoppia)  return 10;
		if (it instanceof LiveModuloCoppia)  return 11;
		
		// BannerDefault and any other unlisted class get their type from the base adapter.
		return super.getItemViewType(position);
	}
	
	@Override
	public int isDividerVisible(int position) {
		// Checks run in order and each match overwrites viseble, so the last matching rule wins:
		// for an ArticleLink followed by a BannerDefault, the link rule sets 7 and the next line
		// replaces it with 5.
		int viseble = 0;
		if (position > 0) {
			TCCData it1 = getItem(position-1);
			TCCData it2 = getItem(position);

			if ((it1 instanceof BannerDefault) && (
					(it2 instanceof ArticleText) || (it2 instanceof ArticleInfo)
					)) viseble = 4;
			if ((it1 instanceof BannerDefault) && (it2 instanceof ArticleImage)) viseble = 4;
			if ((it1 instanceof BannerDefault) && (it2 instanceof ArticleRelated)) viseble = 4;
			
			if ((it2 instanceof BannerDefault) && (it1 instanceof BannerDefault)) viseble = 4;
			
			if ((it1 instanceof BannerDefault) && (it2 instanceof ArticleMedia)) viseble = 5;
			if ((it2 instanceof BannerDefault) && (it1 instanceof ArticleMedia)) viseble = 5;
			
			if ((it1 instanceof ArticleImage) && (it2 instanceof ArticleText)) viseble = 4;
			if ((it1 instanceof ArticleImage) && (it2 instanceof BannerDefault)) viseble = 4;
			
			if ((it1 instanceof ArticleMedia) && (it2 instanceof ArticleMedia)) viseble = 4;
			
			if ((it1 instanceof ArticleRelated) && (it2 instanceof BannerDefault)) viseble = 4;
			
			// Any item after a link that is not itself a link gets 7, unless a later rule replaces
			// it.
			if ((it1 instanceof ArticleLink) && (!(it2 instanceof ArticleLink))) viseble = 7;
			if ((it1 instanceof ArticleLink) && (it2 instanceof BannerDefault)) viseble = 5;
			
			if ((it1 instanceof GiocatoreCoppia) && (it2 instanceof BannerDefault)) viseble = 5;
			
		    // Applied last, so for any position after the first, the final row returns 7 whatever
		    // pair rules matched before.
		    if(position + 1 == getItemCount()) viseble = 7;
		} else {
			// The first row has no predecessor: it gets 5 only if it is a banner and 0 otherwise,
			// even when it is the only row.
			TCCData it1 = getItem(position);
			if (it1 instanceof BannerDefault) {
				viseble = 5;
			}
		}
		return viseble;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding dispatches on the data class, not on the view type, so each holder cast holds
		// only if onCreateViewHolder built that holder for the same class; BannerDefault is bound
		// here although getItemViewType leaves its type to the base class.
		TCCData it1 = getItems().get(position);
		if (it1 instanceof ArticleText) ReadItem.onBindViewHolderArticleText((ReadItem.ReadArticleTextItemViewHolder) holder, (ArticleText) it1, textSize);
		else if (it1 instanceof ArticleInfo) ReadItem.onBindViewHolderArticleInfo((ReadItem.ReadArticleInfoItemViewHolder) holder, (ArticleInfo) it1);
		else if (it1 instanceof ArticleTitle) ReadItem.onBindViewHolder((ReadItem.ReadTitleItemViewHolder) holder, (ArticleTitle) it1);
		else if (it1 instanceof ArticleImage) ReadItem.onBindViewHolderImage((ReadItem.ReadImageItemViewHolder) holder, (ArticleImage) it1);
		else if (it1 instanceof ArticleRelated) ArticleItem.onBindViewHolderRelated((ArticleItem.ArticleItemViewHolder) holder, (ArticleRelated) it1);
		else if (it1 instanceof ArticleLink) ReadItem.onBindViewHolderLink((ReadItem.ReadLinkItemViewHolder) holder, (ArticleLink) it1);
		else if (it1 instanceof ArticleMedia) ReadItem.onBindViewHolderMedia((ReadItem.ReadMediaItemViewHolder) holder, (ArticleMedia) it1);
		else if (it1 instanceof ArticleAdPlay) WebViewItem.onBindViewHolderAdPlay((WebViewItem.WebViewItemViewHolder) holder, (ArticleAdPlay) it1);
		else if (it1 instanceof SeparatorDefault) SeparatorDefaultItem.onBindViewHolder((SeparatorDefaultItem.SeparatorDefaultItemViewHolder) holder, (SeparatorDefault) it1);
		else if (it1 instanceof BannerDefault) BannerDefaultItem.onBindViewHolder((BannerDefaultItem.BannerDefaultItemViewHolder) holder, (BannerDefault) it1);
		else if (it1 instanceof Partita) LiveItem.onBindViewHolder((LiveItem.LiveItemViewHolder) holder, (Partita) it1);
		else if (it1 instanceof GiocatoreCoppia) GiocatoreCoppiaItem.onBindViewHolder((GiocatoreCoppiaItem.Player2ItemViewHolder) holder, (GiocatoreCoppia) it1);
		else if (it1 instanceof LiveModuloCoppia) Modulo2Item.onBindViewHolder((Modulo2Item.Modulo2ItemViewHolder) holder, (LiveModuloCoppia) it1);
		else super.onBindViewHolder(holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflate = LayoutInflater.from(parent.getContext());
		TCCViewHolder vh = null;
		switch (viewType) {
		case 1: vh = ReadItem.getViewHolderArticleText(inflate, parent); break;
		case 13: vh = ReadItem.getViewHolderArticleInfo(inflate, parent); break;
		case 2: vh = ReadItem.getViewHolderTitle(inflate, parent); break;
		case 3: vh = ReadItem.getViewHolderImage(inflate, parent); break;
		// Related, link and media rows attach the adapter's click listener at creation, so a
		// listener set after a holder is created does not reach that holder.
		case 5: vh = ArticleItem.getViewHolderRelated(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break; 
		case 6: vh = ReadItem.getViewHolderLink(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break; 
		case 7: vh = ReadItem.getViewHolderMedia(inflate, parent); if (hasOnClickListener()) vh.setOnClickListener(getOnClickListener()); break;
		case 12: vh = WebViewItem.getViewHolder(inflate, parent); break;
		case 9:  vh = LiveItem.getViewHolder(inflate, parent); break;
		case 4: vh = SeparatorDefaultItem.getViewHolder(inflate, parent); break;
		// Builds the padded banner holder for TYPE_BANNER.
		case TYPE_BANNER: vh = BannerDefaultItem.getViewHolderPadding(inflate, parent); break;
		case 10: vh = GiocatoreCoppiaItem.getViewHolder(inflate, parent); break;
		case 11: vh = Modulo2Item.getViewHolder(inflate, parent); break;
		// Any code without a case here goes to the base class factory.
		default: vh = onCreateViewHolderDefault(inflate, parent, viewType);
		}
		return vh;
	}
	
	/**
	 * Does not rebind existing rows; each text row picks up the new size on its next bind.
	 */
	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}
}

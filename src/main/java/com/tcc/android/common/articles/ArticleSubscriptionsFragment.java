/*
 * Identifies its subscriptions as type "article" and maps subscription ids to labels from a static
 * label map.
 */
package com.tcc.android.common.articles;

import com.tcc.android.common.subscriptions.SubscriptionsFragment;

import app.feed.xml.TitleLabelMap;

public class ArticleSubscriptionsFragment extends SubscriptionsFragment {

	public static final TitleLabelMap typeLabels;
	static {
		typeLabels = new TitleLabelMap(1);
	}
	
	@Override
	public String getType() {
		return "article";
	}

	@Override
	public CharSequence[] getItems(String[] idSubscriptions) {
		if (idSubscriptions == null) return new CharSequence[0];
		CharSequence[] items = new CharSequence[idSubscriptions.length];
		int i = 0;
		// Unknown ids are skipped, so the array keeps the input length with null slots left at the
		// end.
		for (String key : idSubscriptions)
			if (typeLabels.containsKey(key)) items[i++] = (CharSequence) typeLabels.get(key);
		return items;
	}

}

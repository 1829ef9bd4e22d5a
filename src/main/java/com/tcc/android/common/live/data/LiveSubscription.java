/*
 * Narrows the comma-separated available types to those whose key is in the shared static typeCodes
 * map, and maps a type to its code through that same map. getTypes and countAccepted build keys
 * the same way and apply the same test. For the same available types, the count therefore equals
 * the length of the returned array.
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.subscriptions.Subscription;

import app.feed.xml.TitleLabelMap;

import java.util.Arrays;

/**
 * Push subscription to a team's matches: start, goal and end notices.
 */
public class LiveSubscription extends Subscription {

	public static final TitleLabelMap typeCodes = new TitleLabelMap(3);

	@Override
	public int getTypeCodeK(String type) {
		// Types that are not in the map get code 0.
		return typeCodes.containsKey(type) ? (Integer) typeCodes.get(type) : 0;
	}

	// keys are the first two dash-separated parts of each available type
	@Override
	public String[] getTypes() {
		String[] list = getTypesAvailable().split(",");
		String[] out = new String[list.length];
		int i = 0;
		for(String x : list) {
			// Every entry needs a dash. For "a-b-c" the key is "a-b", but an entry with no dash
			// splits into one part, and index 1 then throws.
			String key = x.split("-")[0] + "-" + x.split("-")[1];
			if (typeCodes.containsKey(key)) out[i++] = key;
		}
		// Only the filled slots are returned, so unmatched entries leave no null at the end.
		return Arrays.copyOf(out, i);
	}

	@Override
	public Subscription newSubscription() {
		return new LiveSubscription();
	}

	@Override
	public int countAccepted() {
		int i = 0;
		String[] list = getTypesAvailable().split(",");
		for(String x : list) {
			String key = x.split("-")[0] + "-" + x.split("-")[1];
			if (typeCodes.containsKey(key)) i++;
		}
		return i;
	}
}

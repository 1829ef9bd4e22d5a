/*
 * Collects each parsed section group when its group element closes, and first aborts the parse if
 * the owning task has been cancelled.
 */
package com.tcc.android.common.articles;

import android.sax.EndElementListener;

import com.tcc.android.common.articles.data.SezioneGruppo;

import java.util.ArrayList;
import java.util.List;

public final class SectionGroupEndListener implements EndElementListener {
	public final SectionParser parser;
	public final List groups;
	public final SezioneGruppo group;
	
	@Override
	public final void end() {
		// SectionParser.parse catches only IOException and SAXException, so this unchecked
		// exception passes out of parse() unchanged and stops it mid-document.
		if(this.parser.task != null && this.parser.task.isCancelled()) {
			throw new RuntimeException("Task Canceled");
		}

		// A copy is stored because the same group object is cleared next and reused for the
		// following group element.
		groups.add(group.copy());
		
		group.clear();
	}
	
	public SectionGroupEndListener(SectionParser parser, ArrayList groups, SezioneGruppo group) {
		this.parser = parser;
		this.groups = groups;
		this.group = group;
	}
}

/*
 * Runs when each photo element closes: numbers the shared, reused Photo, appends a copy to the
 * list and resets it for the next element.
 */
package com.tcc.android.common.media;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.media.data.Photo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoEndListener implements EndElementListener {
	public final PhotoParser parser;
	public final Photo photo;
	public final List photos;

	public PhotoEndListener(final PhotoParser parser, final Photo photo, final ArrayList photos) {
		this.parser = parser;
		this.photo = photo;
		this.photos = photos;
	}

	@Override
	public final void end() {
		final AsyncTask task = parser.task;
		if (task != null && task.isCancelled()) {
			throw new RuntimeException("Task Canceled");
		}
		// Position counts on from the parser's start, e.g. start 20 with three photos collected
		// gives 23.
		photo.setPosition(parser.getStart() + photos.size());
		photos.add(photo.copy());
		photo.clear();
	}
}

/*
 * Parses an XML photo feed from the base parser's stream into a list of Photo objects. One Photo
 * instance is shared by all listeners: text listeners fill it from the id, album, description and
 * thumb children, each with its own index, and the end listener copies it into the list when each
 * photo element closes.
 */
package com.tcc.android.common.media;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.gallery.PhotoTextListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.media.data.Photo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoParser extends BaseParser {
	public final GridGalleryFragment.GridGalleryAsyncTask task;

	public PhotoParser(final GridGalleryFragment.GridGalleryAsyncTask task, final String url) {
		super(url);

		this.task = task;
	}

	public final List parse() {
		final Photo photo = new Photo();
		final RootElement root = new RootElement("tmw");
		final ArrayList photos = new ArrayList();

		final Element photoElement = root.getChild("photos").getChild("photo");
		photoElement.setEndElementListener(new PhotoEndListener(this, photo, photos));
		photoElement.getChild("id").setEndTextElementListener(new PhotoTextListener(photo, 0));
		photoElement.getChild("album").setEndTextElementListener(new PhotoTextListener(photo, 1));
		photoElement.getChild("description").setEndTextElementListener(new PhotoTextListener(photo, 2));
		photoElement.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new PhotoTextListener(photo, 3));
		photoElement.getChild("thumbs").getChild("thumb2").setEndTextElementListener(new PhotoTextListener(photo, 4));
		photoElement.getChild("thumbs").getChild("thumb3").setEndTextElementListener(new PhotoTextListener(photo, 5));

		try {
			// The stream is always decoded as ISO-8859-1; any failure, including the end
			// listener's exception when the task is cancelled, surfaces as a RuntimeException
			// naming the URL, so a partial list is never returned.
			Xml.parse(getInputStream(), Xml.Encoding.ISO_8859_1, root.getContentHandler());
			return photos;
		} catch (final Exception e) {
			throw new RuntimeException("Parse error: " + getUrl());
		}
	}
}

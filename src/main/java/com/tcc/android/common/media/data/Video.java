/*
 * Holds one video item: type, album, description, id, thumbnail, playback and description URLs,
 * date and list position. clear and copy let one instance be reused with copies kept as results;
 * setDate pads and parses timestamps, and getDate picks a short display format relative to today.
 */
package com.tcc.android.common.media.data;

import com.tcc.android.common.data.TCCData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Video Data
 */
public class Video extends TCCData implements Serializable {
	/**
	 * Values for the type field; clear sets it to 0, which matches none of them.
	 */
	public static final int TYPE_YOUTUBE = 1;
	public static final int TYPE_MP4 = 2;
	public static final int TYPE_PERFORM = 3;
	public static final int TYPE_DAILY = 4;
	public static final int TYPE_TWITTER = 5;
	public static final int TYPE_ADPLAY = 6;
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so these formatters are shared by every Video.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public int position;
	public int type;
	public String album;
	public String description;
	public String id;

	public String thumb;
	public String url;
	public String urlDesc;
	public Date date;

	public void clear() {
		position = -1;
		type = 0;
		album = null;
		description = null;
		id = null;
		url = null;
		urlDesc = null;
		thumb = null;
		date = null;
	}

	public Video copy() {
		final Video copy = new Video();
		copy.position = position;
		copy.type = type;
		copy.album = album;
		copy.description = description;
		copy.id = id;
		copy.url = url;
		copy.urlDesc = urlDesc;
		copy.thumb = thumb;
		copy.date = date;
		return copy;
	}

	public String getDate() {
		String dateFormat;
		final Date now = new Date();
		// Today shows only the time; any other day shows day and month with no year, even for past
		// years.
		if (!Video.dateFormat.format(date).equals(Video.dateFormat.format(now))) {
			dateFormat = "dd MMM";
		} else {
			dateFormat = "HH:mm";
		}
		return getTMWDate(dateFormat);
	}

	public String getTMWDate(final String format) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(date);
	}

	public void setDate(String date) {
		// Zeros are appended until the value ends in "00", e.g. a "+02" offset becomes "+0200";
		// trim runs only after padding, and parse failures become a RuntimeException.
		while (!date.endsWith("00")) {
			date = date.concat("0");
		}
		try {
			this.date = dateTimeFormat.parse(date.trim());
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public Video() {
		super();
	}

	public Video(final String album) {
		super();
		setAlbum(album);
	}

	/**
	 * Unlike the setters, this constructor stores id, URL and thumbnail untrimmed, and sets
	 * urlDesc to "" rather than leaving it null.
	 */
	public Video(final int type, final String id, final String urlCode, final String thumb) {
		super();
		this.type = type;
		this.id = id;
		url = urlCode;
		urlDesc = "";
		this.thumb = thumb;
	}

	public String getAlbum() {
		return album;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}

	public String getThumb() {
		return thumb;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlDesc() {
		return urlDesc;
	}

	public void setAlbum(final String album) {
		this.album = album;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * These setters trim, so a null argument throws; setAlbum and setDescription store values as
	 * given.
	 */
	public void setId(final String id) {
		this.id = id.trim();
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public void setThumb(final String thumb) {
		this.thumb = thumb.trim();
	}

	public void setType(final int type) {
		this.type = type;
	}

	public void setUrl(final String url) {
		this.url = url.trim();
	}

	public void setUrlDesc(final String urlDesc) {
		this.urlDesc = urlDesc.trim();
	}
}

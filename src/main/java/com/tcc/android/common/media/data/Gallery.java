/*
 * Holds one gallery entry: id, title, a total count, thumbnail, publish and update dates, and a
 * list position. setTitle splits the title into a main title and a bracketed tag, and the date
 * setters pad and parse timestamps with one shared formatter. clear and copy let one instance be
 * reused and snapshotted.
 */
package com.tcc.android.common.media.data;

import com.tcc.android.common.data.TCCData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gallery extends TCCData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every Gallery shares this one formatter; getDate and getUpate also format with
	 * it, returning "" when the date is unset.
	 */
	public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());

	public int position;
	public String id;
	public String title;
	/**
	 * mainTitle and tag start as "" and clear resets them to "" rather than null.
	 */
	public String mainTitle = "";
	public String tag = "";
	public int total;
	public String thumb;

	public Date date;
	public Date updateDate;

	public void clear() {
		position = -1;
		id = null;
		date = null;
		updateDate = null;
		title = null;
		mainTitle = "";
		tag = "";
		total = 0;
		thumb = null;
	}

	public Gallery copy() {
		final Gallery copy = new Gallery();
		copy.position = position;
		copy.id = id;
		copy.date = date;
		copy.updateDate = updateDate;
		copy.title = title;
		copy.mainTitle = mainTitle;
		copy.tag = tag;
		copy.total = total;
		copy.thumb = thumb;
		return copy;
	}

	public String getDate() {
		if (date == null) {
			return "";
		}
		return dateTimeFormat.format(date);
	}

	public String getTMWDate(final String format) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(date);
	}

	public String getUpate() {
		if (updateDate == null) {
			return "";
		}
		return dateTimeFormat.format(updateDate);
	}

	public void setDate(String date) {
		// Same padding as setUpdate: zeros are added until the value ends in "00", e.g. a "+02"
		// offset becomes "+0200"; parse failures become a RuntimeException.
		while (!date.endsWith("00")) {
			date = date.concat("0");
		}
		try {
			this.date = dateTimeFormat.parse(date.trim());
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public void setTitle(final String title) {
		this.title = title.trim();
		// The greedy group runs from the first "[" to the last "]".
		final Pattern pattern = Pattern.compile("\\[(.*)\\]");
		final Matcher matcher = pattern.matcher(this.title);
		// a bracketed part becomes the tag, the rest the main title
		if (matcher.find()) {
			// e.g. "Goals [HD] today" gives mainTitle "Goals  today" with both spaces kept and tag
			// "HD".
			mainTitle = this.title.substring(0, this.title.indexOf("["));
			mainTitle = mainTitle + "" + this.title.substring(this.title.indexOf("]") + 1, this.title.length());
			tag = matcher.group(1);
		} else {
			mainTitle = this.title;
			tag = "";
		}
	}

	public void setUpdate(String updateDate) {
		while (!updateDate.endsWith("00")) {
			updateDate = updateDate.concat("0");
		}
		try {
			this.updateDate = dateTimeFormat.parse(updateDate.trim());
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public Gallery() {
		super();
	}

	public Gallery(final String title) {
		super();
		// Going through setTitle fills mainTitle and tag as well as title; a null title throws.
		setTitle(title);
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

	public String getTitle() {
		return title;
	}

	public String getTitle1() {
		return mainTitle;
	}

	public String getTitle2() {
		return tag;
	}

	public int getTotal() {
		return total;
	}

	public Date getUpateDateFormat() {
		return updateDate;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public void setThumb(final String thumb) {
		this.thumb = thumb;
	}

	public void setTotal(final int total) {
		this.total = total;
	}
}

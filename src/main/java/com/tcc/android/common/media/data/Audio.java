/*
 * Holds one audio item: album, description, id, duration, thumbnail, URL, date and a list
 * position. clear and copy let one instance be reused while copies are kept as results. Inputs are
 * normalised on the way in: dates are padded before parsing, durations turned from seconds into
 * text, ids and URLs trimmed.
 */
package com.tcc.android.common.media.data;

import com.tcc.android.common.data.TCCData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Audio Data
 */
public class Audio extends TCCData implements Serializable {
	/**
	 * Values for the type field; clear sets it to 0, which matches neither.
	 */
	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_TMWRADIO = 2;
	private static final long serialVersionUID = 1L;

	public int position;
	public int type;
	public String album;
	public String description;
	public String id;
	public String durata;

	public String thumb;
	public String url;
	public Date date;

	/**
	 * These formatters belong to each instance, and copy makes a fresh set rather than sharing
	 * them.
	 */
	public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

	public void clear() {
		position = -1;
		type = 0;
		album = null;
		description = null;
		id = null;
		url = null;
		thumb = null;
		date = null;
		durata = null;
	}

	public Audio copy() {
		final Audio copy = new Audio();
		copy.position = position;
		copy.type = type;
		copy.album = album;
		copy.description = description;
		copy.id = id;
		copy.url = url;
		copy.thumb = thumb;
		copy.date = date;
		copy.durata = durata;
		return copy;
	}


	public String getDate() {
		String dateFormat;
		final Date now = new Date();

		// Same calendar day as now shows only the time, same year shows day and month, older dates
		// add the year.
		if (!this.dateFormat.format(date).equals(this.dateFormat.format(now))) {
			if (this.yearFormat.format(date).equals(this.yearFormat.format(now))) {
				dateFormat = "dd MMM";
			} else {
				dateFormat = "dd MMM yyyy";
			}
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
		// Pads with zeros until the string ends in "00", e.g. a "+02" zone offset becomes "+0200";
		// an unparsable value becomes a RuntimeException.
		while (!date.endsWith("00")) {
			date = date.concat("0");
		}
		try {
			this.date = dateTimeFormat.parse(date.trim());
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public void setDurata(String dd) {
		String durata = "";
		// Input is whole seconds; leftover seconds and whole days are dropped, e.g. 3725 gives "1h
		// 2m", 90000 (25 hours) gives "1h 0m" and 59 gives "0m". Non-numeric input throws
		// NumberFormatException.
		int sec = Integer.parseInt(dd);

		final int weeks = (int)TimeUnit.SECONDS.toDays(sec)/7;
		final long days = TimeUnit.SECONDS.toDays(sec);
		// Subtracting whole weeks and remaining whole days leaves the hours within the current
		// day.
		final long hourDaysWeek = TimeUnit.SECONDS.toHours(sec) - TimeUnit.DAYS.toHours(weeks * 7) - TimeUnit.DAYS.toHours((int)(days-weeks*7));
		final long minutes = TimeUnit.SECONDS.toMinutes(sec) - TimeUnit.SECONDS.toHours(sec)*60;

		if (hourDaysWeek>0){
		durata = hourDaysWeek+"h "+minutes +"m";}
		else{
			durata = minutes +"m";
		}

		this.durata = durata;
	}

	public Audio() {
		super();
	}

	public Audio(final int type, final String urlCode, final String thumb, final String description) {
		super();
		this.type = type;
		this.url = urlCode;
		this.thumb = thumb;
		this.description = description;
	}

	public String getAlbum() {
		return album;
	}

	public String getDescription() {
		return description;
	}


	public String getDurata() { return durata; }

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

	public void setAlbum(final String album) {
		this.album = album;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * setId, setThumb and setUrl trim their input, so a null argument throws; album and
	 * description are stored as given.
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


}

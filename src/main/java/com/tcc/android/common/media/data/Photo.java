/*
 * Holds one photo's order index, id, album, description and three thumbnail strings, with clear()
 * to reset every field and copy() to duplicate them one by one.
 */
package com.tcc.android.common.media.data;

import com.tcc.android.common.data.TCCData;

import java.io.Serializable;

/**
 * Photo Data
 */
public class Photo extends TCCData implements Serializable {
	/**
	 * Java serialization compares this value, so changing it makes photos serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public int position;
	public String id;
	public String album;
	public String description;
	public String thumb1;
	public String thumb2;
	public String thumb3;

	public void clear() {
		// Position -1 means no position has been assigned.
		position = -1;
		id = null;
		album = null;
		description = null;
		thumb1 = null;
		thumb2 = null;
		thumb3 = null;
	}

	public Photo copy() {
		// Strings are immutable, so sharing them leaves the copy independent for these fields.
		final Photo copy = new Photo();
		copy.position = position;
		copy.id = id;
		copy.album = album;
		copy.description = description;
		copy.thumb1 = thumb1;
		copy.thumb2 = thumb2;
		copy.thumb3 = thumb3;
		return copy;
	}

	public Photo() {
		super();
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getThumb1() {
		return thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public void setAlbum(final String album) {
		this.album = album;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public void setThumb1(final String thumb1) {
		this.thumb1 = thumb1;
	}

	public void setThumb2(final String thumb2) {
		this.thumb2 = thumb2;
	}

	public void setThumb3(final String thumb3) {
		this.thumb3 = thumb3;
	}
}

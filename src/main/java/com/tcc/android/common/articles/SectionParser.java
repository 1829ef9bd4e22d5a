/*
 * Reads a section catalogue from an XML stream into a list of section groups, each built from a
 * group's name, its description and its nested sections. Text listeners fill one shared group
 * object and one shared section object. The end listener of each section receives both objects.
 * The group end listener checks the owning task for cancellation, then stores a copy of the group
 * and clears it.
 */
package com.tcc.android.common.articles;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;
import app.feed.xml.SezioneFieldListener;
import app.feed.xml.SezioneGruppoListener;

import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.common.articles.data.SezioneGruppo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public final class SectionParser {

	/**
	 * May be null; SectionGroupEndListener skips its cancellation check when it is.
	 */
	public final ListSectionsFragment.SezioniAsyncTask task;
	public final InputStream input;

	/**
	 * Returns groups in document order; an input with no group elements yields an empty list.
	 */
	public final ArrayList<SezioneGruppo> parse() {
		final ArrayList<SezioneGruppo> groups = new ArrayList<>();
		final Sezione section = new Sezione();
		final SezioneGruppo group = new SezioneGruppo();
		// The number passed to each field listener selects which field of the target object is set
		final RootElement root = new RootElement("tcc");
		final Element groupsElement =  root.getChild("groups");
		final Element groupElement = groupsElement.getChild("group");
		final Element sectionsElement = groupElement.getChild("sections");
		final Element sectionElement = sectionsElement.getChild("section");
		// Sections close before their enclosing group does, so the group's name, description and
		// all its sections are recorded before this listener copies and clears the group.
		groupElement.setEndElementListener(new SectionGroupEndListener(this, groups, group));
		groupElement.getChild("name").setEndTextElementListener(new SezioneGruppoListener(group, 0));
		groupElement.getChild("description").setEndTextElementListener(new SezioneGruppoListener(group, 1));

		sectionElement.setEndElementListener(new ElementEndListener(4, this, group, section));
		sectionElement.getChild("name").setEndTextElementListener(new SezioneFieldListener(section, 2));
		sectionElement.getChild("idsection").setEndTextElementListener(new SezioneFieldListener(section, 3));
		sectionElement.getChild("idteam").setEndTextElementListener(new SezioneFieldListener(section, 4));
		sectionElement.getChild("tornei").setEndTextElementListener(new SezioneFieldListener(section, 5));
		sectionElement.getChild("channel").setEndTextElementListener(new SezioneFieldListener(section, 6));
		sectionElement.getChild("url").setEndTextElementListener(new SezioneFieldListener(section, 0));
		sectionElement.getChild("thumb").setEndTextElementListener(new SezioneFieldListener(section, 1));
		// PARSE
		try {
			// A read or parse failure becomes a RuntimeException carrying the original message,
			// while a cancellation thrown by the group listener passes through as it is.
			Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (IOException ex) {
			throw new RuntimeException("Network error (" + ex.getMessage() + ")");
		} catch (SAXException ex) {
			throw new RuntimeException("Parse error (" + ex.getMessage() + ")");
		}
		return groups;
	}
	
	/**
	 * Takes the stream that parse() will read from; this class neither opens nor closes it.
	 */
	public SectionParser(ListSectionsFragment.SezioniAsyncTask task, FileInputStream input) {
		this.task = task;
		this.input = input;
	}
}

/*
 * Fetches one page of audio entries from the media API and turns the XML into a list of Audio
 * items. The constructor builds the request URL, which carries the archive, an optional archive
 * id, tags, an optional ida and a start offset. parse then registers SAX listeners on
 * tmw/media/audio and runs android.util.Xml over the response stream. A parse or stream failure
 * surfaces as a RuntimeException carrying the URL.
 */
package com.tcc.android.common.media;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;
import app.gallery.AudioTextListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;

import java.util.ArrayList;

public class AudioParser extends BaseParser {

	public final TCCFragmentAsyncTask task;
	public AudioParser(TCCFragmentAsyncTask<ArrayList<TCCData>> task, String urlCode, String ida, String tipo, String idtipo, String tags, int start) {
		// Empty or blank arguments drop their parameter. For example, ida "", tipo "x", idtipo ""
		// and tags "a b" add "&archivio=x&tagm=a%20b" after "&tipo=2", and start 20 ends the URL
		// with "&start=20". A non-blank ida adds both the order and the ida parameters.
		super(String.format("https://%s.media.v1.api-host.example/?type=media%s&tipo=2%s%s%s%s&start=%s", 
				urlCode, 
				ida.trim().length() > 0 ? "&order=data_media%20desc" : "", 
				"&archivio=" + tipo, idtipo.trim().length() > 0 ? "&id_archivio=" + idtipo : "", 
				tags.trim().length() > 0 ? "&tagm=" + tags.replace(" ", "%20") : "", 
				ida.trim().length() > 0 ? "&ida=" + ida: "",
				start),
				start);
		this.task = task;
	}

	public ArrayList<TCCData> parse() throws RuntimeException {

		// A single Audio instance is shared by all the text listeners. Each index names the field
		// that a child element's text goes to, from 0 for id through 6 for thumbs/thumb1.
		final Audio audio = new Audio();
		RootElement root = new RootElement("tmw");
		final ArrayList<TCCData> audios = new ArrayList<TCCData>();

		Element media = root.getChild("media");
		Element media_audio = media.getChild("audio");
		// At the end of every audio element, this listener receives the shared Audio and the
		// result list.
		media_audio.setEndElementListener(new ElementEndListener(7, this, audio, audios));
		media_audio.getChild("id").setEndTextElementListener(new AudioTextListener(audio, 0));
		media_audio.getChild("album").setEndTextElementListener(new AudioTextListener(audio, 1));
		media_audio.getChild("description").setEndTextElementListener(new AudioTextListener(audio, 2));
		media_audio.getChild("url").setEndTextElementListener(new AudioTextListener(audio, 3));
		media_audio.getChild("date").setEndTextElementListener(new AudioTextListener(audio, 4));
		media_audio.getChild("durata").setEndTextElementListener(new AudioTextListener(audio, 5));
		media_audio.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new AudioTextListener(audio, 6));

		try {
			// The stream comes from BaseParser for the URL given to the constructor. Any exception
			// is replaced by one whose message holds only that URL.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException("Parse error: " + this.getUrl());
		}

		return audios;
	}

}

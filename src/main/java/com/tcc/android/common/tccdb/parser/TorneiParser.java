/*
 * Loads tournaments with their groups, stages and winners, either as a filtered page or as one
 * tournament by id. parse wires android.sax listeners along
 * tmw/tornei/torneo/gruppi/gruppo/gironi/girone/vincitori/vincitore. A single Torneo, Gruppo and
 * Girone instance is shared between field setters and end listeners. SAX closes inner elements
 * first, so a girone's fields finish first. Then its ClassificaCompletionListener runs, then the
 * gruppo's mode-15 listener, then the torneo's mode-16 listener that receives the result list.
 */
package com.tcc.android.common.tccdb.parser;

import app.live.parser.ClassificaCompletionListener;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;
import app.tournament.parser.GironeFullListener;
import app.tournament.parser.GruppoListener;
import app.tournament.parser.TorneoFieldSetter;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Gruppo;
import com.tcc.android.common.tccdb.data.Torneo;

import java.util.ArrayList;
import java.util.List;

public class TorneiParser extends BaseParser {

	@SuppressWarnings("hiding")
	public final TCCFragmentAsyncTask<List<Torneo>> task;

	public TorneiParser(@SuppressWarnings("hiding") TCCFragmentAsyncTask<List<Torneo>> task, String subdomain, String nation,
			String competitionId, String teamIds, int start) {
		
		// Optional filters are appended only when non-blank after trim. For example, teamIds "12",
		// other filters "" and start 0 give ...&extra=gruppi&ids=12&start=0. start is also passed
		// to BaseParser.
		super(String.format(
				"https://%1$s.data.v1.feeds.example/?a=tornei&thumbsize=100&extra=gruppi%2$s%3$s%4$s&start=%5$s",
				subdomain, nation.trim().length() > 0 ? "&naz=" + nation : "",
				competitionId.trim().length() > 0 ? "&idc=" + competitionId : "",
				teamIds.trim().length() > 0 ? "&ids=" + teamIds : "",
				start), start);
		
		this.task = task;
	}

	public TorneiParser(@SuppressWarnings("hiding") TCCFragmentAsyncTask<List<Torneo>> task, String subdomain, String idt) {
		
		// Single-tournament query; idt is inserted without any blank or null check.
		super(String.format(
				"https://%1$s.data.v1.feeds.example/?a=tornei&thumbsize=100&idt=%2$s&extra=gruppi",
				subdomain, idt));
		
		this.task = task;
	}

	@Override
	public List<Torneo> parse() {

		List<Torneo> tornei = new ArrayList<Torneo>();
		// Created once per parse and reused for every tournament, group and stage element in the
		// document.
		final Torneo torneo = new Torneo();
		final Gruppo gruppo = new Gruppo();
		final Girone girone = new Girone();

		final RootElement root = new RootElement("tmw");// root element

		// Entry node
		final Element torneiElement = root.getChild("tornei");
		final Element torneoElement = torneiElement.getChild("torneo");
		final Element gruppoElement = torneoElement.getChild("gruppi").getChild("gruppo");
		final Element gironeElement = gruppoElement.getChild("gironi").getChild("girone");
		final Element vincitoreElement = gironeElement.getChild("vincitori").getChild("vincitore");

		{
			// Fires after all of a torneo's nested gruppo and girone listeners, so tornei is
			// handed in only once a tournament's subtree is finished.
			torneoElement.setEndElementListener(new ElementEndListener(16, this, tornei,	torneo));
			torneoElement.getChild("idtorneo").setEndTextElementListener(new TorneoFieldSetter(torneo, 0));
			torneoElement.getChild("idcompetizione").setEndTextElementListener(new TorneoFieldSetter(torneo, 1));
			torneoElement.getChild("nome").setEndTextElementListener(new TorneoFieldSetter(torneo, 2));
			torneoElement.getChild("stagione").setEndTextElementListener(new TorneoFieldSetter(torneo, 3));
			torneoElement.getChild("colore").setEndTextElementListener(new TorneoFieldSetter(torneo, 4));
			torneoElement.getChild("thumb").setEndTextElementListener(new TorneoFieldSetter(torneo, 5));
			torneoElement.getChild("archivio").setEndTextElementListener(new TorneoFieldSetter(torneo, 6));
			torneoElement.getChild("ngruppi").setEndTextElementListener(new TorneoFieldSetter(torneo, 7));
			gruppoElement.setEndElementListener(new ElementEndListener(15, this, torneo, gruppo));
			gruppoElement.getChild("idgruppo").setEndTextElementListener(new GruppoListener(gruppo, 0));
			gruppoElement.getChild("nome").setEndTextElementListener(new GruppoListener(gruppo, 1));
			gruppoElement.getChild("flag_qualificazione").setEndTextElementListener(new GruppoListener(gruppo, 2));
			// Runs when a girone closes, after its field listeners and after every vincitore
			// inside it. It receives torneo, girone and gruppo with mode 3.
			gironeElement.setEndElementListener(new ClassificaCompletionListener(this, torneo, girone, gruppo, 3));
			gironeElement.getChild("idgirone").setEndTextElementListener(new GironeFullListener(girone, 0));
			gironeElement.getChild("nome").setEndTextElementListener(new GironeFullListener(girone, 1));
			gironeElement.getChild("codice").setEndTextElementListener(new GironeFullListener(girone, 2));
			gironeElement.getChild("fase").setEndTextElementListener(new GironeFullListener(girone, 3));
			// In this feed squadre and giornate are read as text of the girone, unlike the nested
			// elements of the same names in other feeds.
			gironeElement.getChild("squadre").setEndTextElementListener(new GironeFullListener(girone, 4));
			gironeElement.getChild("giornate").setEndTextElementListener(new GironeFullListener(girone, 5));
			gironeElement.getChild("giornata_attuale").setEndTextElementListener(new GironeFullListener(girone, 6));
			gironeElement.getChild("flag_classifica").setEndTextElementListener(new GironeFullListener(girone, 7));
			gironeElement.getChild("flag_sd").setEndTextElementListener(new GironeFullListener(girone, 8));
			gironeElement.getChild("flag_ar").setEndTextElementListener(new GironeFullListener(girone, 9));
			// Fires once for each vincitore, always into the same girone with index 10.
			vincitoreElement.getChild("nome").setEndTextElementListener(new GironeFullListener(girone, 10));
		}

		try {
			// Parsing is synchronous, and the list returned afterwards holds whatever the torneo
			// end listener gathered. Errors are rethrown unchecked, so the partial list is never
			// returned.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8,	root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return tornei;
	}

}

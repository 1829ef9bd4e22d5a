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
		
		super(String.format(
				"https://%1$s.data.v1.feeds.example/?a=tornei&thumbsize=100&extra=gruppi%2$s%3$s%4$s&start=%5$s",
				subdomain, nation.trim().length() > 0 ? "&naz=" + nation : "",
				competitionId.trim().length() > 0 ? "&idc=" + competitionId : "",
				teamIds.trim().length() > 0 ? "&ids=" + teamIds : "",
				start), start);
		
		this.task = task;
	}

	public TorneiParser(@SuppressWarnings("hiding") TCCFragmentAsyncTask<List<Torneo>> task, String subdomain, String idt) {
		
		super(String.format(
				"https://%1$s.data.v1.feeds.example/?a=tornei&thumbsize=100&idt=%2$s&extra=gruppi",
				subdomain, idt));
		
		this.task = task;
	}

	@Override
	public List<Torneo> parse() {

		List<Torneo> messages = new ArrayList<Torneo>();
		final Torneo torneo = new Torneo();
		final Gruppo gruppo = new Gruppo();
		final Girone girone = new Girone();

		final RootElement root = new RootElement("tmw");// root element

		// Entry node
		final Element tornei = root.getChild("tornei");
		final Element t1 = tornei.getChild("torneo");
		final Element g1 = t1.getChild("gruppi").getChild("gruppo");
		final Element g2 = g1.getChild("gironi").getChild("girone");
		final Element winner1 = g2.getChild("vincitori").getChild("vincitore");

		{
			t1.setEndElementListener(new ElementEndListener(16, this, messages,	torneo));
			t1.getChild("idtorneo").setEndTextElementListener(new TorneoFieldSetter(torneo, 0));
			t1.getChild("idcompetizione").setEndTextElementListener(new TorneoFieldSetter(torneo, 1));
			t1.getChild("nome").setEndTextElementListener(new TorneoFieldSetter(torneo, 2));
			t1.getChild("stagione").setEndTextElementListener(new TorneoFieldSetter(torneo, 3));
			t1.getChild("colore").setEndTextElementListener(new TorneoFieldSetter(torneo, 4));
			t1.getChild("thumb").setEndTextElementListener(new TorneoFieldSetter(torneo, 5));
			t1.getChild("archivio").setEndTextElementListener(new TorneoFieldSetter(torneo, 6));
			t1.getChild("ngruppi").setEndTextElementListener(new TorneoFieldSetter(torneo, 7));
			g1.setEndElementListener(new ElementEndListener(15, this, torneo, gruppo));
			g1.getChild("idgruppo").setEndTextElementListener(new GruppoListener(gruppo, 0));
			g1.getChild("nome").setEndTextElementListener(new GruppoListener(gruppo, 1));
			g1.getChild("flag_qualificazione").setEndTextElementListener(new GruppoListener(gruppo, 2));
			g2.setEndElementListener(new ClassificaCompletionListener(this, torneo, girone, gruppo, 3));
			g2.getChild("idgirone").setEndTextElementListener(new GironeFullListener(girone, 0));
			g2.getChild("nome").setEndTextElementListener(new GironeFullListener(girone, 1));
			g2.getChild("codice").setEndTextElementListener(new GironeFullListener(girone, 2));
			g2.getChild("fase").setEndTextElementListener(new GironeFullListener(girone, 3));
			g2.getChild("squadre").setEndTextElementListener(new GironeFullListener(girone, 4));
			g2.getChild("giornate").setEndTextElementListener(new GironeFullListener(girone, 5));
			g2.getChild("giornata_attuale").setEndTextElementListener(new GironeFullListener(girone, 6));
			g2.getChild("flag_classifica").setEndTextElementListener(new GironeFullListener(girone, 7));
			g2.getChild("flag_sd").setEndTextElementListener(new GironeFullListener(girone, 8));
			g2.getChild("flag_ar").setEndTextElementListener(new GironeFullListener(girone, 9));
			winner1.getChild("nome").setEndTextElementListener(new GironeFullListener(girone, 10));
		}

		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8,	root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return messages;
	}

}

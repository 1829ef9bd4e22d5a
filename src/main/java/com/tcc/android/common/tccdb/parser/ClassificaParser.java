/*
 * Turns a group's standings feed into one Girone. parse registers android.sax listeners along the
 * tmw/torneo/gruppi/gruppo/gironi/girone path and then streams the response through them. The same
 * Girone, Classifica, ClassificaNote and ClassificaSquadra instances go to several listeners. Text
 * listeners fill them as child elements close, and the end-element listeners on posizione, squadra
 * and classifica receive them afterwards. SAX always closes children before their parent, which
 * fixes that order. Any failure while reading or parsing reaches the caller as an unchecked
 * RuntimeException.
 */
package com.tcc.android.common.tccdb.parser;

import app.live.parser.ClassificaCompletionListener;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import calendar.ClassificaPositionListener;

import app.tournament.parser.GironeStatsListener;
import app.tournament.parser.StandingsNoteListener;
import app.tournament.parser.StandingsTeamListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCAsyncTask;
import com.tcc.android.common.tccdb.data.Classifica;
import com.tcc.android.common.tccdb.data.ClassificaNote;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.data.Girone;

public class ClassificaParser extends BaseParser {

	/**
	 * Public so that code holding this parser can reach the task; parse itself never reads it.
	 */
	@SuppressWarnings({ "hiding" })
	public final TCCAsyncTask<Girone> task;

	public ClassificaParser(@SuppressWarnings("hiding") TCCAsyncTask<Girone> task,
			String subdomain, String gironeId) {

		// The subdomain becomes the first host label and gironeId is inserted unchecked and
		// unescaped as idg. For example, id "7" makes the query end with &idg=7.
		super(String.format(
						"https://%1$s.data.v1.feeds.example/?a=classifica&thumbsize=100&idg=%2$s",
						subdomain, gironeId));

		this.task = task;
	}

	@Override
	public Girone parse() throws RuntimeException {

		// All four objects are created once per parse and shared by every listener below, not
		// created fresh for each element.
		Girone girone = new Girone();
		Classifica classifica = new Classifica();
		ClassificaNote note = new ClassificaNote();
		ClassificaSquadra squadra = new ClassificaSquadra();
		
		final RootElement root = new RootElement("tmw");// root element
		
		// Entry node
		Element torneo = root.getChild("torneo");
		Element gruppi = torneo.getChild("gruppi");
		Element gruppo = gruppi.getChild("gruppo");
		Element gironi = gruppo.getChild("gironi");
		Element gironeElement = gironi.getChild("girone");
		Element classificaElement = gironeElement.getChild("classifica");
		// Both the legend (legenda/posizioni/posizione) and the team list (squadre/squadra) sit
		// under classifica. android.sax matches by full path, so this posizione is a different
		// element from the posizione child of squadra.
		Element legenda = classificaElement.getChild("legenda");
		Element posizioni = legenda.getChild("posizioni");
		Element posizione = posizioni.getChild("posizione");
		Element squadre = classificaElement.getChild("squadre");
		Element squadra1 = squadre.getChild("squadra");
		
		{
			gironeElement.getChild("nome").setEndTextElementListener(new GironeStatsListener(girone, 0));
			// getChild returns the already created child when called again with the same name, so
			// this line and the next register different children on one giornate element.
			gironeElement.getChild("giornate").getChild("tot").setEndTextElementListener(new GironeStatsListener(girone, 1));
			gironeElement.getChild("giornate").getChild("giocate").setEndTextElementListener(new GironeStatsListener(girone, 2));
			// Fires only after the end listeners of every nested posizione and squadra have run
			// for this classifica.
			classificaElement.setEndElementListener(new ClassificaCompletionListener(this, classifica, note, girone, 1));
			posizione.setEndElementListener(new ClassificaPositionListener(this, note, 1));
			posizione.getChild("colore").setEndTextElementListener(new StandingsNoteListener(note, 0));
			posizione.getChild("descrizione").setEndTextElementListener(new StandingsNoteListener(note, 1));
			// Each squadra closes after the text listeners of its children (indices 0 to 14) have
			// fired, and the same ClassificaSquadra is passed to both.
			squadra1.setEndElementListener(new ClassificaCompletionListener(this, squadra, note, classifica, 2));
			squadra1.getChild("nome").setEndTextElementListener(new StandingsTeamListener(squadra, 14));
			squadra1.getChild("posizione").setEndTextElementListener(new StandingsTeamListener(squadra, 0));
			squadra1.getChild("punti").setEndTextElementListener(new StandingsTeamListener(squadra, 1));
			squadra1.getChild("partite").setEndTextElementListener(new StandingsTeamListener(squadra, 2));
			squadra1.getChild("vittorie").setEndTextElementListener(new StandingsTeamListener(squadra, 3));
			squadra1.getChild("pareggi").setEndTextElementListener(new StandingsTeamListener(squadra, 4));
			squadra1.getChild("sconfitte").setEndTextElementListener(new StandingsTeamListener(squadra, 5));
			squadra1.getChild("golfatti").setEndTextElementListener(new StandingsTeamListener(squadra, 6));
			squadra1.getChild("golsubiti").setEndTextElementListener(new StandingsTeamListener(squadra, 7));
			squadra1.getChild("diffreti").setEndTextElementListener(new StandingsTeamListener(squadra, 8));
			squadra1.getChild("diffpartite").setEndTextElementListener(new StandingsTeamListener(squadra, 9));
			squadra1.getChild("colore").setEndTextElementListener(new StandingsTeamListener(squadra, 10));
			squadra1.getChild("thumb").setEndTextElementListener(new StandingsTeamListener(squadra, 11));
			squadra1.getChild("penalizzazione").setEndTextElementListener(new StandingsTeamListener(squadra, 12));
			squadra1.getChild("penalizzazione_desc").setEndTextElementListener(new StandingsTeamListener(squadra, 13));
		}
		
		// Parse the xml
		try {
			// Xml.parse drives the content handler synchronously, so when it returns every
			// listener has already run.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			return girone;
		} catch (Exception e) {
			// Checked IO and SAX errors are wrapped so callers only handle RuntimeException, and a
			// partly filled girone is discarded.
			throw new RuntimeException(e);
		}
		
		
	}
}

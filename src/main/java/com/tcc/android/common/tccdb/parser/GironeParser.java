/*
 * Builds a Girone with its calendar from the feed, either for every matchday or for one requested
 * matchday. parse wires android.sax listeners onto girone, giornata, partita, documento and live
 * elements, then streams the response through them. One instance each of Giornata, Partita,
 * Documento, LiveInfo and the two Squadra objects is shared between the field listeners that fill
 * it and the end-element listener that receives it. SAX closes a child before its parent, so a
 * partita's fields finish first, then its end listener runs, then the enclosing giornata's.
 * Reading or parsing errors are rethrown unchecked.
 */
package com.tcc.android.common.tccdb.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import calendar.PartitaCompletionListener;
import listeners.NameCollectorListener;

import app.feed.xml.ElementEndListener;

import app.tournament.parser.DocumentoListener;
import app.tournament.parser.GiornataDocumentListener;
import app.tournament.parser.GiornataListener;
import app.tournament.parser.GironeDetailsListener;
import app.tournament.parser.MatchListener;
import app.tournament.parser.TeamFieldListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCAsyncTask;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;

public class GironeParser extends BaseParser {

	/**
	 * Public so that listeners given this parser can reach the task; parse does not use it.
	 */
	@SuppressWarnings({ "hiding" })
	public final TCCAsyncTask<Girone> task;

	public GironeParser(@SuppressWarnings("hiding") TCCAsyncTask<Girone> task,
			String subdomain, String gironeId, String giornata) {

		// Per-matchday variant that adds d=1 and g to the calendar query. For example, id "7" and
		// giornata "3" end the query with &d=1&idg=7&g=3. No argument is checked or escaped.
		super(String.format(
						"https://%1$s.data.v1.feeds.example/?a=calendario&thumbsize=100&d=1&idg=%2$s&g=%3$s",
						subdomain, gironeId, giornata));

		this.task = task;

	}

	public GironeParser(@SuppressWarnings("hiding") TCCAsyncTask<Girone> task,
			String subdomain, String gironeId) {

		// Same query without d and g, so only the group is requested.
		super(String.format(
						"https://%1$s.data.v1.feeds.example/?a=calendario&thumbsize=100&idg=%2$s",
						subdomain, gironeId));

		this.task = task;
	}

	@Override
	public Girone parse() throws RuntimeException {

		// These objects are created once per parse and reused for every matching element in the
		// document.
		Girone girone = new Girone();
		Giornata giornata = new Giornata();
		Partita partita = new Partita();
		Documento documento = new Documento();
		LiveInfo liveinfo = new LiveInfo();
		Squadra squadra1 = new Squadra();
		Squadra squadra2 = new Squadra();
		
		final RootElement root = new RootElement("tmw");// root element
		
		// Entry node
		Element torneo = root.getChild("torneo");
		Element gruppi = torneo.getChild("gruppi");
		Element gruppo = gruppi.getChild("gruppo");
		Element gironi = gruppo.getChild("gironi");
		Element gironeElement = gironi.getChild("girone");
		Element giornate = gironeElement.getChild("giornate");
		// A giornata holds two separate document lists. Per-match ones live under
		// partita/documenti, and per-matchday ones sit directly under giornata/documenti
		// (documento1a).
		Element giornata1 = giornate.getChild("giornata");
		Element partite = giornata1.getChild("partite");
		Element partita1 = partite.getChild("partita");
		Element documenti = giornata1.getChild("documenti");
		Element documento1a = documenti.getChild("documento");
		// getChild matches only direct children, so channel names are read only from
		// partita/canali/canale/nome.
		Element canale = partita1.getChild("canali").getChild("canale");
		Element multilive = partita1.getChild("multilive");
		Element live = multilive.getChild("live");
		
		{
			gironeElement.getChild("idgirone").setEndTextElementListener(new GironeDetailsListener(girone, 0));
			gironeElement.getChild("nome").setEndTextElementListener(new GironeDetailsListener(girone, 1));
			gironeElement.getChild("flag_sd").setEndTextElementListener(new GironeDetailsListener(girone, 2));
			gironeElement.getChild("n_giornate").setEndTextElementListener(new GironeDetailsListener(girone, 3));
			// A giornata closes after every partita and documento inside it, so this mode-13
			// listener runs last for each matchday.
			giornata1.setEndElementListener(new ElementEndListener(13, this, girone, giornata));
			giornata1.getChild("numero").setEndTextElementListener(new GiornataListener(giornata, 0));
			giornata1.getChild("data").setEndTextElementListener(new GiornataListener(giornata, 1));
			// The child listeners below fill the same Partita and two Squadra instances, and this
			// end listener fires only after all of them for that match.
			partita1.setEndElementListener(new PartitaCompletionListener(this, partita, squadra1, squadra2, giornata, 1));
			partita1.getChild("idpartita").setEndTextElementListener(new MatchListener(partita, 10));
			partita1.getChild("data").setEndTextElementListener(new MatchListener(partita, 0));
			// Home fields go to squadra1 through TeamFieldListener indices 0, 2 and 4. Away fields
			// go to squadra2 through 1, 3 and 5.
			partita1.getChild("idsquadra1").setEndTextElementListener(new TeamFieldListener(squadra1, 0));
			partita1.getChild("idsquadra2").setEndTextElementListener(new TeamFieldListener(squadra2, 1));
			partita1.getChild("squadra1").setEndTextElementListener(new TeamFieldListener(squadra1, 2));
			partita1.getChild("squadra2").setEndTextElementListener(new TeamFieldListener(squadra2, 3));
			partita1.getChild("reti1").setEndTextElementListener(new MatchListener(partita, 1));
			partita1.getChild("reti2").setEndTextElementListener(new MatchListener(partita, 2));
			partita1.getChild("retireg1").setEndTextElementListener(new MatchListener(partita, 3));
			partita1.getChild("retireg2").setEndTextElementListener(new MatchListener(partita, 4));
			partita1.getChild("retisup1").setEndTextElementListener(new MatchListener(partita, 5));
			partita1.getChild("retisup2").setEndTextElementListener(new MatchListener(partita, 6));
			partita1.getChild("thumb1").setEndTextElementListener(new TeamFieldListener(squadra1, 4));
			partita1.getChild("thumb2").setEndTextElementListener(new TeamFieldListener(squadra2, 5));
			partita1.getChild("stato").setEndTextElementListener(new MatchListener(partita, 7));
			partita1.getChild("note").setEndTextElementListener(new MatchListener(partita, 8));
			// android.sax allows one end listener of each kind per element, and getChild returns
			// the same element each time, so this path cannot be registered a second time. Match
			// documents share the Documento instance with matchday documents and are told apart by
			// mode 0 and indices 0 to 2, against mode 1 and indices 3 to 5.
			partita1.getChild("documenti").getChild("documento").setEndElementListener(new GiornataDocumentListener(this, giornata, documento, 0));
			partita1.getChild("documenti").getChild("documento").getChild("titolo").setEndTextElementListener(new DocumentoListener(documento, 0));
			partita1.getChild("documenti").getChild("documento").getChild("titolo_alt").setEndTextElementListener(new DocumentoListener(documento, 1));
			partita1.getChild("documenti").getChild("documento").getChild("url").setEndTextElementListener(new DocumentoListener(documento, 2));
			// Fires once for every canale in a match, always with index 9 on the same partita.
			canale.getChild("nome").setEndTextElementListener(new MatchListener(partita, 9));
			documento1a.setEndElementListener(new GiornataDocumentListener(this, giornata, documento, 1));
			documento1a.getChild("titolo").setEndTextElementListener(new DocumentoListener(documento, 3));
			documento1a.getChild("titolo_alt").setEndTextElementListener(new DocumentoListener(documento, 4));
			documento1a.getChild("url").setEndTextElementListener(new DocumentoListener(documento, 5));
			// Each live under multilive closes after its idlive text, then hands partita and
			// liveinfo to mode 12.
			live.setEndElementListener(new ElementEndListener(12, this, partita, liveinfo));
			live.getChild("idlive").setEndTextElementListener(new NameCollectorListener(liveinfo, 1));
		}
		
		
		// Parse the xml
		try {
			// Parsing is synchronous; once it returns, every listener has run and girone is
			// complete.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			return girone;
		} catch (Exception e) {
			// Wraps checked IO and SAX errors, discarding the partly built girone.
			throw new RuntimeException(e);
		}
		
		
	}
}

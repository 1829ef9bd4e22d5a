/*
 * Fetches matches, either a filtered, paged list or one match with line-ups and scorers, and
 * returns them as TCCData. parse registers android.sax listeners on tmw/partite/partita and its
 * live, info and formazioni children. One Partita, two Squadra and one Giocatore instance are
 * shared between the field listeners and the collectors. When a partita closes,
 * ParseCompletionListener receives those objects, both player lists and the result list. The
 * constructor used decides the flags the listeners can read through this parser. Failures surface
 * as RuntimeException.
 */
package com.tcc.android.common.tccdb.parser;

import app.live.parser.ParseCompletionListener;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.tournament.parser.GiocatoreListener;
import app.tournament.parser.PartiteGiocatoreCollector;
import app.tournament.parser.PartitaLiveListener;
import app.tournament.parser.TeamLogoListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;

import java.util.ArrayList;
import java.util.List;

public class PartiteParser extends BaseParser {

	@SuppressWarnings("hiding")
	public final TCCFragmentAsyncTask<?> task;
	/**
	 * Fixed by the constructor. The list query sets ranged true and byMatchId false, the
	 * single-match query the reverse, and reversed is passed through in both cases.
	 */
	public final boolean reversed, ranged, byMatchId;
	/**
	 * Only the list constructor sets this, and there it can still be null if the caller passes
	 * null.
	 */
	public final Partita partita;

	public PartiteParser(@SuppressWarnings("hiding") TCCFragmentAsyncTask<?> task, String subdomain, String nation,
			String competitionId, String tournamentIds, String teamIds, String phase, int start, Partita partita, boolean reversed) {
		
		// Each filter is appended only when non-blank after trim, though the untrimmed value is
		// what gets appended. For example, nation "it", other filters "" and start 20 give
		// ...thumbsize=100&naz=it&start=20. Null arguments throw at trim.
		super(String.format(
				"https://%1$s.data.v1.feeds.example/?a=partite&thumbsize=100%2$s%3$s%4$s%5$s%6$s&start=%7$s",
				subdomain, nation.trim().length() > 0 ? "&naz=" + nation : "",
				competitionId.trim().length() > 0 ? "&idc=" + competitionId : "",
				tournamentIds.trim().length() > 0 ? "&idt=" + tournamentIds : "",
				teamIds.trim().length() > 0 ? "&ids=" + teamIds : "",
				phase.trim().length() > 0 ? "&p=" + phase : "",
				start), start);
		
		this.task = task;
		this.partita = partita;
		this.ranged = true;
		this.reversed = reversed;
		this.byMatchId = false;
		
	}

	public PartiteParser(@SuppressWarnings("hiding") TCCFragmentAsyncTask<?> task, String subdomain, String matchId, boolean reversed) {
		
		// Both branches add an idp parameter, so a blank matchId yields an empty idp value rather
		// than dropping it. A non-blank id is appended untrimmed.
		super(String.format(
				"https://%s.data.v1.feeds.example/?a=partite&thumbsize=100&extra=formazioni-det,marcatori%s",
				subdomain, matchId.trim().length() > 0 ? "&idp=" + matchId : "&idp="));
		
		this.task = task;
		this.partita = null;
		this.ranged = false;
		this.reversed = reversed;
		this.byMatchId = true;
		
	}

	@Override
	public List<TCCData> parse() {

		ArrayList<TCCData> partite = new ArrayList<TCCData>();

		final Partita partita = new Partita();
		// Falls back to a fresh Partita when no previous match was supplied, which is always the
		// case for the single-match constructor.
		final Partita lastPartita = this.partita == null ? new Partita() : this.partita;
		
		final Squadra squadra = new Squadra();
		final Squadra squadra2 = new Squadra();
		final Giocatore giocatore = new Giocatore();
		// Line-up players collected for squadra1 (casa) and squadra2 (fuori), filled by the two
		// PartiteGiocatoreCollector registrations below.
		final ArrayList<Giocatore> casa = new ArrayList<Giocatore>();
		final ArrayList<Giocatore> fuori = new ArrayList<Giocatore>();

		final RootElement rt = new RootElement("tmw");

		final Element pts = rt.getChild("partite");
		final Element partitel = pts.getChild("partita");

		final Element multilive = partitel.getChild("multilive");
		final Element live = multilive.getChild("live");

		final Element formazioni = partitel.getChild("formazioni");
		final Element formazione1 = formazioni.getChild("squadra1");
		final Element formazione2 = formazioni.getChild("squadra2");

		{
			// parse never adds to partite itself, so every returned entry comes from this listener
			// when a partita closes, after all its children.
			partitel.setEndElementListener(new ParseCompletionListener(this, lastPartita, partita, partite, casa, fuori, squadra, squadra2));

			// PartitaLiveListener indices 0 to 15 each belong to one child tag. Index 0 is used by
			// retisup2 and 10 by data, so the index does not follow document order.
			partitel.getChild("data").setEndTextElementListener(new PartitaLiveListener(this, partita, 10));
			partitel.getChild("squadra1").setEndTextElementListener(new TeamLogoListener(squadra, 2));
			partitel.getChild("squadra2").setEndTextElementListener(new TeamLogoListener(squadra2, 3));
			partitel.getChild("reti1").setEndTextElementListener(new PartitaLiveListener(this, partita, 11));
			partitel.getChild("reti2").setEndTextElementListener(new PartitaLiveListener(this, partita, 12));
			partitel.getChild("retireg1").setEndTextElementListener(new PartitaLiveListener(this, partita, 13));
			partitel.getChild("retireg2").setEndTextElementListener(new PartitaLiveListener(this, partita, 14));
			partitel.getChild("retisup1").setEndTextElementListener(new PartitaLiveListener(this, partita, 15));
			partitel.getChild("retisup2").setEndTextElementListener(new PartitaLiveListener(this, partita, 0));
			partitel.getChild("thumb1").setEndTextElementListener(new TeamLogoListener(squadra, 0));
			partitel.getChild("thumb2").setEndTextElementListener(new TeamLogoListener(squadra2, 1));
			partitel.getChild("thumbt").setEndTextElementListener(new PartitaLiveListener(this, partita, 1));
			partitel.getChild("torneo").setEndTextElementListener(new PartitaLiveListener(this, partita, 2));
			partitel.getChild("stato").setEndTextElementListener(new PartitaLiveListener(this, partita, 3));
			partitel.getChild("note").setEndTextElementListener(new PartitaLiveListener(this, partita, 4));
			// Read only from partita/multilive/live/idlive, once for each live element.
			live.getChild("idlive").setEndTextElementListener(new PartitaLiveListener(this, partita, 5));
			partitel.getChild("info").getChild("definitivo1").setEndTextElementListener(new PartitaLiveListener(this, partita, 6));
			partitel.getChild("info").getChild("modulo1").setEndTextElementListener(new PartitaLiveListener(this, partita, 7));
			// Both line-ups share one Giocatore. squadra1 players use GiocatoreListener indices 0
			// to 5 and squadra2 players use 6 to 11.
			formazione1.getChild("giocatore").getChild("idsoggetto").setEndTextElementListener(new GiocatoreListener(giocatore, 0));
			formazione1.getChild("giocatore").getChild("soggetto").setEndTextElementListener(new GiocatoreListener(giocatore, 1));
			formazione1.getChild("giocatore").getChild("posizione").setEndTextElementListener(new GiocatoreListener(giocatore, 2));
			formazione1.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new GiocatoreListener(giocatore, 3));
			formazione1.getChild("giocatore").getChild("maglia").setEndTextElementListener(new GiocatoreListener(giocatore, 4));
			formazione1.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new GiocatoreListener(giocatore, 5));
			// Each giocatore closes after its fields, so the collector runs with them already
			// handled. Mode 0 goes with casa and mode 1 with fuori.
			formazione1.getChild("giocatore").setEndElementListener(new PartiteGiocatoreCollector(this, casa, giocatore, 0));
			partitel.getChild("info").getChild("definitivo2").setEndTextElementListener(new PartitaLiveListener(this, partita, 8));
			partitel.getChild("info").getChild("modulo2").setEndTextElementListener(new PartitaLiveListener(this,	partita, 9));
			formazione2.getChild("giocatore").getChild("idsoggetto").setEndTextElementListener(new GiocatoreListener(giocatore, 6));
			formazione2.getChild("giocatore").getChild("soggetto").setEndTextElementListener(new GiocatoreListener(giocatore, 7));
			formazione2.getChild("giocatore").getChild("posizione").setEndTextElementListener(new GiocatoreListener(giocatore, 8));
			formazione2.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new GiocatoreListener(giocatore, 9));
			formazione2.getChild("giocatore").getChild("maglia").setEndTextElementListener(new GiocatoreListener(giocatore, 10));
			formazione2.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new GiocatoreListener(giocatore, 11));
			formazione2.getChild("giocatore").setEndElementListener(new PartiteGiocatoreCollector(this, fuori, giocatore, 1));
		}

		// Parse the xml
		try {
			// Synchronous: when this returns, the completion listener has run for every partita in
			// the document.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, rt.getContentHandler());
			return partite;
		} catch (Exception e) {
			// Checked IO and SAX errors become unchecked, and a partly filled list is discarded.
			throw new RuntimeException(e);
		}

	}
}

/*
 * Downloads and parses the live XML feed of one match with the android.sax path API. The
 * constructor builds a url that asks only for changes since the last-check dates held in the
 * LiveData. parseLiveData wires one small listener per tag onto a set of mutable scratch objects:
 * text listeners fill a scratch object as child tags close, and the parent's end listener consumes
 * it, as LiveCronacaEndListener does by copying and then clearing. SAX reports end tags
 * child-first, so every field listener runs before its parent's end listener. Results reach the
 * caller only through the LiveData field, which is what parseLiveData returns.
 */
package app.live.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.live.LiveData;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveCronaca;
import com.tcc.android.common.live.data.LiveEvento;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses the live data of a single match.
 */
public final class LiveParser extends BaseParser {
	
	/**
	 * The pattern both of the since-parameters in the url and of the feed's dates. SimpleDateFormat
	 * is not thread-safe, so each use formats or parses with its own clone of this one; Locale.US
	 * keeps the digits ASCII.
	 */
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * May be null, in which case LiveCronacaEndListener skips its cancellation check.
	 */
	public final TCCFragmentAsyncTask task;
	/**
	 * Never null, because a null argument is replaced with a fresh LiveData. The url is still
	 * built from the null argument and so carries no since-parameters.
	 */
	public final LiveData liveData;
	public final String matchId;
	
	/**
	 * 
	 * @param task The task.
	 * @param liveData Data model.
	 * @param url Server prefix put into the feed url.
	 * @param matchId id of match that need parse.
	 */
	public LiveParser(TCCFragmentAsyncTask task, LiveData liveData,
			String url, String matchId) {
		
		// The url comes from a static helper because the super call must be the first statement.
		// The helper reads the caller's liveData, not this.liveData.
		super(buildUrl(liveData, url, matchId), 0);
		
		this.task = task;
		this.liveData = (liveData == null) ? new LiveData() : liveData;
		this.matchId = matchId;
	}
	
	/**
	 * Builds the feed url, asking only for data changed since the last checks.
	 */
	private static String buildUrl(LiveData liveData, String url,
			String matchId) {
		// Each last-check date that is set adds name=date& in the fixed order data_live,
		// data_cronaca, data_formazioni. With none set, params stays empty and the url ends in
		// xml&id= followed by the match id.
		String params = "";
		final SimpleDateFormat dateFormat = (SimpleDateFormat) LiveParser.dateFormat.clone();
		
		if (liveData != null) {
			if (liveData.getLastCheckPartita() != null) {
				params = "data_live=" + dateFormat.format(liveData.getLastCheckPartita()) + "&";
			}
			
			if (liveData.getLastCheckCronaca() != null) {
				params += "data_cronaca=" + dateFormat.format(liveData.getLastCheckCronaca()) + "&";
			}
			
			if (liveData.getLastCheckFormazioni() != null) {
				params += "data_formazioni=" + dateFormat.format(liveData.getLastCheckFormazioni()) + "&";
			}
		}
		
		// %s and %d are literal markers replaced with String.replace, not format specifiers. %s
		// becomes params, which already ends in &, the match id is appended, and only then does %d
		// become the server prefix.
		String feedUrl = "https://%d.live.v1.feeds.example/?type=live&thumbsize=100&output=xml&%sid=";
		feedUrl = feedUrl.replace("%s", params) + matchId;
		
		feedUrl = feedUrl.replace("%d", url);
		// The pattern's single space between day and hour becomes %20. Any space in the prefix or
		// match id is encoded the same way.
		feedUrl = feedUrl.replace(" ", "%20");
		
		return feedUrl;
	}
	
	/**
	 * Parses feed file.
	 * 
	 * @return liveData Live Data.
	 */
	public LiveData parseLiveData() {
		// live, info and partita come from copy calls, but the eventi and cronaca lists below are
		// taken from them without a further copy call. Items appended during the parse therefore
		// go into those list objects.
		Live live = (this.liveData.getLive() != null) ? this.liveData.getLive().copy() : new Live();
		LiveInfo info = null;
		
		// Only the first multilive entry is reused. With no partita, or an empty multilive list, a
		// new LiveInfo starts from nothing.
		if (live.getPartita() == null || live.getPartita().getMultilive().size() <= 0) {
			info = new LiveInfo();
		}
		else {
			info = live.getPartita().getMultilive().get(0).copy();
		}
		
		Partita partita = (live.getPartita() != null) ? live.getPartita().copy() : new Partita();
		List eventi = (info.getEventi() != null) ? info.getEventi() : new ArrayList();
		List cronaca = (live.getCronaca() != null) ? live.getCronaca() : new ArrayList();
		// Scratch objects: each is one instance shared by every element of its kind, filled by
		// field listeners and consumed when the parent tag closes.
		LiveCronaca cronacaItem = new LiveCronaca();
		LiveEvento evento = new LiveEvento();
		Giocatore giocatore = new Giocatore();
		Squadra squadra = new Squadra();
		Squadra squadra2 = new Squadra();
		ArrayList formazione1 = new ArrayList();
		ArrayList formazione2 = new ArrayList();
		Photo photo = new Photo();
		
		RootElement root = new RootElement("tmw");
		Element liveElement = root.getChild("live");
		Element tempo = liveElement.getChild("tempo_attuale");
		Element infoElement = liveElement.getChild("info");
		Element azione = liveElement.getChild("cronaca").getChild("azione");
		Element eventiElement = infoElement.getChild("eventi");
		Element formazione1Element = liveElement.getChild("formazione1");
		Element formazione2Element = liveElement.getChild("formazione2");
		
		this.liveData.isModified(false);
		
		info.setId(matchId);
		// Cleared so that a feed without tempo_attuale values does not keep the ones copied from
		// the previous info.
		info.setTempo(null);
		info.setMinuto(null);
		info.setRecupero(null);
		
		// The live element closes after all of its children, so this listener sees the results of
		// every other listener.
		liveElement.setEndElementListener(new LiveCompletionListener(this, partita, info, live, cronaca, formazione1, formazione2));
		liveElement.getChild("diretta").setEndTextElementListener(new LiveInfoTimeListener(info, 3));
		
		formazione1Element.setEndElementListener(new FormazioneListener(formazione1, live, 1));
		// Both formations fill the same giocatore object: formazione1 uses field indices 6 to 11
		// and formazione2 uses 0 to 5. Each giocatore end listener is given its own formation
		// list.
		formazione1Element.getChild("giocatore").getChild("idgiocatore").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 6));
		formazione1Element.getChild("giocatore").getChild("nome").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 7));
		formazione1Element.getChild("giocatore").getChild("posizione").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 8));
		formazione1Element.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 9));
		formazione1Element.getChild("giocatore").getChild("numero").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 10));
		formazione1Element.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 11));
		formazione1Element.getChild("giocatore").setEndElementListener(new GiocatoreCopyListener(this, formazione1, giocatore, 0));
		formazione2Element.setEndElementListener(new FormazioneListener(formazione2, live, 0));
		formazione2Element.getChild("giocatore").getChild("idgiocatore").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 0));
		formazione2Element.getChild("giocatore").getChild("nome").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 1));
		formazione2Element.getChild("giocatore").getChild("posizione").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 2));
		formazione2Element.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 3));
		formazione2Element.getChild("giocatore").getChild("numero").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 4));
		formazione2Element.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new GiocatoreFieldListener(giocatore, 5));
		formazione2Element.getChild("giocatore").setEndElementListener(new GiocatoreCopyListener(this, formazione2, giocatore, 1));
		
		
		tempo.getChild("descrizione").setEndTextElementListener(new LiveInfoTimeListener(info, 0));
		tempo.getChild("minuto2").setEndTextElementListener(new LiveInfoTimeListener(info, 1));
		tempo.getChild("recupero").setEndTextElementListener(new LiveInfoTimeListener(info, 2));
		
		liveElement.getChild("data_ultima_modifica_info").setEndTextElementListener(new LastCheckListener(this, 0));
		liveElement.getChild("data_ultima_modifica_cronaca").setEndTextElementListener(new LastCheckListener(this, 1));
		liveElement.getChild("data_ultima_modifica_formazioni").setEndTextElementListener(new LastCheckListener(this, 2));
		liveElement.getChild("data_ultima_correzione").setEndTextElementListener(new LastCheckListener(this, 3));
		
		// squadra and squadra2 are filled by the squadra1 and squadra2 subtrees, with indices 0 to
		// 9 alternating between the two teams. They are handed, together with partita, to the
		// listener that runs when info closes.
		infoElement.setEndElementListener(new ClassificaCompletionListener(this, partita, squadra, squadra2, 0));
		infoElement.getChild("titolo").setEndTextElementListener(new PartitaFieldListener(partita, 0));
		infoElement.getChild("pagina").setEndTextElementListener(new PartitaFieldListener(partita, 1));
		infoElement.getChild("idstato").setEndTextElementListener(new PartitaFieldListener(partita, 2));
		infoElement.getChild("stato").setEndTextElementListener(new LiveInfoTimeListener(info, 4));
		infoElement.getChild("torneo").setEndTextElementListener(new PartitaFieldListener(partita, 3));
		infoElement.getChild("thumbt").setEndTextElementListener(new PartitaFieldListener(partita,
                4));
		infoElement.getChild("data_ora").setEndTextElementListener(new PartitaFieldListener(partita, 5));
		infoElement.getChild("url").setEndTextElementListener(new LiveInfoTimeListener(info, 5));
		infoElement.getChild("autore").setEndTextElementListener(new LiveInfoTimeListener(info, 6));
		infoElement.getChild("squadra1").getChild("idsquadra").setEndTextElementListener(new SquadraFieldListener(squadra, 0));
		infoElement.getChild("squadra2").getChild("idsquadra").setEndTextElementListener((new SquadraFieldListener(squadra2, 1)));
		infoElement.getChild("squadra1").getChild("squadra").setEndTextElementListener(new SquadraFieldListener(squadra, 2));
		infoElement.getChild("squadra2").getChild("squadra").setEndTextElementListener(new SquadraFieldListener(squadra2, 3));
		infoElement.getChild("squadra1").getChild("allenatore").setEndTextElementListener(new SquadraFieldListener(squadra, 4));
		infoElement.getChild("squadra2").getChild("allenatore").setEndTextElementListener(new SquadraFieldListener(squadra2, 5));
		infoElement.getChild("squadra1").getChild("modulo").setEndTextElementListener(new PartitaFieldListener(partita, 6));
		infoElement.getChild("squadra2").getChild("modulo").setEndTextElementListener(new PartitaFieldListener(partita, 7));
		infoElement.getChild("squadra1").getChild("reti").setEndTextElementListener(new PartitaFieldListener(partita, 8));
		infoElement.getChild("squadra2").getChild("reti").setEndTextElementListener(new PartitaFieldListener(partita, 9));
		infoElement.getChild("squadra1").getChild("retirig").setEndTextElementListener(new PartitaFieldListener(partita, 10));
		infoElement.getChild("squadra2").getChild("retirig").setEndTextElementListener(new PartitaFieldListener(partita, 11));
		infoElement.getChild("squadra1").getChild("imgclassifica").setEndTextElementListener(new SquadraFieldListener(squadra, 6));
		infoElement.getChild("squadra2").getChild("imgclassifica").setEndTextElementListener(new SquadraFieldListener(squadra2, 7));
		infoElement.getChild("squadra1").getChild("imgmaglia_grande").setEndTextElementListener(new SquadraFieldListener(squadra, 8));
		infoElement.getChild("squadra2").getChild("imgmaglia_grande").setEndTextElementListener(new SquadraFieldListener(squadra2, 9));
		// Each evento fills the shared evento object and is closed by its own listener before the
		// enclosing eventi closes.
		eventiElement.setEndElementListener(new ElementEndListener(5, this, eventi, info));
		eventiElement.getChild("evento").setEndElementListener(new ElementEndListener(6, this, eventi, evento));
		eventiElement.getChild("evento").getChild("data").setEndTextElementListener(new LiveEventoListener(evento, 0));
		eventiElement.getChild("evento").getChild("descrizione").setEndTextElementListener(new LiveEventoListener(evento, 1));
		// The action end listener receives the same cronacaItem and photo that the child listeners
		// below fill, so these must stay single shared instances.
		azione.setEndElementListener(new LiveCronacaEndListener(this, cronacaItem, partita, info, photo, cronaca));
		azione.getChild("testo").setEndTextElementListener(new CronacaTextListener(cronacaItem, 0));
		azione.getChild("minuto2").setEndTextElementListener(new CronacaTextListener(cronacaItem, 1));
		azione.getChild("recupero").setEndTextElementListener(new CronacaTextListener(cronacaItem, 2));
		azione.getChild("type").setEndTextElementListener(new CronacaTextListener(cronacaItem, 3));
		azione.getChild("idgiocatore").setEndTextElementListener(new CronacaTextListener(cronacaItem, 4));
		azione.getChild("nome_giocatore").setEndTextElementListener(new CronacaTextListener(cronacaItem, 5));
		azione.getChild("media").getChild("photo").getChild("thumb2").setEndTextElementListener(new PhotoTextListener(photo, 0));
		azione.getChild("media").getChild("photo").getChild("thumb1").setEndTextElementListener(new PhotoTextListener(photo, 1));
		azione.getChild("idsquadra").setEndTextElementListener(new CronacaTextListener(cronacaItem, 6));
		azione.getChild("data").setEndTextElementListener(new CronacaTextListener(cronacaItem, 7));
		// Any exception from the stream, the XML, a date parse or a cancelled task leaves this
		// call and is rethrown as a RuntimeException. The caller then gets an exception instead of
		// a return value.
		try {
			Xml.parse(getInputStream(), Xml.Encoding.UTF_8,
					root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		// Returns the field, not the local copies; parsed data reaches it only through listeners
		// that were given this parser.
		return liveData;
	}
}

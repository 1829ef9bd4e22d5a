/*
 * Runs when a container element closes. It moves the item built from that element's children into
 * its parent object or output list, then clears the item so the same instance can be refilled by
 * the next sibling. The kind decides what the three Object fields hold, so each case casts them
 * differently. Several cases first check a parser's task and abort the parse once that task is
 * cancelled.
 */
package app.feed.xml;

import android.os.AsyncTask;
import android.sax.EndElementListener;
import android.text.TextUtils;

import app.gallery.GalleryParser;

import com.tcc.android.common.articles.ArticleParser;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.common.articles.data.ArticleSource;
import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.common.articles.data.SezioneGruppo;
import com.tcc.android.common.live.data.LiveEvento;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.media.AudioParser;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.common.radio.Track;
import com.tcc.android.common.subscriptions.Subscription;
import com.tcc.android.common.subscriptions.SubscriptionsParser;
import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Gruppo;
import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.common.tccdb.data.Marcatori;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.parser.MarcatoriParser;
import com.tcc.android.common.tccdb.parser.TorneiParser;

import java.util.ArrayList;
import java.util.List;

public final class ElementEndListener implements EndElementListener {

	/**
	 * Selects the branch in end. Values 0 to 15 are listed; any other value takes the
	 * tournament-list branch.
	 */
	public final int kind;

	/**
	 * For most kinds target is the parent and value the reusable item. For kinds 7, 8, 9 and 11,
	 * target is the item and value the output list. context is the parser that some cases consult.
	 */
	public final Object context;
	public final Object target;
	public final Object value;

	public ElementEndListener(int kind, Object context, Object target, Object value) {
		this.kind = kind;
		this.context = context;
		this.target = target;
		this.value = value;
	}

	/**
	 * Fixes kind 3: value is the ArticleRelated being filled and target the Article collecting it.
	 */
	public ElementEndListener(ArticleParser parser, ArticleRelated item, Article target) {
		this.kind = 3;
		this.context = parser;
		this.value = item;
		this.target = target;
	}

	@Override
	public final void end() {

		switch (kind) {
			case 0:
				((Article)target).addSource(((ArticleSource)value).copy());
				((ArticleSource)value).clear();
				break;
			case 1:
				((Article)target).addPhoto(((Photo)value).copy());
				((Photo)value).clear();
				break;
			case 2:
				((Article)target).addAudio(((Audio)value).copy());
				((Audio)value).clear();
				break;
			case 3:
				ArticleRelated r = (ArticleRelated)value;
				// The position is the count of related items already added, so the first gets 0
				// and the second 1.
				r.setPosition(((Article)target).getRelated().size());
				((Article)target).addRelated(r.copy());
				r.clear();
				break;
			case 4:
				Sezione s = (Sezione)value;
				((SezioneGruppo)target).addSezione(s.copy());
				s.clear();
				break;
			case 5:
				List<LiveEvento> events = (List<LiveEvento>)target;
				// The events are copied into a new list before the shared one is cleared. This
				// keeps the list given to LiveInfo separate from the list reused for the next
				// block.
				ArrayList<LiveEvento> movedEvents = new ArrayList<LiveEvento>(events.size());
				for(int i = 0; i<events.size(); i++) {
					movedEvents.add(events.get(i));
				}
				((LiveInfo)value).setEventi(movedEvents);
				events.clear();
				break;
			case 6:
				List<LiveEvento> e = (List<LiveEvento>) target;
				LiveEvento le = (LiveEvento) value;
				e.add(le.copy());
				le.clear();
				break;
			case 7:
				AudioParser audioContext = (AudioParser) context;
				// Checking once per finished item lets a cancelled background task stop a long
				// parse early. The RuntimeException unwinds out of the SAX parse.
				if (audioContext.task != null && audioContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				Audio a = (Audio) target;
				// Positions continue from the parser's start offset: with getStart() at 20 and 3
				// items listed, this item gets 23.
				a.setPosition(audioContext.getStart() + ((ArrayList<Audio>) value).size());
				((ArrayList<Audio>) value).add(a.copy());
				a.clear();
				break;
			case 8:
				GalleryParser galleryContext = (GalleryParser) context;
				if (galleryContext.task != null && galleryContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				Gallery g = (Gallery) target;
				g.setPosition(galleryContext.getStart() + ((ArrayList<Gallery>) value).size());
				((ArrayList<Gallery>) value).add(g.copy());
				g.clear();
				break;
			case 9:
				galleryContext = (GalleryParser) context;
				if (galleryContext.task != null && galleryContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				Video v = (Video) target;
				v.setPosition(galleryContext.getStart() + ((ArrayList<Video>) value).size());
				((ArrayList<Video>) value).add(v.copy());
				v.clear();
				break;
			case 10:
				StringBuilder urls = (StringBuilder) target;
				Track t = (Track) value;
				// URLs are joined one per line. The newline is added only before the second and
				// later URLs, so two tracks give "a\nb".
				if (urls.length() > 0) {
					urls.append("\n");
				}
				urls.append(t.getUrl());
				t.clear();
				break;
			case 11:
				SubscriptionsParser subContext = (SubscriptionsParser) context;
				if (subContext.task != null && subContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				Subscription sub = (Subscription) target;
				// Subscriptions with no accepted entries are dropped but still cleared. For kept
				// ones, the comma-separated available types are filtered, in order, to those in
				// subscriptionCodes: "a,b,c" with codes {a,c} gives "a,c".
				if (sub.countAccepted() > 0) {
					String[] types = sub.getTypesAvailable().split(",");
					List<String> typesSelected = new ArrayList<>();
					for(String tip : types) {
						if (subContext.subscriptionCodes.contains(tip)) {
							typesSelected.add(tip);
						}
					}
					sub.setTypesSelected(TextUtils.join(",", typesSelected));
					((ArrayList<Subscription>) value).add(sub.copy());
				}
				sub.clear();
				break;
			case 12:
				Partita p = (Partita) target;
				LiveInfo i = (LiveInfo) value;
				p.addLive(i.copy());
				i.clear();
				break;
			case 13:
				Girone gi = (Girone) target;
				Giornata gio = (Giornata) value;
				gi.addGiornata(gio.copy());
				gio.clear();
				break;
			case 14:
				MarcatoriParser markContext = (MarcatoriParser) context;
				if (markContext.task != null && markContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				Marcatori marcatori = (Marcatori) target;
				Marcatore ma = (Marcatore) value;
				marcatori.addMarcatore(ma.copy());
				ma.clear();
				break;
			case 15:
				Torneo tor = (Torneo) target;
				Gruppo gr = (Gruppo) value;
				tor.addGruppo(gr.copy());
				gr.clear();
				break;
			default:
				TorneiParser tournamentContext = (TorneiParser) context;
				if (tournamentContext.task != null && tournamentContext.task.isCancelled()) {
					throw new RuntimeException("Task Canceled");
				}
				List<Torneo> ts = (List<Torneo>) target;
				Torneo to = (Torneo) value;
				ts.add(to.copy());
				to.clear();
				break;
		}
	}

}

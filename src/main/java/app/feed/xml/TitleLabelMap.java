/*
 * A HashMap prefilled with a fixed key set chosen by mode. Modes 1, 2 and 5 map event keys to
 * Italian display labels, and modes 3 and 4 map keys to integers. Any unlisted mode gets the
 * article keys with values 1 and 2.
 */
package app.feed.xml;

import java.util.HashMap;

public final class TitleLabelMap extends HashMap<String, Object> {

	public TitleLabelMap(int mode) {
		super();
		switch (mode) {
			case 1:
				put("article-top", "Notizie principali");
				put("article-highlights", "Highlights partite");
				break;
			case 2:
				put("match-start", "Inizio partita");
				put("match-goal", "Cambio risultato");
				put("match-end", "Risultato finale");
				break;
			case 3:
				put("match-start", 1);
				put("match-goal", 2);
				put("match-end", 4);
				break;
			case 4:
				put("radio-start", 1);
				break;
			case 5:
				put("radio-start", "Inizio programma");
				break;
			default:
				put("article-top", 1);
				put("article-highlights", 2);
				break;
		}
	}
	
}

/*
 * Copies the text of one action child tag into the shared LiveCronaca, picking the setter by the
 * index fixed at construction. The parser registers one instance per child tag, all writing into
 * the same object.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.data.LiveCronaca;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stores the text of an action child element into the field selected by the index.
 */
public final class CronacaTextListener implements EndTextElementListener {
	
	public final int index;
	public final LiveCronaca cronaca;
	
	public CronacaTextListener(LiveCronaca cronaca, int index) {
		this.index = index;
		this.cronaca = cronaca;
	}
	
	@Override
	public void end(String val) {
		switch (index) {
		case 0:
			cronaca.setTesto(val);
			break;
		case 1:
			cronaca.setMinuto(val);
			break;
		case 2:
			cronaca.setRecupero(val);
			break;
		case 3:
			cronaca.setType(val);
			break;
		case 4:
			cronaca.setIdGiocatore(val);
			break;
		case 5:
			cronaca.setNomeGiocatore(val);
			break;
		case 6:
			cronaca.setIdSquadra(val);
			break;
		default:
			// Indices above 6, such as the parser's 7 for data, parse the trimmed text with a
			// private clone of the shared format. A ParseException aborts the whole parse.
			try {
				cronaca.setData(((SimpleDateFormat) LiveParser.dateFormat.clone()).parse(val.trim()));
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

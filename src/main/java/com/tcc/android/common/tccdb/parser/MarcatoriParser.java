/*
 * Parses a tournament's scorers list. The field children of each tmw/marcatori/marcatore are read
 * into one shared Marcatore, and that element's end listener then receives the Marcatori
 * collection together with it. Errors while reading or parsing are rethrown unchecked.
 */
package com.tcc.android.common.tccdb.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;
import app.tournament.parser.MarcatoreListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCAsyncTask;
import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.common.tccdb.data.Marcatori;

public class MarcatoriParser extends BaseParser {

	@SuppressWarnings({ "hiding" })
	public final TCCAsyncTask<Marcatori> task;
	/**
	 * Public and starting at "0". Every MarcatoreListener receives this parser, so it can read or
	 * change the value during a parse.
	 */
	public String position = "0";

	public MarcatoriParser(@SuppressWarnings("hiding") TCCAsyncTask<Marcatori> task, String subdomain, String idt) {

		super(String.format(
						"https://%1$s.data.v1.feeds.example/?a=classifica&t=classifica_marcatori&thumbsize=100&idt=%2$s",
						subdomain, idt));

		this.task = task;
	}

	@Override
	public Marcatori parse() throws RuntimeException {

		Marcatori marcatori = new Marcatori();

		Marcatore marcatore = new Marcatore();
		
		final RootElement root = new RootElement("tmw");// root element
		
		// Entry node
		Element marc = root.getChild("marcatori");
		Element marcat = marc.getChild("marcatore");
		
		{
			marcat.getChild("posizione").setEndTextElementListener(new MarcatoreListener(this, marcatore, 0));
			marcat.getChild("soggetto").setEndTextElementListener(new MarcatoreListener(this, marcatore, 1));
			marcat.getChild("gol").setEndTextElementListener(new MarcatoreListener(this, marcatore, 2));
			marcat.getChild("squadra").setEndTextElementListener(new MarcatoreListener(this, marcatore, 3));
			marcat.getChild("maglietta").setEndTextElementListener(new MarcatoreListener(this, marcatore, 4));
			marcat.getChild("giocatore").getChild("thumb").setEndTextElementListener(new MarcatoreListener(this, marcatore, 5));
			// Registration order does not matter here. The marcatore end listener always fires
			// after the six field listeners, because the element closes after its children.
			marcat.setEndElementListener(new ElementEndListener(14, this, marcatori, marcatore));
		}
		
		// Parse the xml
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			return marcatori;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		
	}
}

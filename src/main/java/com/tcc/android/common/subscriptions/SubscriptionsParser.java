/*
 * Downloads the XML list of available subscriptions of one type and turns it into TCCData items
 * using android.sax listeners. The constructor builds the request URL from a host code and the
 * type. parse picks the Subscription subclass from the type and attaches listeners to
 * tcc/gruppi/gruppo, its name, and its notifiche/notifica children. It then parses the stream that
 * BaseParser supplies. A single Subscription instance receives every notifica's text fields and is
 * handed, with the result list, to the end-of-element listener.
 */
package com.tcc.android.common.subscriptions;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.articles.ArticleSubscription;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveSubscription;
import com.tcc.android.common.radio.RadioSubscription;

import listeners.NameCollectorListener;
import listeners.SubscriptionTextListener;

import app.feed.xml.ElementEndListener;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class SubscriptionsParser extends BaseParser
{
	public final TCCFragmentAsyncTask task;
	public final ArrayList subscriptionCodes;
	public final String type;

    public SubscriptionsParser(TCCFragmentAsyncTask<ArrayList<TCCData>> task, String baseUrl, ArrayList<String> subscriptionCodes, String type)
    {
        // baseUrl fills the first %s as a host label, and type becomes the type query parameter.
        super(String.format("https://%s.push.v1.api.example/?action=availables&thumbsize=100&output=xml&type=%s", baseUrl, type));
        this.task = task;
		this.subscriptionCodes = subscriptionCodes;
	    this.type = type;
    }

	public ArrayList<TCCData> parse() throws RuntimeException
	{
		final ArrayList<TCCData> subscriptions = new ArrayList<>();

		Subscription subscription = null;

		// "radio", "rbn" and "rfv" all map to RadioSubscription. Any other unknown type leaves
		// subscription null, so parse returns an empty list without opening the input stream.
		if(type.equals("radio") || type.equals("rbn") || type.equals("rfv"))
			subscription = new RadioSubscription();
		else if(type.equals("live"))
			subscription = new LiveSubscription();
		else if(type.equals("article"))
			subscription = new ArticleSubscription();

		if(subscription != null)
		{
			final RootElement root = new RootElement("tcc");
			final Element gruppoElement = root.getChild("gruppi").getChild("gruppo");
			final Element notificaElement = gruppoElement.getChild("notifiche").getChild("notifica");

			// Each SubscriptionTextListener gets the same subscription object and an index that
			// differs for each child element.
			gruppoElement.getChild("nome").setEndTextElementListener(new NameCollectorListener(subscriptions, 0));

			// The end listener of every notifica receives the same reused Subscription and the
			// shared result list.
			notificaElement.setEndElementListener(new ElementEndListener(11, this, subscription, subscriptions));
			notificaElement.getChild("nome").setEndTextElementListener(new SubscriptionTextListener(subscription, 0));
			notificaElement.getChild("tipi").setEndTextElementListener(new SubscriptionTextListener(subscription, 1));
			notificaElement.getChild("thumb").setEndTextElementListener(new SubscriptionTextListener(subscription, 2));
			notificaElement.getChild("desc").setEndTextElementListener(new SubscriptionTextListener(subscription, 3));

			try
			{
				// IOException and SAXException are rethrown as RuntimeException with a prefix
				// telling a network error from a parse error; ItemsAsyncTask's catch reports the
				// message.
				Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			}
			catch(IOException e)
			{
				throw new RuntimeException("Network error (" + e.getMessage() + ")");
			}
			catch(SAXException e)
			{
				throw new RuntimeException("Parse error (" + e.getMessage() + ")");
			}
		}

        return subscriptions;
	}
}

/*
 * Shows a paged news list in a RecyclerView, optionally headed by live-match rows, with inline ad
 * banners placed between rows. refresh starts an ArticoliAsyncTask: onPreExecute clears the list
 * or adds a loading row, doInBackground fetches live and article items, and onPostExecute inserts
 * preloaded banners, sends screen analytics and then either appends to the adapter or replaces it.
 * onNext requests the next page of 20 by raising currentOffset. The articleIds, articleSections
 * and articleUrls lists collect every loaded article, so a tapped row can open ReadArticleActivity
 * with the whole set. Preference changes to title colour and live filters reload the list, and the
 * options menu offers search, a live toggle, notifications and help.
 */
package com.tcc.android.common.articles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.Util;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.TCCBannerRequest;
import com.tcc.android.common.banner.TCCBannerZona;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.common.data.SeparatorDefault;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.ListLiveParser;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as its own adapter click target, shared-preference listener and SearchView query listener;
 * rows are TCCData items such as articles, live matches, separators and banners.
 */
public class ListArticlesFragment
        extends TCCFragmentScroll<ArrayList<TCCData>>
        implements TCCViewHolder.TCCViewHolderOnItemClick, SharedPreferences.OnSharedPreferenceChangeListener, SearchView.OnQueryTextListener {

    /* statics */
    public static final int initialOffset = 0;

    /* views */
    public RecyclerView recyclerView;
	public SearchView searchView;

	/* parameters */
	public String sectionId = "", channel = "",
			latestNewsTitle = "";
	public boolean homeEnabled = true;
	/**
	 * currentOffset is the offset of the last page applied in onPostExecute. liveCount is the
	 * number of live rows at the top of the first page; it shifts banner positions, sizes the
	 * adapter's match rows and affects the notifications menu item.
	 */
	public int currentOffset = 0, liveCount = 0;
	/**
	 * multiliveHome mirrors the user preference and multiliveEnabled the resource flag; live rows
	 * are fetched only when both are true.
	 */
	public boolean multiliveHome = false;
	public boolean multiliveEnabled = false;

	/* data */
	public List articleIds = new ArrayList();
	/**
	 * These three lists run in parallel, so index i in each describes the same article. They are
	 * recreated when offset 0 loads and appended to for later pages, so they cover every loaded
	 * article in list order.
	 */
	public List articleSections = new ArrayList();
	public List articleUrls = new ArrayList();
	/**
	 * Filled from comma-separated preferences with blank entries removed, so an unset preference
	 * gives an empty list.
	 */
	public ArrayList tournaments, groups;
	public SharedPreferences preferences;
	public ListArticlesAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// FORCE SWIPE REFRESH
		enableRefresh(true);

        // Read here, after the fragment is attached, because getResources needs a host.
        multiliveEnabled = getResources().getBoolean(R.bool.multilive);

		// channel
		if (channel.trim().length() == 0)
			channel = getResources().getString(R.string.channel);

		// gestione campi
		if (adapter == null) {

			// preferences
			boolean titleColor = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getBoolean("tccPreferenceGeneralTitleColor",
					true);

			// adapter
			adapter = new ListArticlesAdapter();
			// A null adapter means first creation, so data is loaded once. Otherwise the view was
			// rebuilt and the kept adapter is attached to the new RecyclerView without refetching.
			adapter.setTitleColor(titleColor);
			recyclerView.setAdapter(adapter);

			// dati
			forceRefresh();

		} else {
			recyclerView.setAdapter(adapter);
		}

	}

	@Override
	public void refresh(int offset, boolean showProgressFooter) {

		// cancella l'asynctask
		if (getAsyncTaskWeakRef() != null) {
			// Cancelling the previous task keeps a slower older load from writing its page over
			// the newer one.
			getAsyncTaskWeakRef().cancel(true);
		}

		// lancia l'asynctask
		ArticoliAsyncTask task = new ArticoliAsyncTask(this, offset,
				showProgressFooter);
		setAsyncTaskWeakRef(task);
		task.execute();
	}

	public class ArticoliAsyncTask extends
			TCCFragmentAsyncTask<ArrayList<TCCData>> {

		public final int offset;
		/**
		 * When true, existing rows are cleared before loading, as for a full reload; when false,
		 * as with onNext, the new page is added to the current rows.
		 */
		public final boolean refreshing;

		public ArticoliAsyncTask(Fragment f, int offset, boolean refreshing) {

			super(f);
			this.offset = offset;
			this.refreshing = refreshing;
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			ListArticlesFragment f = ListArticlesFragment.this;

			// pulisce dati esistenti se necessario
			if (refreshing)
				f.adapter.removeAllItem();

			// add loading
			if (refreshing || offset > 0) {

				// stop
				TCCFragment current = (TCCFragment) getFragment();
				// The swipe indicator is turned off because the loading row added below shows
				// progress instead.
				if (current != null)
					current.setRefreshing(false);

				f.adapter.addLoading(f.getResources().getString(
						R.string.i18n_loading));
			}

			if (offset == 0) {
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof TCCActionBarActivity) {
					String channel = f.channel.trim().length() == 0 ? "" : "/"
							+ f.channel + "/";
					String dfp = "http://m."
							+ f.getResources().getString(R.string.domain)
							+ channel;
					TCCActionBarActivity tabActivity = (TCCActionBarActivity) activity;
					tabActivity.loadBanner320x50("home", dfp);
					tabActivity.loadInterstitial("home", dfp);
				}
			}
		}

		@Override
		public ArrayList<TCCData> doInBackground(String... params) {

			ListArticlesFragment f = ListArticlesFragment.this;
			try {
				// A non-empty idteam argument is used as given; otherwise the app's default team
				// id resource is used. The tornei argument has no fallback and stays empty.
				String idteam = f.getArguments().getString("idteam");
				idteam = idteam == null ? "" : idteam;
				if (idteam.length() > 0)
					idteam = f.getArguments().getString("idteam") == null ? ""
							: f.getArguments().getString("idteam");
				else
					idteam = f.getResources().getString(R.string.idteam);

				String idCompetition = f.getArguments().getString("tornei");
				idCompetition = idCompetition == null ? "" : idCompetition;
				if (idCompetition.length() > 0)
					idCompetition = f.getArguments().getString("tornei") == null ? ""
							: f.getArguments().getString("tornei");
				else
					idCompetition = "";

				// contenitore
				ArrayList<TCCData> arrayList = new ArrayList<TCCData>();

				// data
				String query = "";
				// ArticleParser encodes the search text for the query string.
				if (f.getSearchArg().trim().length() > 0)
					query = f.getSearchArg().trim();

				// live
				if (f.homeEnabled && f.multiliveHome && multiliveEnabled
						&& offset == 0 && query.equals("")
						&& (f.getUrlArg().length() == 0 || idteam.length() > 0 || idCompetition.length() > 0)) {
					// A failure in the live parse is swallowed so the article list still loads
					// without live rows.
					try {
						ArrayList tornei = new ArrayList(f.tournaments);
						// With a url argument, the preferred tournaments are dropped so the live
						// list is filtered only by team or competition.
						if (f.getUrlArg().length() > 0)
							tornei.clear();
						ListLiveParser parser = new ListLiveParser(null,
								getUrlCode(), idteam, idCompetition, tornei, 1,
								0, 40);
						arrayList.addAll(parser.parse());
					} catch (Exception ex) {
					}
				}

				// Set only on the first page, because later pages hold no live rows and must keep
				// the count the first page established.
				if (offset == 0) {
					f.liveCount = arrayList.size();
				}

				ArticleParser parser = new ArticleParser(this, getUrlCode(),
						f.channel, f.sectionId, query, offset);
				List newsList = parser.parse();

				if (offset == 0) {
					f.articleIds = new ArrayList();
					f.articleSections = new ArrayList();
					f.articleUrls = new ArrayList();
				}

				// The separator goes between the live rows and the first article, and only when
				// there are live rows.
				if (f.liveCount > 0 && offset == 0) {
					arrayList.add(new SeparatorDefault(f.getResources()
							.getString(R.string.i18n_latest_news)));
				}

				for (TCCData t : (ArrayList<TCCData>) newsList) {
					if (t instanceof Article) {
						Article article = (Article) t;
						article.setSection(article.getSection());
						f.articleIds.add(article.getId());
						f.articleSections.add(article.getSection());
						String sectionUrl = article.getUrl().split("/", 4)[3];
						f.articleUrls.add("/" + sectionUrl);
						arrayList.add(t);
					}
				}
				return arrayList;

			} catch (Exception ex) {
				if (getActivity() != null)
					((TCCApplication) getActivity().getApplication())
							.sendGAError(ex.getMessage(), false);
				// A null result makes onPostExecute show the connection error text in the loading
				// row.
				return null;
			}

		}

		@SuppressWarnings({ "deprecation" })
		@Override
		public void onPostExecute(ArrayList<TCCData> data) {

			super.onPostExecute(data);

			ListArticlesFragment f = ListArticlesFragment.this;
			// checkActivity comes from the base task. Without a live activity or data, only the
			// error text is set.
			if (checkActivity() && data != null) {

				// remove loading
				f.adapter.removeLoading();

				// /// analytics
				if (offset == 0) {

					// For example, channel "x" with no url argument gives "/x/", and with url "/a"
					// it gives "/x/a". A search replaces the path with "/search/ (term)" and
					// switches the event type to SearchArticles.
					String path = (f.getUrlArg().length() > 0) ? f.getUrlArg()
							: "/";
					path = (!f.channel.equals("")) ? ("/" + f.channel + path)
							: path;
					String title = f.latestNewsTitle;
					if (f.getSearchArg().trim().length() > 0) {
						path = "/search/ (" + f.getSearchArg().trim() + ")";
					}
					String type = "ListArticles";
					if (f.getSearchArg().trim().length() > 0) {
						title = f.getResources().getString(
								R.string.i18n_fb_it_search)
								+ ": " + f.getSearchArg().trim();
						Util.sendFBSearchEvent(getActivity(), f.getSearchArg()
								.trim());
						type = "SearchArticles";
					}
					Util.sendGAScreenName(getActivity().getApplication(), path);
					Util.sendFBScreenName(getActivity().getApplication(), type,
							title);
				}

				// banner
				Activity activity = getActivity();
				if (activity != null && activity.getApplication() instanceof TCCApplication) {
					TCCApplication tccApp = (TCCApplication) activity.getApplication();
					TCCBanner banner = tccApp.getBanner(activity);
					if (banner != null) {
						String channel = f.channel.trim().length() == 0 ? ""
								: "/" + f.channel + "/";
						String dfp = "http://m."
								+ f.getResources().getString(R.string.domain)
								+ channel;

						// posizioni inline comprese nella pagina corrente
						int maxpos = offset + 20;
						HashMap inlineMap = new HashMap();
						List<TCCBannerZona> zones = banner.getZoneByPrefix("list_inline");
						if (zones != null) {
							for (TCCBannerZona zona : zones) {
								List<Integer> positions = zona.getPosition("home");
								if (positions != null) {
									for (Integer position : positions) {
										if (position.intValue() >= offset && position.intValue() < maxpos)
											inlineMap.put(position.intValue() - offset, zona.getZona());
									}
								}
							}
						}

						// ordinamento per posizione
						TreeMap sortedInlineMap;
						// A TreeMap orders the slots by position, so inserting them in sequence
						// places each banner predictably.
						if (inlineMap.isEmpty())
							sortedInlineMap = null;
						else
							sortedInlineMap = new TreeMap(inlineMap);

						int errorNum = 0;
						int i = 0;
						if (sortedInlineMap != null) {
							for (Map.Entry entry : (Set<Map.Entry>) sortedInlineMap
									.entrySet()) {
								BannerDefault ad = new BannerDefault(
										banner, (String) entry.getValue(), "home",
										dfp, true);
								if (ad.isBannerPreloaded()) {
									// Each banner already inserted pushes later rows down by one,
									// so i minus the count of skipped banners is added. For keys 3
									// and 8 with both preloaded, the banners land at 3 and 9; if
									// the first is not preloaded, the second lands at 8.
									int pos = (Integer) entry.getKey() + i
											- errorNum;
									// On the first page, positions are shifted past the live rows,
									// and any position is clamped to the list end so add never
									// goes out of range.
									pos = (f.liveCount > 0 && offset == 0) ? pos
											+ f.liveCount : pos;
									pos = Math.min(pos, data.size());
									data.add(pos, ad);
									ad.setIsReady(true);
								} else {
									errorNum++;
								}
								i++;
							}
						}
					}
					// Rebuilds the menu so the notifications item can react to the new liveCount.
					activity.invalidateOptionsMenu();
				}

				// imposta data
				if (f.adapter != null && offset != 0) {
					// Later pages are appended. Offset 0, or a missing adapter, builds a new
					// adapter, sets this fragment as its click target and scrolls to the top.
					f.adapter.addItems(data);
				} else {

					// preferences
					boolean titleColor = PreferenceManager
							.getDefaultSharedPreferences(getActivity())
							.getBoolean("tccPreferenceGeneralTitleColor", true);

					// adapter
					f.adapter = new ListArticlesAdapter(data);
					f.adapter.setOnClickListner((ListArticlesFragment) getFragment());
					f.adapter.setNumMatchs(f.liveCount);
					f.adapter.setTitleColor(titleColor);
					f.recyclerView.setAdapter(f.adapter);

					// Scrolls back to the top so a reload does not keep the old scroll position
					// over the new first page.
					f.recyclerView.scrollToPosition(0);
					f.recyclerView.invalidate();

				}

				// offset
				f.currentOffset = offset;

			} else {
				f.adapter.setLoadingText(f.getResources().getString(
						R.string.error_connection));
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.default_list_fragment, container,
				false);

		if (getActivity() != null) {
			final LinearLayoutManager verticalLayoutanager = new LinearLayoutManager(
					getActivity());
			this.recyclerView = (RecyclerView) v
					.findViewById(R.id.recycler_view);
            // Item animations are turned off for this list.
            this.recyclerView.setItemAnimator(null);
			this.recyclerView.setLayoutManager(verticalLayoutanager);

			this.recyclerView.addItemDecoration(new TCCDividerItemDecoration(
					getActivity()));

			// The scroll listener built on the layout manager drives paging through the list.
			this.recyclerView
					.addOnScrollListener(new TCCRecyclerOnScrollListener(
							verticalLayoutanager));

		}
		return v;
	}

	@Override
	public void onClick(View v, int position) {

		// recupera dati
		TCCData item = adapter.getItem(position);

		// crea il post
		if (item instanceof Article) {

			// dati
			Article article = (Article) item;

			// pass infos
			Intent i = new Intent(getActivity(), ReadArticleActivity.class);
			// The intent carries the clicked article's position plus the full id, section and url
			// lists, so the reader can move across all loaded articles.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("position", article.getPosition());
			i.putExtra("canale", channel);
			i.putExtra("adv", article.getUrl());
			i.putStringArrayListExtra("ids", (ArrayList) articleIds);
			i.putStringArrayListExtra("sec", (ArrayList) articleSections);
			i.putStringArrayListExtra("url", (ArrayList) articleUrls);

			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof ListArticlesActivity) {
				TCCBannerRequest br = ((ListArticlesActivity) activity)
						.getInterstitial();
				if (br != null) {
					// If an interstitial request exists, it gets the intent instead of
					// startActivity and is handed the job of launching it.
					br.showInterstitial(i);
				} else {
					startActivity(i);
				}
			} else {
				startActivity(i);
			}

		}

		// apre la diretta
		if (item instanceof Live) {
			Live live = (Live) item;
			Partita m = live.getPartita();

			Intent i = new Intent(getActivity(), LiveActivity.class);
			// The live screen is opened with the id of the match's first multilive entry.
			i.putExtra("idlive", ((LiveInfo) m.getMultilive().get(0)).getId());
			i.putExtra("title", m.getTitle());

			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof ListArticlesActivity) {
				TCCBannerRequest br = ((ListArticlesActivity) activity)
						.getInterstitial();
				if (br != null) {
					br.showInterstitial(i);
				} else {
					startActivity(i);
				}
			} else {
				startActivity(i);
			}

		}

	}

	/**
	 * Must be called before onActivityCreated to have effect, since a blank channel there is
	 * replaced by the resource channel and the first load reads these fields.
	 */
	public void setParams(String sectionId, String channel,
			String latestNewsTitle, boolean homeEnabled) {

		this.sectionId = sectionId;
		this.channel = channel;
		this.homeEnabled = homeEnabled;
		this.latestNewsTitle = latestNewsTitle;

	}

	@Override
	public void onNext() {

		// verifica che il task non sia in esecuzione
		if (!isAsyncTaskPendingOrRunning()) {
			// Asks for the page of 20 after the last applied one, unless a load is pending or
			// running. For example, with currentOffset 40 this loads offset 60, without clearing
			// rows.
			refresh(currentOffset + 20, false);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// register preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Registered here and unregistered in onDestroy, so changes are heard for the fragment's
		// whole life.
		preferences.registerOnSharedPreferenceChangeListener(this);

		// multi-live
		multiliveHome = preferences.getBoolean("tccPreferenceMultiliveHome", true);
		String t = preferences.getString("tccPreferenceTornei", "");
		String g = preferences.getString("tccPreferenceGironi", "");
		tournaments = new ArrayList<String>(Arrays.asList(t.split(",")));
		groups = new ArrayList<String>(Arrays.asList(g.split(",")));
		tournaments.removeAll(Collections.singleton(""));
		groups.removeAll(Collections.singleton(""));

        latestNewsTitle = getResources().getString(R.string.i18n_latest_news);

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// mostra search
        if (getSearchArg().equals("") && getUrlArg().equals("")) {
            inflater.inflate(R.menu.articles, menu);

            // icone segnalazione live
            boolean multilive = getResources().getBoolean(R.bool.multilive);
            boolean multiliveHome = PreferenceManager
                    .getDefaultSharedPreferences(getActivity()).getBoolean(
                            "tccPreferenceMultiliveHome", true);

            // abilita menu
            MenuItem multiliveHomeMenu = menu.findItem(R.id.menu_home_live);
            if (multiliveHomeMenu != null) {
                // The checked state shows the field, which onSharedPreferenceChanged updates
                // before calling invalidateOptionsMenu.
                multiliveHomeMenu.setVisible(multiliveEnabled && homeEnabled);
                multiliveHomeMenu.setChecked(this.multiliveHome);
            }

            /* initialize search icon */
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
            }

            // notifiche
            MenuItem notif = menu.findItem(R.id.menu_notif);
            // Bit 0x01 of R.integer.notif gives needsLogin and bit 0x02 gives isLive; for example,
            // a value of 3 sets both.
            boolean needsLogin = (getResources().getInteger(R.integer.notif) & 0x01) == 0x01;
            boolean isLive = (getResources().getInteger(R.integer.notif) & 0x02) == 0x02;

            // The item needs Play Services and is shown either when needsLogin is set, or when
            // live rows are on screen and every live flag is set.
            if (Util.isGooglePlayServicesAvailable(this.getContext()) && notif != null
                    && ((multiliveEnabled && multiliveHome && liveCount > 0 && isLive && multilive)
                    || needsLogin)) {
                notif.setVisible(true);
            }
        }

	}

	@Override
	public void onDestroy() {

		// unregister preferences
		preferences.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {

		// titoli colorati
		if (key.equals("tccPreferenceGeneralTitleColor")) {

			// dataset
			boolean value = this.preferences.getBoolean(
					"tccPreferenceGeneralTitleColor", true);
			if (adapter != null)
				adapter.setTitleColor(value);
			forceRefresh();

		}

		// multi live
		if (key.equals("tccPreferenceMultiliveHome")
				|| key.equals("tccPreferenceTornei")
				|| key.equals("tccPreferenceGironi")) {

			// Live filter changes rebuild the menu, reread the toggle and lists the same way
			// onCreate does, and then reload.
			getActivity().invalidateOptionsMenu();
			this.multiliveHome = this.preferences.getBoolean(
					"tccPreferenceMultiliveHome", true);
			String t = this.preferences.getString("tccPreferenceTornei", "");
			String g = this.preferences.getString("tccPreferenceGironi", "");
			tournaments = new ArrayList<String>(Arrays.asList(t.split(",")));
			groups = new ArrayList<String>(Arrays.asList(g.split(",")));
			tournaments.removeAll(Collections.singleton(""));
			groups.removeAll(Collections.singleton(""));
			// The reload reads these fields on its own thread, so it starts once they are set.
			forceRefresh();
		}

	}

	public final String getSearchArg() {
		// Assumes the fragment has an arguments bundle; a missing "search" key gives an empty
		// string.
		String s = this.getArguments().getString("search");
		s = s == null ? "" : s;
		return s;
	}
	
	public final String getUrlArg() {
		String s = this.getArguments().getString("url");
		s = s == null ? "" : s;
		return s;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// notifiche
		if (item.getItemId() == R.id.menu_notif) {
			Intent i = new Intent(getActivity(), SubscriptionsActivity.class);
			// Passes 2 when live rows are present and 1 otherwise.
			i.putExtra("attuale", (liveCount > 0) ? 2 : 1);
			startActivity(i);
		}

		// live
		if (item.getItemId() == R.id.menu_home_live) {

			// prefs
			SharedPreferences.Editor edit = preferences.edit();
			// Writes the opposite of the checked state. The preference listener then updates
			// multiliveHome, refreshes the menu and reloads the list.
			edit.putBoolean("tccPreferenceMultiliveHome", !item.isChecked());
			edit.apply();

			// view
			FragmentActivity activity = getActivity();
			if (activity != null) {
				// The Snackbar is anchored to the host activity's pager view.
				View view = activity.findViewById(R.id.pager);
				Resources r = activity.getResources();
				String t = r.getString(R.string.i18n_live_filter);
				Snackbar.make(view, t, Snackbar.LENGTH_LONG).show();
			}
		}

		// help
        if (item.getItemId() == R.id.menu_help) {
            Uri helpUri = Uri.parse(getString(R.string.url_help) + "#home");
            startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
        }

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Returning false leaves typing to SearchView's default behaviour; only a submit acts.
		return false;
	}
	
    @Override
    public boolean onQueryTextSubmit(String query) {
        // chiudi soft
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the search screen opens. Returning false lets SearchView
        // also run its default submit handling.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        // apri finestra
        Intent i = new Intent(getActivity(), SearchArticleActivity.class);
        i.putExtra("search", query);
        startActivity(i);

        return false;
    }

}

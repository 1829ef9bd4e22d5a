/*
 * Shows one article as a scrolling list of rows. A background task builds the request URL from the
 * fragment's arguments, parses the response, fetches a header bitmap, gathers media and turns
 * match links into line-up data. When it finishes, the result is flattened into ordered rows for
 * ArticleAdapter, with up to three preloaded banners spliced in. Row taps open a photo gallery,
 * video player, external viewer or another article, and the options menu covers notifications,
 * radio, share, browser and text size. `article` is assigned only after a successful load and
 * gates clicks and menu actions, while banner fields and positions survive refreshes so later
 * rebuilds reuse them.
 */
package com.tcc.android.common.articles;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.Util;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.ArticleAdPlay;
import com.tcc.android.common.articles.data.ArticleImage;
import com.tcc.android.common.articles.data.ArticleInfo;
import com.tcc.android.common.articles.data.ArticleLink;
import com.tcc.android.common.articles.data.ArticleMedia;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.common.articles.data.ArticleSource;
import com.tcc.android.common.articles.data.ArticleText;
import com.tcc.android.common.articles.data.ArticleTitle;
import com.tcc.android.common.banner.TCCBanner;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveModuloCoppia;
import com.tcc.android.common.media.PhotoGalleryActivity;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.common.tccdb.TCCDBHelper;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.parser.PartiteParser;
import com.tcc.android.common.video.VideoActivity;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Owns the recycler view and its adapter, receives row taps through TCCViewHolderOnItemClick, and
 * keeps load results and banner state in public fields that the inner task reads and writes.
 */
public class ArticleFragment extends TCCFragment<Article> implements TCCViewHolder.TCCViewHolderOnItemClick {
    public static final int defaultPosition = 0;
    public RecyclerView recyclerView;
    public ArticleAdapter adapter;
    public BannerDefault banner320x50;
    public BannerDefault banner300x250;
    public BannerDefault bannerInline;
    /**
     * Starts true and is changed by showBanner. A banner is marked ready only while this is true
     * and the page is either the counted article (id equals idcount) or focused.
     */
    public boolean bannersShown = true;
    /**
     * Index in the row list where the 320x50 banner was inserted, or -1 when none was inserted.
     * Once set, it is reused on later rebuilds without being recomputed.
     */
    public int banner320Position = -1;
    /**
     * Index where the 300x250 banner was inserted, or -1. Unlike banner320Position, it is
     * recomputed on every rebuild that shows related articles.
     */
    public int banner300Position = -1;
    public Article article;
    /**
     * Photo objects in gallery order. Each photo-type ArticleMedia stores its index here, and
     * onClick hands a copy of the list to PhotoGalleryActivity. It is cleared at the start of
     * every background load because the field outlives each task.
     */
    public final ArrayList photos = new ArrayList();
    /**
     * Set when showBanner runs before any article has loaded, so that onPostExecute sends the
     * screen-name and content events once the data arrives.
     */
    public boolean screenNamePending = false;
    /**
     * Page label passed to banners and the video player. It becomes "read-other" once an article
     * with related items loads and is never set back to "read".
     */
    public String sourcePage = "read";

    /**
     * Ensures the fragment has a preloaded inline banner and returns true when one is available.
     * An existing bannerInline is reused without changes. A new one is kept only if
     * isBannerPreloaded() is true; otherwise the field goes back to null so a later call can try
     * again. The result is false when the fragment has no activity or the application is not a
     * TCCApplication.
     */
    public static Boolean loadInlineBanner(ArticleFragment fragment, String contentUrl) {
        Boolean result = false;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Application app = activity.getApplication();
            if (app instanceof TCCApplication) {
                TCCApplication tccApp = (TCCApplication) app;
                TCCBanner banner = tccApp.getBanner(activity);
                if (fragment.bannerInline != null) {
                    result = true;
                } else {
                    fragment.bannerInline = new BannerDefault(
                            banner, "article_inline", fragment.sourcePage, contentUrl, true);
                    if (fragment.bannerInline.isBannerPreloaded()) {
                        // Only the counted or focused page may mark its banner ready. Pages built
                        // in the background stay not ready until showBanner runs.
                        if (fragment.bannersShown && (fragment.getArticleId().equals(fragment.getIdCount()) || fragment.isFocused())) {
                            fragment.bannerInline.setIsReady(true);
                        }
                        result = true;
                    } else {
                        fragment.bannerInline = null;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.article, container, false);
        // The recycler lays out rows as a vertical list. The divider decoration needs a context,
        // so it is added only when the activity is available.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        if (getActivity() != null) {
            recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
        }
        recyclerView.setVerticalScrollBarEnabled(false);
        return rootView;
    }

    /**
     * Releases all three banners if they were created. The fields keep their references after
     * destroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner320x50 != null) {
            banner320x50.destroy();
        }
        if (banner300x250 != null) {
            banner300x250.destroy();
        }
        if (bannerInline != null) {
            bannerInline.destroy();
        }
    }

    /**
     * Builds the adapter only once, from the "textsize" argument, and starts the first load
     * through forceRefresh. When the view is recreated and an adapter already exists, the same
     * adapter and its rows are reattached without reloading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enableRefresh(true);
        if (adapter == null) {
            adapter = new ArticleAdapter(getArguments().getString("textsize"));
            adapter.setOnClickListner(this);
            recyclerView.setAdapter(adapter);
            forceRefresh();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Cancels any task still held in the weak reference before starting a new one. This keeps a
     * single load at a time from writing into the shared adapter and photo list.
     */
    @Override
    public void refresh(boolean showLoading) {
        if (getAsyncTaskWeakRef() != null) {
            getAsyncTaskWeakRef().cancel(true);
        }
        ArticleAsyncTask asyncTask = new ArticleAsyncTask(ArticleFragment.this, showLoading);
        setAsyncTaskWeakRef(asyncTask);
        asyncTask.execute();
    }

    /**
     * Loads one article off the main thread and rebuilds the fragment's rows. mediaItems belongs
     * to each task instance, so every refresh starts with an empty media list. photos, adapter and
     * the banner fields are shared with the fragment.
     */
    public class ArticleAsyncTask extends TCCFragmentAsyncTask<Article> {
        public final Vector mediaItems = new Vector();
        public final boolean showLoading;

        public ArticleAsyncTask(Fragment fragment, boolean showLoading) {
            super(fragment);
            this.showLoading = showLoading;
        }

        /**
         * With showLoading set, existing rows are cleared, the pull-to-refresh indicator is
         * stopped and a single loading row is shown. Without it, the current rows stay visible
         * until onPostExecute replaces them.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showLoading) {
                adapter.removeAllItem();
                TCCFragment refreshFragment = (TCCFragment) getFragment();
                if (refreshFragment != null) {
                    refreshFragment.setRefreshing(false);
                }
                adapter.addLoading(getResources().getString(R.string.i18n_loading));
            }
        }

        @Override
        public Article doInBackground(String... params) {
            Article article = null;
            try {
                String urlCode = getResources().getString(R.string.url_code);
                String defaultChannel = getResources().getString(R.string.channel);
                int position = defaultPosition;
                // A blank "canale" argument falls back to the channel resource. A channel that is
                // still blank adds no "&c=" parameter.
                String channel = getChannel().trim().length() > 0 ? getChannel() : defaultChannel;
                channel = channel.toLowerCase(Locale.getDefault());
                String channelString      = channel.trim().length() > 0 ? "&c=" + channel : "";
                String idcountString      = getIdCount() != null        ? "&idcount=" + getIdCount() : "&idcount=";
                String url = "https://" + urlCode + ".articles.v1.tccapis.com/?charset=utf-8" + channelString + "&id=" + getArticleId() + idcountString;
                ArticleParser articleParser = new ArticleParser(url);
                ArrayList articles = (ArrayList) articleParser.parse();
                // Only the first parsed article is used. An empty list throws here, and the outer
                // catch handles it.
                article = (Article) articles.get(0);
                article.getArticleCR();
                try {
                    // thumb3 is preferred over thumb1 for the header bitmap. Picasso's get() loads
                    // synchronously, which is why it runs here on the background thread. Any
                    // failure leaves the bitmap unset without aborting the load.
                    if (checkActivity()) {
                        if (article.getThumb3() != null) {
                            article.setThumb1Bitmap(Picasso.with(getActivity()).load(article.getThumb3()).get());
                        } else if (article.getThumb1() != null) {
                            article.setThumb1Bitmap(Picasso.with(getActivity()).load(article.getThumb1()).get());
                        }
                    }
                } catch (Exception e) {}
                // Defaults to true. Related-article taps in onClick open the next screen with
                // "related" false, so an article reached that way shows no related list.
                boolean related = getArguments().getBoolean("related", true);
                if (!related) {
                    article.clearRelated();
                }
                // Quote spans are replaced when bit 0 or bit 1 of the numeric flag is set. For
                // example, "2" gives 2 & 0x02 == 2 and is processed, while "4" matches neither
                // bit.
                int flagTipo = Integer.parseInt(article.getFlagTipo());
                if (((flagTipo & 0x01) == 1) || ((flagTipo & 0x02) == 2)) {
                    article.replaceQuoteSpans(getActivity());
                }
                photos.clear();
                // Only sources with a non-blank thumbnail are considered. Twitter and Instagram
                // sources become photo-style media and are also appended to photos. Twitter or
                // Instagram video sources whose URL contains ".mp4" become playable media that
                // take the current photo count as their position but are not added to photos.
                // Sources of any other type are skipped.
                for (ArticleSource articleSource : article.getSources()) {
                    if (articleSource.getThumb() != null && articleSource.getThumb().trim().length() > 0) {
                        int type = (articleSource.getType().equals(ArticleSource.TYPE_TWITTER)) ? ArticleMedia.TYPE_TWITTER : ArticleMedia.TYPE_PHOTO;
                        type = (articleSource.getType().equals(ArticleSource.TYPE_INSTAGRAM)) ? ArticleMedia.TYPE_INSTAGRAM : type;
                        if (type == ArticleMedia.TYPE_TWITTER || type == ArticleMedia.TYPE_INSTAGRAM) {
                            Photo photo = new Photo();
                            photo.setThumb1(articleSource.getThumb());
                            // The index is read before the add, so each photo records its own
                            // slot. For example, a first Twitter source gets 0, and the article's
                            // own photos then continue at 1, 2 and so on.
                            photo.setPosition(photos.size());
                            mediaItems.add(new ArticleMedia(articleSource.getThumb(), type, photos.size()));
                            photos.add(photo);
                        }
                        // The type carries over from the checks above, so it only changes to a
                        // video type when the source type matches one of the video constants.
                        type = (articleSource.getType().equals(ArticleSource.TYPE_TWITTER_VIDEO)) ? ArticleMedia.TYPE_TWITTER_VIDEO : type;
                        type = (articleSource.getType().equals(ArticleSource.TYPE_INSTAGRAM_VIDEO)) ? ArticleMedia.TYPE_INSTAGRAM_VIDEO : type;
                        if ((type == ArticleMedia.TYPE_TWITTER_VIDEO || type == ArticleMedia.TYPE_INSTAGRAM_VIDEO) && articleSource.getUrl().contains(".mp4")) {
                            mediaItems.add(new ArticleMedia(articleSource.getThumb(), articleSource.getUrl(), type, null, photos.size()));
                        }
                    }
                }
                for (Photo photo : article.getPhoto()) {
                    mediaItems.add(new ArticleMedia(photo.getThumb1(), ArticleMedia.TYPE_PHOTO, photos.size()));
                    photos.add(photo);
                }
                // Videos and audio do not join the photo list. Their position is simply the photo
                // count at that moment.
                for (Video video : article.getVideo()) {
                    if (video.getType() == Video.TYPE_ADPLAY) {
                        // AdPlay videos become ArticleAdPlay rows built with the domain string.
                        // Their content view is generated later, on the main thread in
                        // onPostExecute.
                        mediaItems.add(new ArticleAdPlay(video.getUrl(), video.getDescription(), getResources().getString(R.string.domain), photos.size()));
                    } else {
                        // Video type mapping: 1 becomes 2, 3 stays 3, 4 becomes 6, and
                        // every other value becomes 1.
                        int type = (video.getType() == Video.TYPE_YOUTUBE) ? ArticleMedia.TYPE_YOUTUBE : ArticleMedia.TYPE_VIDEO;
                        type = (video.getType() == Video.TYPE_PERFORM) ? ArticleMedia.TYPE_PERFORM : type;
                        type = (video.getType() == Video.TYPE_DAILY) ? ArticleMedia.TYPE_DAILY : type;
                        mediaItems.add(new ArticleMedia(video.getThumb(), video.getUrl(), type, video.getDescription(), photos.size()));
                    }
                }
                for (Audio audio : article.getAudio()) {
                    // TMW radio audio keeps its own type, and every other audio item is treated as
                    // MP3.
                    int type = (audio.getType() == Audio.TYPE_TMWRADIO) ? ArticleMedia.TYPE_TMWRADIO : ArticleMedia.TYPE_MP3;
                    mediaItems.add(new ArticleMedia(audio.getThumb(), audio.getUrl(), type, audio.getDescription(), photos.size()));
                }
                // A link to a match page is replaced by line-up data when parsing it yields
                // exactly one Partita. The match is attached to the article and the link is
                // dropped. If parsing throws or returns anything else, the link stays.
                if (article.getLinks().size() > 0){
                    boolean multilive = getResources().getBoolean(R.bool.multilive);
                    Vector linksToDelete = new Vector();
                    for (ArticleLink link : article.getLinks()) {
                        if (link.getUrl().contains("/partite/")) {
                            String linkPartite = article.checkLinkPartite(link.getUrl());
                            if (linkPartite != null) {
                                try {
                                    PartiteParser partiteParser = new PartiteParser(this, getUrlCode(), linkPartite, multilive);
                                    List partite = partiteParser.parse();
                                    if (partite.size() == 1 && partite.get(0) instanceof Partita) {
                                        if (partite.get(0) instanceof Partita) {
                                            Partita partita = (Partita) partite.get(0);
                                            article.addPartita(partita);
                                            linksToDelete.add(link);
                                        }
                                    }
                                } catch (Exception lpe) {}
                            }
                        }
                    }
                    // Links are removed after the loop finishes, not while iterating over the same
                    // list.
                    for (Object link : linksToDelete) {
                        article.getLinks().remove(link);
                    }
                }
                return article;
            } catch (Exception e) {
                if (getActivity() != null) {
                    TCCApplication app = (TCCApplication) getActivity().getApplication();
                    app.sendGAError(e.getMessage(), false);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Article result) {
            super.onPostExecute(result);
            if (checkActivity() && result != null) {
                article = result;
                adapter.removeLoading();
                // Rebuilds the options menu now that `article` is set, so the radio and
                // notification items can become visible.
                getActivity().invalidateOptionsMenu();
                // Analytics events go out when this page is the counted article, or when
                // showBanner already ran while the data was still loading.
                if ((getIdCount() != null && getIdCount().equals(getArticleId())) || screenNamePending) {
                    String contentId = result.getId();
                    String contentName = result.getTitle();
                    if (getContext() != null) {
                        Util.sendFBScreenName(getContext(), "ReadArticle", contentName);
                        Util.sendFBContentEvent(getContext(), "article", contentId, contentName);
                    }
                }
                int index = 0;
                // Rows placed before the links and match line-ups, used to offset the banner positions
                int adsNumber = 0;
                final ArrayList<TCCData> items = new ArrayList<TCCData>();
                items.add(new ArticleTitle(result.getTitle()));
                items.add(new ArticleImage(result.getThumb1Bitmap()));
                List<CharSequence> articleCr = result.getArticleCR();
                for (index = 0; index < articleCr.size(); index++) {
                    // The inline banner goes before the paragraph whose index equals
                    // bannerPosition. For example, bannerPosition 2 gives title, image, p0, p1,
                    // banner, p2. A position at or beyond the paragraph count places no banner in
                    // the text.
                    if (index == result.getBannerPosition()) {
                        String contentUrl = result.getUrl() != null ? result.getUrl().replace("www.", "m.") : "";
                        if (loadInlineBanner(ArticleFragment.this, contentUrl)) {
                            items.add(bannerInline);
                        }
                    }
                    adsNumber += 1;
                    items.add(new ArticleText(articleCr.get(index)));
                }
                // The banner slot is counted whenever a position is set, whether or not
                // loadInlineBanner added a row. For example, 5 paragraphs, bannerPosition 2, 3
                // media items and 1 link give adsNumber 5 + 1 + 3 + 1 = 10.
                if (result.getBannerPosition() >= 0) {
                    adsNumber += 1;
                }
                items.add(new ArticleInfo(result.getArticleInfo(getContext())));
                // With no position (-1), the inline banner goes after the info row, but only when
                // there is more than one media item or at least one match.
                if (result.getBannerPosition() == -1 && (mediaItems.size() > 1 || result.getPartite().size() > 0)) {
                    String contentUrl = result.getUrl() != null ? result.getUrl().replace("www.", "m.") : "";
                    if (loadInlineBanner(ArticleFragment.this, contentUrl)) {
                        items.add(bannerInline);
                    }
                    adsNumber += 1;
                }
                for (Object item : mediaItems) {
                    if (item instanceof ArticleAdPlay) {
                        // An AdPlay row builds its content view from a TCCActionBarActivity. Under
                        // any other activity it is added without one.
                        if (getActivity() instanceof TCCActionBarActivity) {
                            ArticleAdPlay articleAdPlay = (ArticleAdPlay) item;
                            articleAdPlay.generateContentView((TCCActionBarActivity) getActivity());
                        }
                    }
                    items.add((TCCData) item);
                }
                adsNumber += mediaItems.size();
                items.addAll(result.getLinks());
                adsNumber += result.getLinks().size();
                // Each match adds four kinds of rows, all counted in adsNumber: a pair of shirt
                // images, a line-ups heading, a formation pair, and the player rows from
                // TCCDBHelper. The heading uses i18n_line_ups_2 only when both definitive flags
                // are true.
                if (result.getPartite().size() > 0) {
                    for (Partita partita : result.getPartite()) {
                        Giocatore giocatore1 = new Giocatore();
                        giocatore1.setFoto(partita.getSquadra1().getUrlMaglia());
                        Giocatore giocatore2 = new Giocatore();
                        giocatore2.setFoto(partita.getSquadra2().getUrlMaglia());
                        GiocatoreCoppia giocatoreCoppia = new GiocatoreCoppia();
                        giocatoreCoppia.setGiocatore1(giocatore1);
                        giocatoreCoppia.setGiocatore2(giocatore2);
                        items.add(giocatoreCoppia);
                        adsNumber += 1;
                        if (partita.getDefinitivo1() && partita.getDefinitivo2()) {
                            items.add(new SeparatorSubhead(getResources().getString(R.string.i18n_line_ups_2).toUpperCase(Locale.getDefault())));
                        } else {
                            items.add(new SeparatorSubhead(getResources().getString(R.string.i18n_line_ups_1).toUpperCase(Locale.getDefault())));
                        }
                        adsNumber += 1;
                        items.add(new LiveModuloCoppia(partita.getModulo1(), partita.getModulo2()));
                        adsNumber += 1;
                        List<TCCData> formazioneItems = TCCDBHelper.getFormazioneItems(partita.getFormazione1(), partita.getFormazione2());
                        items.addAll(formazioneItems);
                        adsNumber += formazioneItems.size();
                    }
                }
                if (result.getRelated().size() > 0) {
                    // The label is switched before the banners below are created, so they are
                    // tagged "read-other".
                    sourcePage = "read-other";
                    items.add(new SeparatorSubhead(getResources().getString(R.string.i18n_related)));
                    items.addAll(result.getRelated());
                }
                Activity activity = getActivity();
                if (activity != null) {
                    Application app = activity.getApplication();
                    if (app instanceof TCCApplication) {
                        TCCApplication tccApp = (TCCApplication) app;
                        TCCBanner banner = tccApp.getBanner(activity);
                        // The size is taken before any banner is inserted, so both banners compute
                        // their positions from the same row count.
                        int size = items.size();
                        // Created on the first load, or after an earlier one failed to preload.
                        // Computed positions of 3 or more are shifted past the counted content
                        // rows. For example, size 20, getPosition 4 and adsNumber 10 give index
                        // 14. Positions 0 to 2 are used as they are.
                        if (banner320x50 == null) {
                            String contentUrl = result.getUrl() != null ? result.getUrl().replace("www.", "m.") : "";
                            banner320x50 = new BannerDefault(banner, "320x50_inline", sourcePage, contentUrl, true);
                            if (banner320x50.isBannerPreloaded()) {
                                banner320Position = banner320x50.getPosition(size);
                                if (banner320Position >= 3) {
                                    banner320Position += adsNumber;
                                }
                                items.add(banner320Position, banner320x50);
                                if (bannersShown && (getArticleId().equals(getIdCount()) || isFocused())) {
                                    banner320x50.setIsReady(true);
                                }
                            } else {
                                banner320x50 = null;
                            }
                        } else if (banner320Position > -1) {
                            items.add(banner320Position, banner320x50);
                        }
                        // The medium banner appears only when there are related articles. Its
                        // index gets the same adsNumber shift and then moves one further when it
                        // falls at or after the 320x50 banner, because that insert has already
                        // pushed later rows down. For example, 14 and 14 give 15.
                        if (result.getRelated().size() > 0) {
                            if (banner300x250 == null) {
                                String contentUrl = (result.getUrl() != null ? result.getUrl().replace("www.", "m.") : "");
                                banner300x250 = new BannerDefault(banner, "300x250_inline", sourcePage, contentUrl, true);
                                if (banner300x250.isBannerPreloaded()) {
                                    banner300Position = banner300x250.getPosition(size);
                                    if (banner300Position >= 3) {
                                        banner300Position += adsNumber;
                                    }
                                    if (banner320Position > -1) {
                                        if (banner300Position >= banner320Position) {
                                            banner300Position += 1;
                                        }
                                    }
                                    items.add(banner300Position, banner300x250);
                                    if (bannersShown && (getArticleId().equals(getIdCount()) || isFocused())) {
                                        banner300x250.setIsReady(true);
                                    }
                                } else {
                                    banner300x250 = null;
                                }
                            } else {
                                banner300Position = banner300x250.getPosition(size);
                                if (banner300Position >= 3) {
                                    banner300Position += adsNumber;
                                }
                                if (banner320Position > -1) {
                                    if (banner300Position >= banner320Position) {
                                        banner300Position += 1;
                                    }
                                }
                                items.add(banner300Position, banner300x250);
                            }
                        }
                    }
                }
                adapter.removeAllItem();
                adapter.addItems(items);
            } else if (checkActivity()) {
                // On failure, the loading row stays in place and shows the connection error. A
                // detached fragment is left as it is.
                adapter.setLoadingText(getResources().getString(R.string.error_connection));
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        if (article != null) {
            TCCData item = adapter.getItem(position);
            if (item instanceof ArticleMedia) {
                ArticleMedia articleMedia = (ArticleMedia) item;
                // Twitter and Instagram thumbnails open in the same gallery as article photos,
                // starting at the tapped item's index in `photos`.
                if (articleMedia.getType() == ArticleMedia.TYPE_PHOTO || articleMedia.getType() == ArticleMedia.TYPE_TWITTER || articleMedia.getType() == ArticleMedia.TYPE_INSTAGRAM) {
                    Intent photoIntent = new Intent(getContext(), PhotoGalleryActivity.class);
                    photoIntent.putExtra("position", articleMedia.getPosition());
                    photoIntent.putExtra("photos", new ArrayList(photos));
                    startActivity(photoIntent);
                }
                // Direct, Twitter and Instagram videos play in VideoActivity with the article's
                // "m." URL and the page label. "adv" is true only for plain videos. Rows without a
                // URL do nothing.
                if ((articleMedia.getType() == ArticleMedia.TYPE_VIDEO || articleMedia.getType() == ArticleMedia.TYPE_TWITTER_VIDEO || articleMedia.getType() == ArticleMedia.TYPE_INSTAGRAM_VIDEO) && articleMedia.getUrl() != null) {
                    Intent videoIntent = new Intent(getContext(), VideoActivity.class);
                    String desc = article.getUrl() == null ? "" : article.getUrl().replace("www.", "m.");
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    videoIntent.putExtra("url_video", articleMedia.getUrl());
                    videoIntent.putExtra("url_desc", desc);
                    videoIntent.putExtra("pagina", sourcePage);
                    if (articleMedia.getType() == ArticleMedia.TYPE_VIDEO) {
                        videoIntent.putExtra("adv", true);
                    }
                    if (articleMedia.getType() == ArticleMedia.TYPE_TWITTER_VIDEO) {
                        videoIntent.putExtra("adv", false);
                    }
                    if (articleMedia.getType() == ArticleMedia.TYPE_INSTAGRAM_VIDEO) {
                        videoIntent.putExtra("adv", false);
                    }
                    startActivity(videoIntent);
                }
                // Hosted videos open in whichever app handles the URL. A failure such as no app
                // being available is swallowed, so the tap does nothing.
                if ((articleMedia.getType() == ArticleMedia.TYPE_YOUTUBE || articleMedia.getType() == ArticleMedia.TYPE_DAILY || articleMedia.getType() == ArticleMedia.TYPE_PERFORM) && articleMedia.getUrl() != null) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(articleMedia.getUrl()));
                        startActivity(browserIntent);
                    } catch (Exception e) {}
                }
                if ((articleMedia.getType() == ArticleMedia.TYPE_MP3 || articleMedia.getType() == ArticleMedia.TYPE_TMWRADIO) && articleMedia.getUrl() != null) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setDataAndType(Uri.parse(articleMedia.getUrl()), "audio/*");
                        startActivity(browserIntent);
                    } catch (Exception e) {}
                }
            }
            if (item instanceof ArticleLink) {
                ArticleLink articleLink = (ArticleLink) item;
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(articleLink.getUrl()));
                    startActivity(browserIntent);
                } catch (Exception e) {}
            }
            if (item instanceof ArticleRelated) {
                ArticleRelated articleRelated = (ArticleRelated) item;
                final ArrayList<String> ids = new ArrayList<String>(), sec = new ArrayList<String>(), url = new ArrayList<String>();
                for (TCCData related : article.getRelated()) {
                    ArticleRelated ar = (ArticleRelated) related;
                    ids.add(ar.getId());
                    sec.add(ar.getSection());
                    url.add("/" + ar.getUrl().split("/", 4)[3]);
                }
                Intent articleIntent = new Intent(getActivity(), ReadArticleActivity.class);
                articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                articleIntent.putExtra("position", articleRelated.getPosition());
                articleIntent.putExtra("related", false);
                articleIntent.putExtra("canale", getChannel());
                articleIntent.putExtra("adv", articleRelated.getUrl());
                articleIntent.putStringArrayListExtra("ids", ids);
                articleIntent.putStringArrayListExtra("sec", sec);
                articleIntent.putStringArrayListExtra("url", url);
                getActivity().startActivity(articleIntent);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.read, menu);
        MenuItem menuItemRadio = menu.findItem(R.id.menu_radio);
        MenuItem menuItemNotif = menu.findItem(R.id.menu_notif);
        boolean notifBool = (Util.isGooglePlayServicesAvailable(getContext()) &&
                            getResources().getInteger(R.integer.notif) > 0);
        if (article != null && article.isTMWRadio()) {
            menuItemRadio.setVisible(true);
        } else {
            menuItemRadio.setVisible(false);
        }
        if (article != null && article.getFlagNotifiche().equals("1") && notifBool) {
            menuItemNotif.setVisible(true);
        } else {
            menuItemNotif.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String channel = getChannel();
        if (item.getItemId() == R.id.menu_notif) {
            Intent subscriptionsActivity = new Intent(getActivity(), SubscriptionsActivity.class);
            subscriptionsActivity.putExtra("attuale", 1);
            startActivity(subscriptionsActivity);
        }
        if (item.getItemId() == R.id.menu_radio) {
            if (isAdded() && article != null) {
                Intent intent = new Intent(getActivity(), RadioActivity.class);
                startActivity(intent);
            }
        }
        if (item.getItemId() == R.id.menu_share) {
            if (isAdded() && article != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                if (channel.length() > 0 && article.getUrl() != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, article.getUrlCanale(channel));
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
                }
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.i18n_share)));
            }
        }
        if (item.getItemId() == R.id.menu_browser) {
            if (isAdded() && article != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (channel.length() > 0 && article.getUrl() != null) {
                    intent.setData(Uri.parse(article.getUrlCanale(channel)));
                } else {
                    intent.setData(Uri.parse(article.getUrl()));
                }
                startActivity(intent);
            }
        }
        if (item.getItemId() == R.id.menu_settings) {
            if (isAdded()) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String tccPreferenceGeneralTextSize = preferences.getString("tccPreferenceGeneralTextSize", "0");
                // Cycle the text size 0 -> 1 -> 2 -> 0
                String textSize = "0";
                // Each line tests the stored value, not the new one, so only one mapping takes
                // effect. For example, "0" becomes "1" here and the next two lines leave it
                // unchanged. Any value other than "0", "1" or "2" becomes "0". Only the preference
                // is written here; textSizeChanged applies a size to the adapter.
                textSize = (tccPreferenceGeneralTextSize.equals("0")) ? "1" : textSize;
                textSize = (tccPreferenceGeneralTextSize.equals("1")) ? "2" : textSize;
                textSize = (tccPreferenceGeneralTextSize.equals("2")) ? "0" : textSize;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tccPreferenceGeneralTextSize", textSize);
                editor.apply();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With true, every banner that exists is marked ready and requested. With false, only the flag
     * changes and banners already showing are left alone. Analytics are sent now if the article
     * has loaded; otherwise screenNamePending defers them to onPostExecute.
     */
    public void showBanner(boolean showBanner) {
        bannersShown = showBanner;
        if (banner320x50 != null && bannersShown) {
            banner320x50.setIsReady(true);
            banner320x50.makeRequest();
        }
        if (banner300x250 != null && bannersShown) {
            banner300x250.setIsReady(true);
            if (bannersShown) {
                banner300x250.makeRequest();
            }
        }
        if (bannerInline != null && bannersShown) {
            bannerInline.setIsReady(true);
            if (bannersShown) {
                bannerInline.makeRequest();
            }
        }
        if (article != null) {
            String contentId = article.getId();
            String contentName = article.getTitle();
            if (getContext() != null) {
                Util.sendFBScreenName(getContext(), "ReadArticle", contentName);
                Util.sendFBContentEvent(getContext(), "article", contentId, contentName);
            }
        } else {
            screenNamePending = true;
        }
    }

    /**
     * Copies the current rows first so that clearing the adapter does not lose them. Re-adding
     * them after setTextSize rebinds every row with the new size without a reload.
     */
    public void textSizeChanged(String textSize) {
            ArrayList<TCCData> copyItems = new ArrayList<>(adapter.getAllItem());
            adapter.setTextSize(textSize);
            adapter.removeAllItem();
            adapter.addItems(copyItems);
    }

    /**
     * Returns the "id" argument; in banner checks it is compared with getIdCount to decide whether
     * this page is the counted one.
     */
    public final String getArticleId() {
        return getArguments().getString("id");
    }

    /**
     * Returns the "idcount" argument. It may be null, in which case the request URL sends it empty
     * and no analytics are sent unless showBanner ran first.
     */
    public final String getIdCount() {
        return getArguments().getString("idcount");
    }

    /**
     * Returns the "canale" argument. A non-empty value selects channel-specific URLs for sharing
     * and the browser.
     */
    public final String getChannel() {
        return getArguments().getString("canale");
    }
}

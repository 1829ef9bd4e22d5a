package com.tcc.android.common.articles.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tcc.android.common.TCCCustomQuoteSpan;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.tmw.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Classe relativa ad un Servizio.
 *
 */
public class Article extends TCCData implements Html.ImageGetter {

    /**
     * Values for the color field. The constructor and clear() use -1 instead, meaning no color has
     * been set.
     */
    public static final int COLOR_RED = 1;
    public static final int COLOR_GREEN = 2;
    public static final int COLOR_BLUE = 3;
    public static final int COLOR_FUCHSIA = 4;
    public static final int COLOR_ORANGE = 5;

    /**
     * The pattern ends in 'z', which also parses an RFC 822 offset such as "+0200". setDate pads
     * shorter offsets to that form before parsing.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    public String id;
    public Date date;
    public String hour;
    public String day;
    public String title;
    public String article;
    /**
     * Built lazily by getArticleCR(). While it is null or empty, the next call rebuilds it from
     * the article text.
     */
    public List articleCR; //testo del pezzo raffinato
    public int color; //colore
    public String author;
    public String source;
    public String section;
    public String flagMedia;
    public String flagTipo;
    public String flagNotifiche;
    public String url;
    public String urlCanale;
    public String flagHtml;
    public String thumb1;
    public String thumb2;
    public String thumb3;
    public Bitmap thumb1Bitmap; //immagine del thumb1

    /**
     * -1 means no position has been assigned.
     */
    public int position = -1;
    public List links;
    public List videos;
    public List photos;
    public List audios;
    public List related;
    public List sources;
    /**
     * Final, so it is never replaced. clear() leaves it as it is, and copy() gives the new article
     * its own empty list.
     */
    public final Vector partite;
    public boolean tmwRadio = false;
    /**
     * -1 means no banner. getArticleCR() sets it when it splits a long text into paragraphs.
     */
    public int bannerPosition = -1;

    public String checkLinkPartite(String url) {
        String[] data = url.split("/");
        return data.length > 3 && data[3].equals("partite") && data.length > 9 ? data[9] : null;
    }

    /**
     * Costruttore di default.
     */
    public Article() {
        // Every list starts empty, so add*() and the link loop in getArticleCR() never see null.
        this.links = new Vector();
        this.videos = new Vector();
        this.photos = new Vector();
        this.audios = new Vector();
        this.related = new Vector();
        this.sources = new Vector();
        this.partite = new Vector();
        // Placeholder shown until setDate() fills in the real time.
        this.hour = "--:--";
        this.day = "";
        this.color = -1;
    }


    /**
     * Pulisce l'articolo.
     */
    public void clear() {
        // Lists get new instances rather than being cleared, so a copy() that shares the old lists
        // keeps their contents.
        tmwRadio = false;
        position = -1;
        id = null;
        date = null;
        hour = "--:--";
        day = "";
        title = null;
        article = null;
        articleCR = null;
        color = -1;
        author = null;
        source = null;
        section = null;
        flagMedia = null;
        flagHtml = null;
        flagTipo = null;
        flagNotifiche = null;
        url = null;
        urlCanale = null;
        thumb1 = null;
        thumb2 = null;
        thumb3 = null;
        thumb1Bitmap = null;
        links = new Vector();
        videos = new Vector();
        audios = new Vector();
        photos = new Vector();
        related = new Vector();
        sources = new Vector();
        this.bannerPosition = -1;
    }

    public Article copy() {
        // Shallow copy: the lists, the bitmap and articleCR are shared, so adding to a list on
        // either object shows on both.
        Article article = new Article();
        article.tmwRadio = this.tmwRadio;
        article.position = this.position;
        article.id = this.id;
        article.date = this.date;
        article.hour = this.hour;
        article.day = this.day;
        article.title = this.title;
        article.article = this.article;
        article.articleCR = this.articleCR;
        article.color = this.color;
        article.author = this.author;
        article.source = this.source;
        article.section = this.section;
        article.flagMedia = this.flagMedia;
        article.flagHtml = this.flagHtml;
        article.flagTipo = this.flagTipo;
        article.flagNotifiche = this.flagNotifiche;
        article.url = this.url;
        article.urlCanale = this.urlCanale;
        article.thumb1 = this.thumb1;
        article.thumb2 = this.thumb2;
        article.thumb3 = this.thumb3;
        article.thumb1Bitmap = this.thumb1Bitmap;
        article.links = this.links;
        article.videos = this.videos;
        article.audios = this.audios;
        article.photos = this.photos;
        article.related = this.related;
        article.sources = this.sources;
        article.bannerPosition = this.bannerPosition;
        return article;
    }

    /**
     * Ritorna i CharSequence relativi al testo dell'articolo.
     *
     * @return List: elenco di CharSequence relativi al testo dell'articolo.
     */
    @SuppressWarnings("all")
    public List<CharSequence> getArticleCR() {
        //Ciclo solo se c'è da fare qualcosa sul testo
        if ((this.articleCR == null || this.articleCR.isEmpty()) && this.article != null) {

            // The condition above means this runs only when articleCR is null or empty.
            // setArticle() nulls articleCR to force a rebuild. If article is null, nothing is
            // built and an empty list is returned.
            String tmpArticle = this.article;
            // A missing or empty flagHtml is treated as "0", plain text.
            String useFlagHtml = this.flagHtml != null && !this.flagHtml.equals("") ? this.flagHtml : "0";
            String modifyArticle;

            if (useFlagHtml.equals("0")) {
                // Each newline becomes <br>, so a blank line ("\n\n") turns into the "<br><br>"
                // used below as the paragraph separator.
                modifyArticle = tmpArticle.replaceAll("[\n]", "<br>");
            } else {
                modifyArticle = tmpArticle.replace("\t", "");
                // HTML text: opening <p> tags are dropped and each </p> becomes the separator. A
                // trailing separator is removed so the text does not end in blank lines.
                modifyArticle = modifyArticle.replaceAll("<p[^>]*?>", ""); //tolgo i <p> e converto i </p> in <br><br>
                modifyArticle = modifyArticle.replace("</p>", "<br><br>");
                modifyArticle = modifyArticle.replaceAll("<br><br>$", "");
            }

            String[] textPage;

            // Only texts over 1000 characters are split into paragraphs and may get a banner.
            // Shorter ones stay one block and bannerPosition keeps its current value.
            if (modifyArticle.length() > 1000) {
                int totale = 0;
                Boolean salta = false;
                int maxAttesa = 500;
                bannerPosition = 0;
                // Lengths are counted on the HTML source, tags included. Example with paragraphs
                // of 300, 300 and 700: the first keeps the total under 500, so bannerPosition
                // becomes 1. The second pushes the total to 600, which sets salta and resets the
                // total. The third adds 700, which is over 500, so bannerPosition ends at 2, after
                // the second paragraph.
                textPage = modifyArticle.split("<br><br>");
                for (int a = 0; a < textPage.length; a++) {
                    totale = totale + textPage[a].length();
                    if (!salta && totale > maxAttesa) {
                        salta = true;
                        totale = 0;
                    } else if (!salta) {
                        bannerPosition++;
                    }
                }

                // No banner if no paragraph crosses 500, or if 500 characters or fewer follow the
                // crossing one.
                if (!salta || totale <= maxAttesa) {
                    bannerPosition = -1;
                } else {
                    this.bannerPosition++;
                }
            } else {
                textPage = new String[]{modifyArticle};
            }

            // One Spanned per paragraph. Html.fromHtml calls getDrawable() on this object for
            // every <img>, so each rebuild also appends those images to photos.
            this.articleCR = new Vector();

            //ciclo i paragrafi del testo
            for (String currentTextPage : textPage) {
                //Setto il testo come un html (la funzione riconosce in automatico tutti tag html di base)
                Spanned sp = Html.fromHtml(currentTextPage, this, null); //<--l'ImgeGetter.getDrawable( "Url" ) restituisce un Drawable vuoto, la this implementa questo metodo
                //aggiungo quindi il nuovo testo alla lista di CharSequence
                this.articleCR.add(sp);
            }


            // Matched links are removed after the loop, because removing from the Vector while
            // iterating it throws ConcurrentModificationException.
            List toRemove = new Vector();
            //Controllo se il paragrafo contiene link a contenuti che hanno gli strumenti adatti a riprodurli
            List links = this.links;
            // A link can match several checks and become several media items. A second removal of
            // the same link has no effect.
            for (ArticleLink currentLink : ((List<ArticleLink>) links)) {
                //Controllo se it link è un audio (mp3)
                if (currentLink.getUrl().contains(".mp3")) {
                    // Type 2 whenever a "tmwradio" query parameter is present, whatever its value,
                    // otherwise type 1.
                    String params = android.net.Uri.parse(currentLink.getUrl()).getQueryParameter("tmwradio");
                    Audio audio = new Audio();
                    if (params != null)
                        audio.setType(Audio.TYPE_TMWRADIO);
                    else
                        audio.setType(Audio.TYPE_DEFAULT);
                    audio.setUrl(currentLink.getUrl());
                    // replace() changes every occurrence: ".../real/x.mp3" becomes
                    // ".../thumb1/x.jpeg".
                    if (currentLink.getUrl().contains("real"))
                        audio.setThumb(currentLink.getUrl().replace("real", "thumb1").replace("mp3", "jpeg"));
                    audio.setDescription(currentLink.getTitle());
                    this.addAudio(audio);
                    toRemove.add(currentLink);
                }

                //Controllo se il link è un video preso dal CDN (mp4)
                if (currentLink.getUrl().contains("media-video.cdn.example")) {
                    Video video = new Video();
                    video.setType(Video.TYPE_MP4);
                    video.setUrl(currentLink.getUrl());
                    // Same derivation as for audio: "water1" becomes "thumb1" and "mp4" becomes
                    // "jpeg".
                    if (currentLink.getUrl().contains("water1"))
                        video.setThumb(currentLink.getUrl().replace("water1", "thumb1").replace("mp4", "jpeg"));
                    video.setDescription(currentLink.getTitle());
                    this.addVideo(video);
                    toRemove.add(currentLink);
                }

                //Controllo se il link è un video preso dal eplayer
                if (currentLink.getUrl().contains("eplayer?channel")) {
                    String eplayerThumb = Uri.parse(currentLink.getUrl()).getQueryParameter("thumb");
                    // Links without a "thumb" parameter stay in links as ordinary links.
                    if (eplayerThumb != null) {
                        Video video = new Video();
                        video.setType(Video.TYPE_PERFORM);
                        video.setUrl(currentLink.getUrl());
                        video.setThumb(eplayerThumb);
                        video.setDescription(currentLink.getTitle());
                        this.addVideo(video);
                        toRemove.add(currentLink);
                    }
                }

                //Controllo se il link è un video preso da Dailymotion
                if (currentLink.getUrl().contains("dailymotion.com")) {
                    String dailymotionVideoId = Uri.parse(currentLink.getUrl()).getLastPathSegment();
                    // The video id is the last path segment up to its first "_":
                    // "x7abc_some-title" gives "x7abc".
                    if (dailymotionVideoId != null && dailymotionVideoId.contains("_"))
                        dailymotionVideoId = dailymotionVideoId.split("_")[0];

                    Video video = new Video();
                    video.setType(Video.TYPE_DAILY);
                    video.setUrl(currentLink.getUrl());
                    video.setThumb("http://www.dailymotion.com/thumbnail/320x240/video/" + dailymotionVideoId);
                    video.setDescription(currentLink.getTitle());
                    this.addVideo(video);
                    toRemove.add(currentLink);
                }

                //Controllo se il link è un video preso da AdPlay
                if (currentLink.getUrl().contains("adplayvideo") && currentLink.getUrl().contains("video=")) {
                    Uri adplayUri = Uri.parse(currentLink.getUrl());
                    String adplayVideoId = adplayUri.getQueryParameter("video");
                    String adplayVideoThumbUrl = adplayUri.getQueryParameter("thumb");

                    if (adplayVideoId != null && adplayVideoThumbUrl != null) {
                        try {
                            Video video = new Video();
                            video.setType(Video.TYPE_ADPLAY);
                            video.setUrl(currentLink.getUrl());
                            // getQueryParameter has already decoded the value once. This applies a
                            // second decoding pass to the thumb.
                            video.setThumb(URLDecoder.decode(adplayVideoThumbUrl, "UTF-8"));
                            video.setDescription(currentLink.getTitle());
                            this.addVideo(video);
                            toRemove.add(currentLink);
                        } catch (UnsupportedEncodingException e) {
                            Log.d("AppLog", e.getMessage());
                        }
                    }
                }
            }

            //ciclo i link da tirare via
            for (ArticleLink currentLink : ((Vector<ArticleLink>) toRemove)) {
                this.links.remove(currentLink);
            }

        }

        // A new empty list on each call when there is no text. It is not stored.
        return this.articleCR == null ? new Vector() : this.articleCR;
    }

    /**
     * Restituisce una stringa di informazioni su questo articolo.
     *
     * @param ctx: Puntatore al Context chiamante.
     * @return La stringa di informazioni del servizio.
     */
    public String getArticleInfo(Context ctx) {
        // Result: "<date> <read_by> <author>", followed by "\n<read_source>: <source>" only when
        // source is non-empty. The date part is empty when date is null.
        final String SEP = "\n";
        final String strBy = " " + ctx.getString(R.string.read_by) + " ";
        final String strSource = SEP + ctx.getString(R.string.read_source) + ": ";
        final String strFontInfo = getSource() != null && getSource().length() > 0 ? strSource + getSource() : "";

        return getTMWDate("dd MMMM yyyy HH:mm") + strBy + getAuthor() + strFontInfo;
    }

    /**
     * The flag works as a bit sum: 1 photo, 2 audio, 4 video. So 3 is photo plus audio and 7 is
     * all three. "0" or any other value returns 0, meaning no drawable.
     */
    public int getFlagDrawableResource() {
        int result = 0;
        if (!getFlagMedia().isEmpty()) {
            if (getFlagMedia().equals("1")) //foto
                result = R.drawable.flag_foto;
            if (getFlagMedia().equals("2")) //audio
                result = R.drawable.flag_audio;
            if (getFlagMedia().equals("3")) //foto + audio
                result = R.drawable.flag_foto_audio;
            if (getFlagMedia().equals("4")) //video
                result = R.drawable.flag_video;
            if (getFlagMedia().equals("5")) //foto + video
                result = R.drawable.flag_foto_video;
            if (getFlagMedia().equals("6")) //audio + video
                result = R.drawable.flag_audio_video;
            if (getFlagMedia().equals("7")) //foto + audio + video
                result = R.drawable.flag_foto_audio_video;
        }
        return result;
    }

    /**
     * Restituisce la data del servizio nel pattern TMW.
     *
     * @param pattern: Il pattern della data.
     * @return La stringa relativa alla data del servizio.
     */
    public String getTMWDate(String pattern) {
        if (this.date == null) {
            return "";
        }
        SimpleDateFormat format;
        // A new formatter on every call, because the pattern varies per caller.
        format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(this.date);
    }

    /**
     * Restituisce la posizione dell'articolo.
     *
     * @return int: La posizione dell'articolo.
     */
    public int getPosition() {
        return this.position;
    }

    public String getId() {
        return this.id;
    }

    public Date getDate() {
        return this.date;
    }

    public String getHour() {
        return this.hour;
    }

    public String getDay() {
        return this.day;
    }

    public String getTitle() {
        return this.title;
    }

    public int getColor() {
        return this.color;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Restituisce la sezione a cui appartiene l'articolo.
     *
     * @return String: Il nome della sezione cui appartiene l'articolo.
     */
    public String getSection() {
        return this.section;
    }

    /**
     * Restituisce il livello di multimedialità dell'articolo.
     *
     * @return String: Il livello di multimedialità dell'articolo.
     */
    public String getFlagMedia() {
        // A null or empty flag reads as "0". The same rule applies to getFlagTipo and
        // getFlagNotifiche.
        return this.flagMedia != null && !this.flagMedia.equals("") ? this.flagMedia : "0";
    }

    /**
     * Ritorna true se l'articolo proviene da "TMW Radio" false altrimenti.
     *
     * @return True se l'articolo proviene da "TMW Radio", false altrimenti.
     */
    public boolean isTMWRadio() {
        return this.tmwRadio;
    }

    public String getFlagTipo() {
        return this.flagTipo != null && !this.flagTipo.equals("") ? this.flagTipo : "0";
    }

    public String getFlagNotifiche() {
        return this.flagNotifiche != null && !this.flagNotifiche.equals("") ? this.flagNotifiche : "0";
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlCanale(String idCanale) {
        // Replaces every "[CANALE]" in urlCanale with idCanale. urlCanale must have been set.
        return this.urlCanale.replace("[CANALE]", idCanale);
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getThumb2() {
        return thumb2;
    }

    public String getThumb3() {
        return thumb3;
    }

    public Bitmap getThumb1Bitmap() {
        return thumb1Bitmap;
    }

    public List<ArticleLink> getLinks() {
        return this.links;
    }

    public List<Video> getVideo() {
        return videos;
    }

    public List<Partita> getPartite() {
        return partite;
    }

    public List<Audio> getAudio() {
        return audios;
    }

    public List<Photo> getPhoto() {
        return photos;
    }

    public List<ArticleRelated> getRelated() {
        return this.related;
    }

    public List<ArticleSource> getSources() {
        return this.sources;
    }

    public int getBannerPosition() {
        return this.bannerPosition;
    }

    /**
     * Aggiunge un Audio alla lista.
     *
     * @param audio: L'Audio da aggiungere.
     */
    public void addAudio(Audio audio) {
        this.audios.add(audio);
    }

    /**
     * Imposta l'autore.
     *
     * @param value: L'autore dell'articolo.
     */
    public void setAuthor(String value) {
        // Like the other trimming setters, this throws on a null argument.
        this.author = value.trim();
    }

    /**
     * Imposta il colore.
     *
     * @param color: Il colore da utilizzare.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Imposta l'id dell'articolo.
     *
     * @param id: l'id dell'articolo.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Imposta l'articolo.
     *
     * @param article: Il contenuto dell'articolo.
     */
    public void setArticle(String article) {
        this.article = article;
        // Nulling articleCR makes the next getArticleCR() rebuild the paragraphs from the new
        // text.
        this.articleCR = null;
    }

    /**
     * Imposta la data dell'articolo.
     *
     * @param date: La data da impostare.
     * @throws RuntimeException: Eccezione di parsing.
     */
    public void setDate(String date) {
        // Appends '0' until the string ends in "00". For example "...+02" becomes "...+0200",
        // which the 'z' pattern accepts.
        while (!date.endsWith("00"))
            date = date.concat("0");
        try {
            this.date = this.isoDateFormat.parse(date.trim());
            this.hour = this.timeFormat.format(this.date);
            Calendar nowTime = Calendar.getInstance();
            Calendar articleTime = Calendar.getInstance();
            articleTime.setTime(this.date);
            // Same year as now gives "dd MMM", other years give "dd MMM yyyy", using month names
            // in the default locale.
            this.day = nowTime.get(Calendar.YEAR) != articleTime.get(Calendar.YEAR) ? this.fullDateFormat.format(this.date) : this.dayMonthFormat.format(this.date);
        } catch (ParseException ex) {
            // Parse errors are rethrown unchecked, so callers are not forced to catch them.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Imposta il titolo del servizio.
     *
     * @param title: Il titolo dell'articolo.
     */
    public void setTitle(String title) {
        this.title = title.trim();
        // Case-insensitive check on the trimmed title, using the default locale's upper-casing.
        this.tmwRadio = (this.title.toUpperCase(Locale.getDefault()).contains("TMW RADIO") || this.title.toUpperCase(Locale.getDefault()).contains("TMWRADIO"));
    }

    /**
     * Imposta la fonte dell?articolo.
     *
     * @param value: La fonte dell?articolo.
     */
    public void setSource(String value) {
        this.source = value.trim();
    }

    /**
     * Imposta la sezione dell'articolo.
     *
     * @param value: La sezione dell'articolo.
     */
    public void setSection(String value) {
        this.section = value.trim();
    }

    /**
     * Imposta la posizione dell'articolo.
     *
     * @param position: La posizione dell'articolo.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Imposta il livello di multimedialità dell'articolo.
     *
     * @param value: Il livello di multimedialità dell'articolo.
     */
    public void setFlagMedia(String value) {
        this.flagMedia = value.trim();
    }

    public void setFlagTipo(String value) {
        this.flagTipo = value.trim();
    }

    public void setFlagNotifiche(String value) {
        this.flagNotifiche = value.trim();
    }

    public void setFlagHtml(String value) {
        this.flagHtml = value.trim();
    }

    public void setUrl(String value) {
        this.url = value.trim();
    }

    public void setUrlCanale(String value) {
        this.urlCanale = value.trim();
    }

    public void setThumb1(String thumb1) {
        this.thumb1 = thumb1;
    }

    public void setThumb2(String thumb2) {
        this.thumb2 = thumb2;
    }

    public void setThumb3(String thumb3) {
        this.thumb3 = thumb3;
    }

    public void setThumb1Bitmap(Bitmap thumb1Bitmap) {
        this.thumb1Bitmap = thumb1Bitmap;
    }

    /**
     * Aggiunge un link alla lista.
     *
     * @param title: Il titolo del link.
     * @param url:   L'url del link.
     */
    public void addLink(String title, String url) {
        this.links.add(new ArticleLink(title, url));
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public void addPartita(Partita partita) {
        partite.add(partita);
    }

    /**
     * Aggiunge un articolo correlato alla lista.
     *
     * @param related: L'articolo correlato da aggiungere.
     */
    public void addRelated(ArticleRelated related) {
        this.related.add(related);
    }

    public void addSource(ArticleSource source) {
        this.sources.add(source);
    }

    public void clearRelated() {
        this.related.clear();
    }

    /**
     * Faccio in modo di avere solo il colore della main colour agli span
     *
     * @param context : Il contesto
     */
    public void replaceQuoteSpans(Context context) {

        // articleCR must already be built by getArticleCR(). Each paragraph is replaced by a
        // SpannableStringBuilder copy.
        for (int i = 0; i < this.articleCR.size(); i++) {

            SpannableStringBuilder ssb = new SpannableStringBuilder((CharSequence) this.articleCR.get(i));

            int color = ContextCompat.getColor(context, R.color.tmw_background);

            // Both sizes scale with xdpi/160. At xdpi 320 the stripe is 6 px and the gap is 16 px.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // define the width of the stipe
            int stripeWidth = Math.round(metrics.xdpi / android.util.DisplayMetrics.DENSITY_DEFAULT * 3);
            // the gap is the distance between the stripe and the text
            int stripeGap = Math.round(metrics.xdpi / android.util.DisplayMetrics.DENSITY_DEFAULT * 8);


            //First get spans
            for (QuoteSpan span : ssb.getSpans(0, ssb.length(), QuoteSpan.class)) {
                // Get range of span
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                int flags = ssb.getSpanFlags(span);
                //Obtain URLSpans within the QuoteSpan range
                URLSpan[] urlSpans = ssb.getSpans(start, end, URLSpan.class);

                //Change color base on the quote source

                for (URLSpan url : urlSpans) {
                    if (url.getURL().contains("twitter")) {
                        color = Color.argb(255, 64, 153, 255);
                    }
                    if (url.getURL().contains("instagram")) {
                        color = Color.argb(255, 63, 114, 155);
                    }
                    if (url.getURL().contains("facebook")) {
                        color = Color.argb(255, 59, 89, 152);
                    }
                }

                //Remove quote span and set our custom so we have color the blockquote color
                ssb.removeSpan(span);
                // The new span keeps the original range and flags.
                ssb.setSpan(new TCCCustomQuoteSpan(0, color, stripeWidth, stripeGap), start, end, flags);
            }

            articleCR.set(i, ssb);
        }
    }


    /**
     * Html.fromHtml calls this for each <img>. The source is recorded as a Photo, and the returned
     * drawable is zero-sized and invisible, so no image is drawn inline.
     */
    @Override
    public Drawable getDrawable(String imageUrl) {
        //Aggiungo la foto all'articolo
        if (this.photos != null) {
            Photo ph = new Photo();
            ph.setThumb1(imageUrl);
            ph.setThumb2(imageUrl);
            this.photos.add(ph);
        }

        Drawable wrapper = new ColorDrawable();
        wrapper.setBounds(0, 0, 0, 0);
        wrapper.setVisible(false, false);
        return wrapper;
    }
}

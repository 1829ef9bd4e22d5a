/*
 * Models a related-article entry: fields for id, title, section, URLs, thumbnails and a media
 * flag, plus lists of items, videos, photos, audio and links. setDate parses a timestamp and
 * derives the display hour and day strings from it. getFlagDrawableResource turns the media flag
 * into a drawable id. As an Html.ImageGetter it can be handed to Android's HTML parsing, which
 * appends each image source it asks for to the photo list. clear() restores the defaults, and
 * copy() builds a new instance that shares the same list objects.
 */
package com.tcc.android.common.articles.data;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.tmw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ArticleRelated extends TCCData implements Html.ImageGetter {

    /**
     * Formatters belong to each instance and follow the default locale, so month names in day
     * depend on the device language; setDate parses with isoDateFormat and uses the other three to
     * build hour and day.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
    public final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public final SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());



    public int position = -1;
    public String id;
    public Date date;
    /**
     * Placeholder text kept until setDate fills in hour and day; clear() puts it back.
     */
    public String hour = "--:--";
    public String day = "";
    public String title;
    public String article;
    public String section;
    public String flagMedia;
    public String url;
    public String thumb1;
    public String thumb2;
    public List items = new Vector();
    public List video = new Vector();
    public List photo = new Vector();
    public List audio = new Vector();
    public List links = new Vector();

    public ArticleRelated(){
    }

    @Override
    public void clear(){
        position = -1;
        id = null;
        date = null;
        hour = "--:--";
        day = "";
        title = null;
        article = null;
        section = null;
        flagMedia = null;
        url = null;
        thumb1 = null;
        thumb2 = null;
        items = new Vector();
        video = new Vector();
        audio = new Vector();
        photo = new Vector();
        links = new Vector();
    }

    @Override
    public ArticleRelated copy(){
        ArticleRelated object = new ArticleRelated();
        object.position = position;
        object.id = id;
        object.date = date;
        object.hour = hour;
        object.day = day;
        object.title = title;
        object.article = article;
        object.section = section;
        object.flagMedia = flagMedia;
        object.url = url;
        object.thumb1 = thumb1;
        object.thumb2 = thumb2;
        // Lists are not copied: the copy and this object hold the same list instances, so adding
        // to one shows in the other until clear() gives this object new lists.
        object.items = items;
        object.video = video;
        object.audio = audio;
        object.photo = photo;
        object.links = links;
        return object;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Called back once for each image source; records the source as a Photo whose two
        // thumbnails are both the source URL.
        if (this.photo != null) {
            Photo imageGallery = new Photo();
            imageGallery.setThumb1(source);
            imageGallery.setThumb2(source);
            this.photo.add(imageGallery);
        }

        // An empty drawable with zero bounds takes no space, so images end up in photo instead of
        // being drawn inline in the text.
        Drawable drawable = new BitmapDrawable();
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    /**
     * Maps flag values 1 to 7 onto badges that combine photo (1), audio (2) and video (4); for
     * example "5" gives flag_foto_video. Any other value, including the "0" from an unset flag,
     * returns 0.
     */
    public int getFlagDrawableResource(){
        int ret = 0;
        if (!getFlagMedia().isEmpty()) {

            if (getFlagMedia().equals("1")) {
                ret = R.drawable.flag_foto;
            }

            if (getFlagMedia().equals("2")) {
                ret = R.drawable.flag_audio;
            }

            if (getFlagMedia().equals("3")) {
                ret = R.drawable.flag_foto_audio;
            }

            if (getFlagMedia().equals("4")) {
                ret = R.drawable.flag_video;
            }

            if (getFlagMedia().equals("5")) {
                ret = R.drawable.flag_foto_video;
            }

            if (getFlagMedia().equals("6")) {
                ret = R.drawable.flag_audio_video;
            }
            if (getFlagMedia().equals("7")) {
                ret = R.drawable.flag_foto_audio_video;
            }
        }
        return ret;
    }

    public CharSequence getArticle() {
        return article;
    }

    public List<Audio> getAudio() {
        return audio;
    }

    public Date getDate(){
        return date;
    }

    /**
     * Returns an empty string when no date has been parsed; otherwise it builds a new formatter
     * from the given pattern on each call.
     */
    public String getTMWDate(String format)
    {
        if(date == null)
            return "";

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    public String getDay() {
        return day;
    }

    public final String getFlagMedia() {
        // Null and empty both read as "0", so getFlagDrawableResource never sees null.
        return (flagMedia == null || flagMedia.equals("")) ? "0" : flagMedia;
    }

    public String getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public List<Photo> getPhoto() {
        return photo;
    }

    public int getPosition() {
        return position;
    }

    public String getSection() {
        return section;
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getThumb2() {
        return thumb2;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    /**
     * A null argument throws NullPointerException in the padding loop; a value ending in "+01" is
     * padded to "+010" and then "+0100" before parsing.
     */
    public void setDate(String date) {
        // pad the timestamp with zeros until it ends in "00"
        while (!date.endsWith("00"))
            date += "0";
        try {
            this.date = isoDateFormat.parse(date.trim());
            this.hour = hourFormat.format(this.date);

            final Calendar today = Calendar.getInstance();
            final Calendar articleDate = Calendar.getInstance();
            articleDate.setTime(this.date);

            // Dates from another calendar year get the long day format with the year; dates from
            // the current year get the short one without it.
            if (today.get(Calendar.YEAR) != articleDate.get(Calendar.YEAR)) {
                this.day = longDateFormat.format(this.date);
            } else{
                this.day = shortDateFormat.format(this.date);
            }

        } catch (ParseException e) {
            // Unparseable input ends in an unchecked exception, and date, hour and day keep their
            // earlier values.
            throw new RuntimeException(e);
        }
    }

    public void setFlagMedia(String flagMedia) {
        // Trims, so a null value throws NullPointerException; setSection, setTitle and setUrl do
        // the same.
        this.flagMedia = flagMedia.trim();
    }

    public void setFlagNotifiche(String notifiche) {

    }

    public void setFlagTipo(String tipo) {

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSection(String section) {
        this.section = section.trim();
    }

    public void setThumb1(String thumb1) {
        this.thumb1 = thumb1;
    }

    public void setThumb2(String thumb2) {
        this.thumb2 = thumb2;
    }

    public void setTitle(String title) {
        this.title = title.trim();
    }

    public void setUrl(String url) {
        this.url = url.trim();
    }

}

/*
 * Supplies the view holders and bind methods for each kind of block on an article reading page:
 * title, info line, body text, embedded image, link and media preview. Each block kind has a
 * holder class, a factory that inflates its layout, and a bind method that copies one data object
 * into that holder; callers pair each factory with the bind that takes the same holder type.
 * Several binds set visibility on every call because holders are reused. The image and media
 * blocks share one layout and differ in which views they look up and fill.
 */
package com.tcc.android.common.articles.items;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.ArticleImage;
import com.tcc.android.common.articles.data.ArticleInfo;
import com.tcc.android.common.articles.data.ArticleLink;
import com.tcc.android.common.articles.data.ArticleMedia;
import com.tcc.android.common.articles.data.ArticleText;
import com.tcc.android.common.articles.data.ArticleTitle;
import com.tcc.android.tmw.R;

public class ReadItem {

    // Title Item
    public static final class ReadTitleItemViewHolder extends TCCViewHolder {
        public final TextView title;

        public ReadTitleItemViewHolder(final View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.a_title);
        }
    }

    public static TCCViewHolder getViewHolderTitle(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadTitleItemViewHolder(inflater.inflate(R.layout.article_read_title, parent, false));
    }

    public static void onBindViewHolder(ReadTitleItemViewHolder holder, final ArticleTitle item) {
        holder.title.setText(item.getTitle());
    }

    // Info Item
    public static final class ReadArticleInfoItemViewHolder extends TCCViewHolder {
        public final TextView info;

        public ReadArticleInfoItemViewHolder(final View view) {
            super(view);

            info = (TextView) view.findViewById(R.id.a_article_info);
        }
    }

    public static TCCViewHolder getViewHolderArticleInfo(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadArticleInfoItemViewHolder(inflater.inflate(R.layout.article_read_info, parent, false));
    }

    /**
     * Makes the info line visible on every bind, so it shows even if the view was hidden earlier.
     */
    public static void onBindViewHolderArticleInfo(ReadArticleInfoItemViewHolder holder, final ArticleInfo item) {
        Context ctx = holder.itemView.getContext();
        holder.info.setText(item.getInfo());
        holder.info.setVisibility(View.VISIBLE);
    }

    // Text Item
    public static final class ReadArticleTextItemViewHolder extends TCCViewHolder {
        public final TextView text;

        public ReadArticleTextItemViewHolder(final View view) {
            super(view);

            text = (TextView) view.findViewById(R.id.a_text1);
            // The movement method is set once here rather than on each bind; it stays on the view,
            // so links in any text set later can be tapped.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static TCCViewHolder getViewHolderArticleText(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadArticleTextItemViewHolder(inflater.inflate(R.layout.article_read_text, parent, false));
    }

    /**
     * dimension selects the text size style: "1" is big, "2" is very big, and anything else is
     * normal. It must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void onBindViewHolderArticleText(ReadArticleTextItemViewHolder holder, final ArticleText item, final String dimension) {
        Context ctx = holder.itemView.getContext();
        switch (dimension) {
            case "1":
                holder.text.setTextAppearance(ctx, R.style.TCCTextViewArticleTextBig);
                break;

            case "2":
                holder.text.setTextAppearance(ctx, R.style.TCCTextViewArticleTextVeryBig);
                break;

            default:
                holder.text.setTextAppearance(ctx, R.style.TCCTextViewArticleText);
        }

        holder.text.setText(item.getText());
        holder.text.setVisibility(View.VISIBLE);
    }

    // Image Item
    public static final class ReadImageItemViewHolder extends TCCViewHolder {

        public final RelativeLayout photoContainer;
        public final ImageView photo;

        public ReadImageItemViewHolder(final View view) {
            super(view);

            photoContainer = (RelativeLayout) view.findViewById(R.id.a_photo_container);
            photo = (ImageView) view.findViewById(R.id.a_photo);
        }
    }

    public static TCCViewHolder getViewHolderImage(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadImageItemViewHolder(inflater.inflate(R.layout.article_read_image, parent, false));
    }

    /**
     * Shows a bitmap the item already holds, wrapped in a new BitmapDrawable built with the
     * context's resources so it matches the screen density; no network load happens here.
     */
    public static void onBindViewHolderImage(ReadImageItemViewHolder holder, final ArticleImage item) {
        Context ctx = holder.itemView.getContext();

        if (item.getThumb1Bitmap() != null) {
            holder.photo.setImageDrawable(new BitmapDrawable(ctx.getResources(), item.getThumb1Bitmap()));
            holder.photo.setVisibility(View.VISIBLE);
            holder.photoContainer.setVisibility(View.VISIBLE);
        } else {
            // Without a bitmap, both the photo and its container are removed from layout, so the
            // block takes no space.
            holder.photo.setVisibility(View.GONE);
            holder.photoContainer.setVisibility(View.GONE);
        }
    }

    // Link Item
    public static final class ReadLinkItemViewHolder extends TCCViewHolder {

        public final TextView link;

        public ReadLinkItemViewHolder(final View view) {
            super(view);

            link = (TextView) view.findViewById(R.id.link);

            ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolderLink(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadLinkItemViewHolder(inflater.inflate(R.layout.article_read_link, parent, false));
    }

    public static void onBindViewHolderLink(ReadLinkItemViewHolder holder, final ArticleLink item) {
        holder.link.setText(item.getTitle());
    }

    // Media Item
    public static final class ReadMediaItemViewHolder extends TCCViewHolder {

        public final RelativeLayout mediaContainer;
        public final ImageView photo;
        public final ImageView logo;
        public final TextView text;

        public ReadMediaItemViewHolder(final View view) {
            super(view);

            mediaContainer = (RelativeLayout) view.findViewById(R.id.a_photo_container);
            photo = (ImageView) view.findViewById(R.id.a_photo);
            logo = (ImageView) view.findViewById(R.id.a_photo_logo);
            text = (TextView) view.findViewById(R.id.a_photo_text);
        }
    }

    /**
     * Reuses the image block's layout; the media holder also looks up the logo overlay and caption
     * views in it.
     */
    public static TCCViewHolder getViewHolderMedia(final LayoutInflater inflater, final ViewGroup parent) {
        return new ReadItem.ReadMediaItemViewHolder(inflater.inflate(R.layout.article_read_image, parent, false));
    }

    /**
     * Makes two separate choices: first which picture to show and whether the block is visible at
     * all, then the container background and logo overlay by media type.
     */
    public static void onBindViewHolderMedia(ReadMediaItemViewHolder holder, final ArticleMedia item) {
        Context ctx = holder.itemView.getContext();
        // Restores visibility first, because a reused holder may have been hidden by the last
        // branch of the picture choice below.
        holder.photo.setVisibility(View.VISIBLE);
        holder.mediaContainer.setVisibility(View.VISIBLE);

        // A null description hides the caption, while an empty string still shows an empty caption
        // view.
        if (item.getDescription() != null) {
            holder.text.setText(item.getDescription());
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.GONE);
        }

        // A thumbnail URL counts only if it contains non-whitespace characters; for example, "  "
        // falls through to the type defaults. MP3 and video items without a thumbnail get a
        // bundled placeholder, and any other type without one hides the whole block.
        if (item.getThumb1() != null && item.getThumb1().trim().length() > 0) {
            Picasso.with(ctx).load(item.getThumb1()).into(holder.photo);
        } else if (item.getType() == ArticleMedia.TYPE_MP3) {
            holder.photo.setImageResource(R.drawable.audio_default);
        } else if (item.getType() == ArticleMedia.TYPE_VIDEO) {
            holder.photo.setImageResource(R.drawable.video_default);
        } else {
            holder.photo.setVisibility(View.GONE);
            holder.mediaContainer.setVisibility(View.GONE);
        }

        // The background and logo are set even when the block was hidden above. The Twitter,
        // Instagram, YouTube and radio types also set the logo alpha to 0.75.
        if (item.getType() == ArticleMedia.TYPE_TWITTER) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg_twitter);
            holder.logo.setImageResource(R.drawable.tweet_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else if (item.getType() == ArticleMedia.TYPE_TWITTER_VIDEO) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg_twitter);
            holder.logo.setImageResource(R.drawable.tweet_video_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else if (item.getType() == ArticleMedia.TYPE_INSTAGRAM) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg_instagram);
            holder.logo.setImageResource(R.drawable.instagram_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else if (item.getType() == ArticleMedia.TYPE_INSTAGRAM_VIDEO) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg_instagram);
            holder.logo.setImageResource(R.drawable.instagram_video_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else if (item.getType() == ArticleMedia.TYPE_YOUTUBE) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg_youtube);
            holder.logo.setImageResource(R.drawable.youtube_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else if ((item.getType() == ArticleMedia.TYPE_VIDEO) || (item.getType() == ArticleMedia.TYPE_PERFORM)
                || (item.getType() == ArticleMedia.TYPE_DAILY)) {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg);
            holder.logo.setImageResource(R.drawable.play_36);
            holder.logo.setVisibility(View.VISIBLE);
        } else if (item.getType() == ArticleMedia.TYPE_MP3) {
            holder.mediaContainer.setBackgroundResource(R.drawable.mp3_bg);
            holder.logo.setImageResource(R.drawable.audio_36);
            holder.logo.setVisibility(View.VISIBLE);
        } else if (item.getType() == ArticleMedia.TYPE_TMWRADIO) {
            holder.mediaContainer.setBackgroundResource(R.drawable.mp3_tmwradio_bg);
            holder.logo.setImageResource(R.drawable.audio_radio_36);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setAlpha(0.75f);
        } else {
            holder.mediaContainer.setBackgroundResource(R.drawable.photo_bg);
            holder.logo.setVisibility(View.GONE);
        }
    }

}

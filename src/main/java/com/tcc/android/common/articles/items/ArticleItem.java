/*
 * Builds and fills article list rows. The two factories inflate either a plain row or a card row
 * into the same holder class, and the two binds fill that holder from an Article or an
 * ArticleRelated. Both binds show a remote thumbnail or a fallback logo, then a line with the hour
 * or day, the section name in upper case and a flag icon, and then the title. Only the Article
 * bind also picks a title style from the article's color.
 */
package com.tcc.android.common.articles.items;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class ArticleItem {

    /**
     * Looks up the section, title and thumbnail views once when the row is created, so binds do
     * not search the layout again; both row layouts are expected to provide these ids.
     */
    public static final class ArticleItemViewHolder extends TCCViewHolder {

        public final TextView section;
        public final TextView title;
        public final ImageView thumb;

        public ArticleItemViewHolder(final View view) {
            super(view);

            section = (TextView) view.findViewById(R.id.section);
            title = (TextView) view.findViewById(R.id.title);
            thumb = (ImageView) view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new ArticleItemViewHolder(inflater.inflate(R.layout.articles_row, parent, false));
    }

    /**
     * Uses the card layout but the same holder class, so onBindViewHolderRelated can fill either
     * kind of row.
     */
    public static TCCViewHolder getViewHolderRelated(final LayoutInflater inflater, final ViewGroup parent) {
        return new ArticleItemViewHolder(inflater.inflate(R.layout.articles_row_card, parent, false));
    }

    /**
     * newsList turns on per-article title colors; when it is false, the plain list style is
     * applied.
     */
    public static void onBindViewHolder(ArticleItemViewHolder holder, final Article item,
                                        boolean newsList) {
        Context ctx = holder.itemView.getContext();

        // set thumb
        final String thumb = item.getThumb2();
        // Rows are reused, so the null branch sets the fallback logo explicitly instead of leaving
        // the previous row's picture in place.
        if (thumb != null) {
            Picasso.with(ctx)
                    .load(item.getThumb2())
                    .into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.photo_empty_logo);
        }

        // section
        final boolean isToday = DateUtils.isToday(item.getDate().getTime());
        // Articles dated today show their hour and older ones show their day. For example, hour
        // "10:15" and section "news" give "10:15 NEWS", upper-cased with the device locale.
        final String section = (isToday ? item.getHour() : item.getDay()) + " " + item.getSection().toUpperCase(Locale.getDefault());
        holder.section.setText(section);
        // Only the right-hand slot gets a drawable; the zeros leave the other sides empty, and a
        // flag resource of 0 shows no flag.
        holder.section.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getFlagDrawableResource(), 0);

        // title
        final String title = item.getTitle();
        holder.title.setText(title);

        // Every branch sets a text appearance, so a reused row never keeps the color style of the
        // article it showed before.
        if (newsList) {
            switch (item.getColor()) {
                case Article.COLOR_RED:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleListRed);
                    break;

                case Article.COLOR_GREEN:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleListGreen);
                    break;

                case Article.COLOR_BLUE:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleListBlue);
                    break;

                case Article.COLOR_FUCHSIA:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleListFuchsia);
                    break;

                case Article.COLOR_ORANGE:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleListOrange);
                    break;

                // Any color value that is not listed falls back to the default title style.
                default:
                    holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleList);
                    break;
            }
        } else {
            holder.title.setTextAppearance(ctx, R.style.TCCTextViewArticleTitleList);
        }
    }

    /**
     * Follows the same steps as onBindViewHolder, but applies no title style, so the title keeps
     * the appearance it already has.
     */
    public static void onBindViewHolderRelated(ArticleItemViewHolder holder, final ArticleRelated item) {
        Context ctx = holder.itemView.getContext();

        // set thumb
        final String thumb = item.getThumb2();
        if (thumb != null) {
            Picasso.with(ctx)
                    .load(item.getThumb2())
                    .into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.photo_empty_logo);
        }

        // section
        final boolean isToday = DateUtils.isToday(item.getDate().getTime());
        final String section = (isToday ? item.getHour() : item.getDay()) + " " + item.getSection().toUpperCase(Locale.getDefault());
        holder.section.setText(section);
        holder.section.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getFlagDrawableResource(), 0);

        // title
        final String title = item.getTitle();
        holder.title.setText(title);

    }

}

/*
 * Feeds a RecyclerView with a mixed list of TCCData items. Sezione items get view type 1, their
 * own view holder and their own binding, and every other item is left to the base adapter. Tapping
 * a section clears the selected flag on every Sezione, marks the tapped one and reports its
 * fields, with nulls replaced by empty strings, plus a copy of its thumbnail to the registered
 * listener. Divider codes depend on the item's neighbours and on whether it is the last item.
 */
package com.tcc.android.common.articles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.common.articles.items.SezioneItem;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import java.util.List;

public class ListSectionsAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {

    public interface ListSectionsOnItemClick {
        void onSectionSelected(int position, Drawable thumb, String title, String idSezione, String idTeam, String tornei, String canale, String url);
    }

    /**
     * May be null, and onClick checks for that before calling it.
     */
    public ListSectionsAdapter.ListSectionsOnItemClick sectionListener;

    public ListSectionsAdapter(Context context, List<TCCData> items) {
        super(items);
        Drawable thumb = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_news_default, null);
        final int logoPadding = context.getResources().getDimensionPixelSize(R.dimen.logo_section);
        if (thumb != null) {
            thumb.setBounds(0, 0, logoPadding, logoPadding);
        }
    }

    /**
     * This is the item-less constructor. ListSectionsFragment uses it for its first adapter and
     * replaces that adapter once sections are loaded.
     */
    public ListSectionsAdapter(Context context) {
        ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_news_default, null);
        context.getResources().getDimensionPixelSize(R.dimen.logo_section);
    }

    /**
     * Listner invocato alla selezione di una sezione.
     *
     * @param listener
     */
    public void setOnSectionSelectionListner(ListSectionsAdapter.ListSectionsOnItemClick listener) {
        this.sectionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The value 1 marks sections, and onCreateViewHolder checks the same value to build the
        // section holder.
        return getItems().get(position) instanceof Sezione ? 1 : super.getItemViewType(position);
    }

    @Override
    public int isDividerVisible(int position) {
        // Position 0 always returns 0. A Sezione followed by a SeparatorSubhead gives 3, and the
        // last item gives 7, which overrides 3. With 5 items, position 4 returns 7.
        int visibility = 0;

        if (position > 0) {
            TCCData prev = getItem(position - 1);
            TCCData next = getItem(position);

            if (prev instanceof Sezione && next instanceof SeparatorSubhead) {
                visibility = 3;
            }

            if (position + 1 == getItemCount()) {
                visibility = 7;
            }
        }

        return visibility;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and the section-specific binding is then applied on top for
        // Sezione items only.
        super.onBindViewHolder(holder, position);

        final TCCData item = getItems().get(position);

        if (item instanceof Sezione) {
            SezioneItem.onBindViewHolder((SezioneItem.SezioneItemViewHolder) holder, (Sezione) item);
        }
    }

    @Override
    public void onClick(View view, int position) {
        final TCCData item = getItems().get(position);

        if (item instanceof Sezione) {
            Sezione section = (Sezione) item;
            Drawable thumb = null;

            ImageView thumbView = (ImageView) view.findViewById(R.id.thumb);
            Drawable drawable = thumbView.getDrawable();
            // A thumbnail is passed only when the section has a non-empty thumb and the cell's
            // ImageView currently holds a BitmapDrawable. A new BitmapDrawable wraps that bitmap
            // so the listener gets its own Drawable object instead of the cell's.
            if (section.getThumb() != null && !section.getThumb().isEmpty() && drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                thumb = new BitmapDrawable(view.getContext().getResources(), bitmap);
            }

            // Each field falls back to an empty string, so the listener never receives null text.
            String title = (section.getNome() != null ? section.getNome() : "");
            String sectionId = (section.getIdSezione() != null ? section.getIdSezione() : "");
            String teamId = (section.getIdTeam() != null ? section.getIdTeam() : "");
            String tournaments = (section.getTornei() != null ? section.getTornei() : "");
            String canale = (section.getCanale() != null ? section.getCanale() : "");
            String url = (section.getUrl() != null ? section.getUrl() : "");

            // Keeps a single selection: every Sezione flag is cleared before the tapped one is
            // set.
            for (TCCData i : getItems()) {
                if (i instanceof Sezione) {
                    ((Sezione) i).isSelected(false);
                }
            }

            // The view is highlighted at once, while the flag on the model lets the selection
            // survive rebinding.
            view.setSelected(true);
            section.isSelected(true);
            if (this.sectionListener != null) {
                this.sectionListener.onSectionSelected(position, thumb, title, sectionId, teamId, tournaments, canale, url);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A default holder is built first and then replaced for type 1, so only section rows get
        // this adapter as click listener.
        TCCViewHolder viewHolder = onCreateViewHolderDefault(inflater, parent, viewType);

        if (viewType == 1) {
            viewHolder = SezioneItem.getViewHolder(inflater, parent);
            viewHolder.setOnClickListener(this);
        }

        return viewHolder;
    }
}

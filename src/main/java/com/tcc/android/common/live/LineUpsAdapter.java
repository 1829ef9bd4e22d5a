/*
 * Shows a live match's line-up list in a RecyclerView, mixing match rows, mini separators, player
 * pairs and formation pairs. getItemViewType maps each item class to a numeric code,
 * onCreateViewHolder turns that code into the matching holder, and onBindViewHolder casts holder
 * and item with the same class checks; any other item falls through to the base adapter.
 * isDividerVisible gives a per-position divider code from the item and its predecessor.
 */
package com.tcc.android.common.live;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.banner.items.BannerDefaultItem;
import com.tcc.android.common.data.SeparatorMini;
import com.tcc.android.common.data.SeparatorMiniItem;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveModuloCoppia;
import com.tcc.android.common.live.items.LiveItem;
import com.tcc.android.common.live.items.Modulo2Item;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.items.GiocatoreCoppiaItem;

import java.util.List;

/**
 * Implementazione di {@link TCCRecyclerViewAdapter}
 * Nell'adapter è presente la dichiarazione delle view holder che saranno utilizzate nella
 * rappresentazione della lista
 */

public class LineUpsAdapter extends TCCRecyclerViewAdapter {

    /**
     * Costruttore
     *
     * @param data {@link List} da rappresentare
     */
    public LineUpsAdapter(List<TCCData> data) {
        super(data);
    }

    /**
     * Codes 1 to 4 must stay in step with the switch in onCreateViewHolder; for example a
     * SeparatorMini item returns 3, which creates a SeparatorMiniItem holder. Other item classes
     * get the base adapter's code.
     */
    @Override
    public int getItemViewType(int position) {
        TCCData data = getItems().get(position);
        if (data instanceof Partita) {
            return 2;
        } else if (data instanceof SeparatorMini) {
            return 3;
        } else if (data instanceof GiocatoreCoppia) {
            return 1;
        } else if (data instanceof LiveModuloCoppia) {
            return 4;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int isDividerVisible(int position) {
        // Returns 0 by default, 3 when a GiocatoreCoppia row is followed by a SeparatorSubhead,
        // and 7 for the last row; the last-row check runs second, so it wins. With five items,
        // position 4 gives 7; position 0 always gives 0, even in a one-item list.
        int hide = 0;

        if (position > 0) {
            TCCData itemPrev = getItem(position - 1);
            TCCData itemCurrent = getItem(position);
            if (itemPrev instanceof GiocatoreCoppia && itemCurrent instanceof SeparatorSubhead) {
                hide = 3;
            }

            if (position + 1 == getItemCount()) {
                hide = 7;
            }
        }
        return hide;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TCCData item = getItems().get(position);

        // The class checks run in the same order as in getItemViewType, so each cast matches the
        // holder created for that position's view type.
        if (item instanceof Partita)
            LiveItem.onBindViewHolder((LiveItem.LiveItemViewHolder) holder, (Partita) item);
        else if (item instanceof SeparatorMini)
            SeparatorMiniItem.onBindViewHolder((SeparatorMiniItem.SeparatorMiniItemViewHolder) holder, (SeparatorMini) item);
        else if (item instanceof GiocatoreCoppia)
            GiocatoreCoppiaItem.onBindViewHolder((GiocatoreCoppiaItem.Player2ItemViewHolder) holder, (GiocatoreCoppia) item);
        else if (item instanceof LiveModuloCoppia)
            Modulo2Item.onBindViewHolder((Modulo2Item.Modulo2ItemViewHolder) holder, (LiveModuloCoppia) item);
        else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 2:
                return LiveItem.getViewHolder(inflater, parent);
            case 1:
                return GiocatoreCoppiaItem.getViewHolder(inflater, parent);
            case 4:
                return Modulo2Item.getViewHolder(inflater, parent);
            case 3:
                return SeparatorMiniItem.getViewHolder(inflater, parent);
            // getItemViewType here never returns TYPE_BANNER, so this code can only come from the base
            // adapter's getItemViewType.
            case TYPE_BANNER:
                return BannerDefaultItem.getViewHolderPadding(inflater, parent);
            default:
                // Any other code, including the base adapter's own types, is created by the base
                // adapter's default factory.
                return onCreateViewHolderDefault(inflater, parent, viewType);
        }
    }
}

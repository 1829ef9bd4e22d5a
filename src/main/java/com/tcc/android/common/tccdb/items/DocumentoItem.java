/*
 * Binds a document row with two optional text lines, a title and an alternative title, into a
 * holder built from its own row layout.
 */
package com.tcc.android.common.tccdb.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.tmw.R;

public class DocumentoItem {
    public static final class DocumentoItemViewHolder extends TCCViewHolder {
        public final TextView title;
        public final TextView altTitle;
        public DocumentoItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titolo);
            altTitle = view.findViewById(R.id.titoloAlt);
        }

    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DocumentoItemViewHolder(inflater.inflate(R.layout.tccdb_girone_giornata_row_documento, parent, false));
    }

    /**
     * Each title is shown only when it is non-null, and a null hides its view. Both outcomes set
     * visibility explicitly, so a recycled holder never keeps a line from the previous document.
     */
    public static void onBindViewHolder(DocumentoItemViewHolder holder, Documento item) {
        if(item.getTitoloAlt()!=null) {
            holder.altTitle.setText(item.getTitoloAlt());
            holder.altTitle.setVisibility(View.VISIBLE);
        }
        else {
            holder.altTitle.setVisibility(View.GONE);
        }
        if(item.getTitolo()!=null) {
            holder.title.setText(item.getTitolo());
            holder.title.setVisibility(View.VISIBLE);
        }
        else {
            holder.title.setVisibility(View.GONE);
        }

    }
}

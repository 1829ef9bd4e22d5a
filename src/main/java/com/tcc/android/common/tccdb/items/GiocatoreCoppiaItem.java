/*
 * Binds a row that shows two players side by side, where either player may be null. For each side,
 * the binder sets the name, a circular photo loaded by Picasso, a shirt number whose background
 * depends on the role, and a strip of small icons built from the player's type codes. Every view
 * is rewritten or cleared on each bind, so recycled holders carry nothing over. The holder class
 * at the end looks up the views that the binder fills.
 */
package com.tcc.android.common.tccdb.items;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.PicassoCircleTransform;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.tmw.R;

public class GiocatoreCoppiaItem {
    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Player2ItemViewHolder(inflater.inflate(R.layout.player_row, parent, false));
    }

    public static void onBindViewHolder(Player2ItemViewHolder holder, GiocatoreCoppia item) {
        Context context = holder.itemView.getContext();
        Giocatore player1 = item.getGiocatore1();
        Giocatore player2 = item.getGiocatore2();
        ImageView photo1 = holder.firstPhoto;
        // A missing player hides the photo, and the load code below still cancels and clears it.
        if(player1==null) photo1.setVisibility(View.GONE);
        else photo1.setVisibility(View.VISIBLE);
        ImageView photo2 = holder.secondPhoto;
        if(player2==null) photo2.setVisibility(View.GONE);
        else photo2.setVisibility(View.VISIBLE);
        // icon size: 15dp in pixels
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = metrics.density * 15.0f;
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.0 gives 30, and
        // density 1.5 gives 22.5 + 0.5, which is 23.
        int size = (int) (px + 0.5f);
        LinearLayout.LayoutParams lp;
        // One LayoutParams instance is shared by every icon of both players, so the size writes
        // below all hit the same object. The right margin of 2 is in raw pixels, not dp.
        lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 2, 0);
        TextView name1 = holder.firstPlayerName;
        // An empty string is set instead of hiding the view, which keeps the name slot in the
        // layout.
        if(player1==null || player1.getNome()==null) name1.setText("");
        else {
            name1.setText(player1.getNome());
        }
        TextView name2 = holder.secondPlayerName;
        if(player2==null || player2.getNome()==null) name2.setText("");
        else {
            name2.setText(player2.getNome());
        }

        // The photo is resized to the player dimension on both axes and cropped to a circle.
        if(player1!=null && player1.getFoto()!=null) {
            Picasso.with(context).load(player1.getFoto()).resizeDimen(R.dimen.player, R.dimen.player).transform(new PicassoCircleTransform()).into(photo1);
        }
        else {
            // Cancelling first stops a load started by an earlier bind of this recycled view from
            // landing after the image is cleared.
            Picasso.with(context).cancelRequest(photo1);
            photo1.setImageDrawable(null);
        }
        if(player2!=null && player2.getFoto()!=null) {
            Picasso.with(context).load(player2.getFoto()).resizeDimen(R.dimen.player, R.dimen.player).transform(new PicassoCircleTransform()).into(photo2);
        }
        else {
            Picasso.with(context).cancelRequest(photo2);
            photo2.setImageDrawable(null);
        }
        TextView number1 = holder.firstNumber;
        // A number that is null or "0" counts as none, so the view is hidden and emptied. Roles
        // "1" to "4" select number_bg_1 to number_bg_4; a null or any other role gets number_bg,
        // so "3" gives number_bg_3 and "5" gives number_bg.
        if(player1==null || player1.getNumero()==null || player1.getNumero().equals("0")) {
            number1.setVisibility(View.GONE);
            number1.setText("");
        }
        else {
            number1.setVisibility(View.VISIBLE);
            number1.setText(player1.getNumero());
            if(player1.getRuolo()==null) number1.setBackgroundResource(R.drawable.number_bg);
            else if(player1.getRuolo().equals("1")) number1.setBackgroundResource(R.drawable.number_bg_1);
            else if(player1.getRuolo().equals("2")) number1.setBackgroundResource(R.drawable.number_bg_2);
            else if(player1.getRuolo().equals("3")) number1.setBackgroundResource(R.drawable.number_bg_3);
            else if(player1.getRuolo().equals("4")) number1.setBackgroundResource(R.drawable.number_bg_4);
            else number1.setBackgroundResource(R.drawable.number_bg);
        }
        TextView number2 = holder.secondNumber;
        // Same rules as the first player's number, applied to the second player.
        if(player2==null || player2.getNumero()==null || player2.getNumero().equals("0")) {
            number2.setVisibility(View.GONE);
            number2.setText("");
        }
        else {
            number2.setVisibility(View.VISIBLE);
            number2.setText(player2.getNumero());
            if(player2.getRuolo()==null) number2.setBackgroundResource(R.drawable.number_bg);
            else if(player2.getRuolo().equals("1")) number2.setBackgroundResource(R.drawable.number_bg_1);
            else if(player2.getRuolo().equals("2")) number2.setBackgroundResource(R.drawable.number_bg_2);
            else if(player2.getRuolo().equals("3")) number2.setBackgroundResource(R.drawable.number_bg_3);
            else if(player2.getRuolo().equals("4")) number2.setBackgroundResource(R.drawable.number_bg_4);
            else number2.setBackgroundResource(R.drawable.number_bg);
        }
        LinearLayout icon = holder.firstIcons;
        // Without this, icons from earlier binds would pile up in a recycled row.
        icon.removeAllViewsInLayout();
        if(player1!=null && player1.getTypes()!=null) {
            for (Integer i : player1.getTypes()) {
                // Only codes 1, 2, 4, 8, 16 and 128 get an icon, each mapped to its ic_live
                // drawable, and other codes are skipped. Icons follow the iteration order of
                // getTypes, and repeats give repeated icons: types [2, 32, 2] yield two ic_live2
                // icons.
                if (i != 1 && i != 2 && i != 4 && i != 8 && i != 16 && i != 128) continue;
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.getLayoutParams().height = size;
                img.getLayoutParams().width = size;
                if (i == 1)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live1, null));
                if (i == 2)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live2, null));
                if (i == 4)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live4, null));
                if (i == 8)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live8, null));
                if (i == 16)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live16, null));
                if (i == 128)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live128, null));
                icon.addView(img);
            }
        }
        LinearLayout icon2 = holder.secondIcons;
        icon2.removeAllViewsInLayout();
        if(player2!=null && player2.getTypes()!=null) {
            for (Integer i : player2.getTypes()) {
                // Same filter and mapping as the first player's icons, applied to the second
                // player's codes.
                if (i != 1 && i != 2 && i != 4 && i != 8 && i != 16 && i != 128)
                    continue;
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.getLayoutParams().height = size;
                img.getLayoutParams().width = size;
                if (i == 1)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live1, null));
                if (i == 2)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live2, null));
                if (i == 4)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live4, null));
                if (i == 8)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live8, null));
                if (i == 16)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live16, null));
                if (i == 128)
                    img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_live128, null));
                icon2.addView(img);
            }
        }

    }

    /**
     * The fields hold views from the player_row layout, one of each per side.
     */
    public static final class Player2ItemViewHolder extends TCCViewHolder {
        public final ImageView firstPhoto;
        public final ImageView secondPhoto;
        public final TextView firstPlayerName;
        public final TextView secondPlayerName;
        public final TextView firstNumber;
        public final TextView secondNumber;
        public final LinearLayout firstIcons;
        public final LinearLayout secondIcons;
        public Player2ItemViewHolder(View view) {
            super(view);
            firstPlayerName = view.findViewById(R.id.name1);
            secondPlayerName = view.findViewById(R.id.name2);
            firstNumber = view.findViewById(R.id.numero1);
            secondNumber = view.findViewById(R.id.numero2);
            firstPhoto = view.findViewById(R.id.foto1);
            secondPhoto = view.findViewById(R.id.foto2);
            firstIcons = view.findViewById(R.id.icon1);
            secondIcons = view.findViewById(R.id.icon2);

        }

    }
}

/*
 * Grid adapter that shows a square, center-cropped thumbnail for each photo or video in a list of
 * data items. getItemViewType classifies each item as photo, video or other. getView inflates a
 * grid cell when no recycled view is given, keeps a ThumbnailViewHolder in the view's tag, and
 * loads the matching thumbnail URL into the holder's image view with Picasso.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;

public final class MediaGridAdapter extends ArrayAdapter {

    public final Context                   context;
    /**
     * The same list reference given to ArrayAdapter, so changes made through the adapter show up
     * here too.
     */
    public final List<TCCData> items;
    public final LayoutInflater inflater;

    public MediaGridAdapter( FragmentActivity context, ArrayList<TCCData> items ) {
        super( context, R.layout.galleries_grid_item, items );
        this.context = context;
        this.inflater = ( LayoutInflater ) this.getContext().
                                               getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.items = items;
    }

    @Override
    public final int getItemViewType( final int position ) {
        TCCData data = items.get( position );

        if( data instanceof Photo ) {
            // Returns 0 for a Photo, 1 for a Video and -1 for any other item.
            return 0;

        } else if( data instanceof Video ) {
            return 1;
        }

        return -1;
    }

    @Override
    public final View getView( final int position,
                               View convertView, final ViewGroup parent ) {
        int type = this.getItemViewType( position );
        TCCData data = this.items.get( position );
        // A fresh holder is made on every call, and it is replaced by the tag when a view is
        // recycled.
        ThumbnailViewHolder holder = new ThumbnailViewHolder();
        if( convertView == null ) {
            switch( type ) {
                case 0:
                case 1:
                    convertView = this.inflater.
                                      inflate( R.layout.galleries_grid_item, parent, false );

                    // There is no break, so execution falls into the next case and the newly
                    // filled holder is stored as the tag.
                    holder.thumbnail = convertView.findViewById( R.id.gridThumbnail );
                case -1:
                    // For type -1 nothing was inflated, so convertView is still null and no tag is
                    // set.
                    if( convertView != null ) {
                        convertView.setTag( holder );
                    }
                    break;
                default: break;
            }
        } else {
            // A recycled view must carry a ThumbnailViewHolder tag from an earlier call, or the
            // cast fails.
            holder = ( ThumbnailViewHolder ) convertView.getTag();
        }
        switch( type ) {
            case 0:
                // Photos use their second thumbnail URL and videos use their only thumb. Both are
                // resized to the thumb dimension and center-cropped.
                Photo photo = ( Photo ) data;
                ( Picasso.with( context )
                     .load( photo.getThumb2() ) )
                    .resizeDimen( R.dimen.thumb, R.dimen.thumb )
                    .centerCrop()
                    .into( holder.thumbnail );
                break;
            case 1:
                Video video = ( Video ) data;
                ( Picasso.with( context )
                     .load( video.getThumb() ) )
                    .resizeDimen( R.dimen.thumb, R.dimen.thumb )
                    .centerCrop()
                    .into( holder.thumbnail );
                break;
            default: break;
        }

        return convertView;
    }
}

/*
 * Adapter that shows each photo at full screen size. The screen width and height are read once
 * when it is built. getView sizes every item image to them and loads the photo's first thumbnail
 * URL with Picasso, scaled to fit inside. A recycled view keeps its ImageView in the view tag.
 */
package app.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

public final class PhotoGalleryAdapter extends ArrayAdapter {

    public final int                         height;
    public final int                         width;
    public final Context               context;
    public final ArrayList<Photo>  photos;
    public final LayoutInflater inflater;

    public PhotoGalleryAdapter( Context context, ArrayList<Photo> photos ) {
        super( context, R.layout.gallery_item, photos );
        this.context = context;
        this.inflater = ( LayoutInflater ) this.getContext().
                                               getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.photos = photos;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Captured once, so a later change of screen size has no effect until a new adapter is
        // built.
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
    }

    @Override
    public final View getView( final int position,
                               View convertView, final ViewGroup parent ) {
        final Photo photo = this.photos.get( position );
        ImageView thumb;
        if( convertView == null ) {

            convertView = this.inflater.inflate( R.layout.gallery_item, parent, false );
            thumb = convertView.findViewById( R.id.galleryItemImage );

            // The tag holds the ImageView itself, not a holder object.
            convertView.setTag( thumb );

        } else {
            thumb = ( ImageView ) convertView.getTag();
        }
        // Set on every call, so recycled views also get the full-screen size.
        RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams( this.width, this.height );
        thumb.setLayoutParams( params );
        // FIT_CENTER on the view and centerInside on the request both keep the whole photo visible
        // rather than cropped.
        thumb.setScaleType( ImageView.ScaleType.FIT_CENTER );
        thumb.setMinimumWidth( this.width );
        ( ( Picasso.with( this.context )
             .load( photo.getThumb1() ) )
            .skipMemoryCache()
            .resize( this.width, this.height )
            .centerInside() ).
            into(  thumb );
        // Picasso loads in the background, so the view is returned before the image is filled in.
        return convertView;
    }
}

/*
 * Reacts to selecting or tapping a photo in a PhotoGalleryActivity by refreshing the screen around
 * it. Each selection reports a screen name built from the photo id, shows a 1-based position
 * counter in the action bar, reveals the banner if it has a height, shows the action bar and sets
 * the description text. Clicks reuse the selection path. All state is read from the activity at
 * call time, including photoAdapter, which may be null.
 */
package app.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcc.android.common.Util;
import com.tcc.android.common.media.PhotoGalleryActivity;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.tmw.R;

public final class PhotoSelectionListener implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    public final PhotoGalleryActivity activity;

    public PhotoSelectionListener( PhotoGalleryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected( AdapterView parent, View view, int position, long id ) {
        ArrayAdapter adapter = activity.photoAdapter;
        // The screen name is sent only when photoAdapter is non-null; the item at position is cast to Photo.
        if( adapter != null ) {
            // Example: a photo with id 42 is reported as /media/media/42.
            Photo photo = ( Photo ) adapter.getItem( position );
            Util.
                sendGAScreenName( activity.getApplication(),
                                  "/media/media/" + photo.getId() );
        }
        // The counter is 1-based, e.g. position 0 with 12 items reads "1 / 12".
        activity.getSupportActionBar().setTitle( String.
                                                 valueOf( position + 1 ) +
                                                 " / " + parent.getCount() );
        LinearLayout banner = ( LinearLayout ) activity.findViewById( R.
                                                   id.
                                                   tccbanner_320x50 );
        // The banner becomes visible only once it has been laid out with a non-zero height.
        if( banner != null && banner.getHeight() > 0 ) {
            banner.setVisibility( View.VISIBLE );
        }
        if( activity.getSupportActionBar() != null ) {
            activity.getSupportActionBar().show();
        }
        TextView description = ( TextView ) activity.findViewById( R.id.description );
        if( description != null ) {
            // showDescription sets the starting visibility; the block below still hides the view when the text
            // is null or empty.
            if( activity.showDescription ) {
                description.setVisibility( View.VISIBLE );
            } else {
                description.setVisibility( View.GONE );
            }
        }
        description = ( TextView ) activity.findViewById( R.id.description );
        // The adapter is read again. If it is null, the description keeps the visibility chosen
        // from showDescription.
        ArrayAdapter currentAdapter = activity.photoAdapter;
        if( currentAdapter != null ) {
            if( description != null ) {
                // Each item is cast to Photo, so the adapter must hold only Photo items.
                String text = ( ( Photo ) currentAdapter.getItem( position ) ).getDescription();
                if( ( text != null ) && ( !text.isEmpty() ) ) {
                    description.setText( text );

                } else {
                    // A null or empty description hides the view and leaves its previous text in
                    // place.
                    description.setVisibility( View.GONE );
                }
            }
        }
    }

    /**
     * Clearing the selection changes nothing.
     */
    @Override
    public final void onNothingSelected( AdapterView parent ) {}

    /**
     * A tap on the photo runs the same steps as a selection.
     */
    @Override
    public final void onItemClick( AdapterView parent, View view, int position, long id ) {
        onItemSelected( parent, view, position, id );
    }
}

/*
 * A grid view that handles its own item taps. A photo opens the full-screen photo gallery, and a
 * video opens its URL through ACTION_VIEW. Each constructor registers the view as its own click
 * listener, so taps work whether it is built in code or inflated. For a photo tap it rebuilds the
 * adapter's items as a list of Photo objects and sends that list with the tapped position.
 */
package com.tcc.android.common.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.gallery.MediaGridAdapter;

import com.tcc.android.common.TCCExpandableHeightGridView;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.media.data.Video;

import java.util.ArrayList;

public class GridGalleryGridView extends TCCExpandableHeightGridView implements AdapterView.OnItemClickListener {

    public GridGalleryGridView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public GridGalleryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public GridGalleryGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The adapter supplies the item, so it must hold TCCData objects or this cast fails.
        TCCData item = (TCCData) parent.getItemAtPosition(position);
        if (item instanceof Photo) {
            Intent ii = new Intent(getContext(), PhotoGalleryActivity.class);
            ii.putExtra("position", position);
            MediaGridAdapter adapter = (MediaGridAdapter) parent.getAdapter();

            // Each Photo is copied and each Video becomes a new Photo carrying only the video's
            // thumb. For example, [Photo, Video, Photo] gives three Photos, and tapping index 2
            // opens the third.
            ArrayList list = new ArrayList();
            for (Object obj : adapter.items) {
                if (obj instanceof Photo) {
                    list.add(obj);
                }

                if (obj instanceof Video) { // quando c'è un video la thumb viene "usata" come foto nella preview
                    Photo p = new Photo();
                    p.setThumb1(((Video) obj).getThumb());
                    list.add(p);
                }
            }

            // Sent as a Serializable extra under "photos", which PhotoGalleryActivity reads back
            // under the same key together with "position".
            ii.putExtra("photos", new ArrayList(list));

            getContext().startActivity(ii);
        }

        // A video opens its URL with the platform's view intent. An item that is neither a Photo
        // nor a Video does nothing.
        if (item instanceof Video) {
            Uri uri = Uri.parse(((Video) item).getUrl());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(i);
        }

    }
}

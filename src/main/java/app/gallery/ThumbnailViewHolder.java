/*
 * Holds a grid cell's image view, so a recycled cell skips the view lookup.
 */
package app.gallery;

import android.widget.ImageView;

public final class ThumbnailViewHolder {

    public ImageView thumbnail;
}

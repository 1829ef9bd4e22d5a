/*
 * Shows a full-screen, swipeable gallery of the Photo list passed in by the grid, opening at the
 * passed position. Its menu can share the selected photo or toggle the description. Sharing draws
 * the shown bitmap into a layer drawable resource, writes the composite as a JPEG under the app's
 * files and offers it through a FileProvider content URI. The description flag is saved in the
 * instance state and restored in onCreate. The menu icon's alpha follows the description view's
 * visibility and is redrawn after each toggle.
 */
package com.tcc.android.common.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import app.gallery.PhotoGalleryAdapter;
import app.gallery.PhotoSelectionListener;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TMWGallery;
import com.tcc.android.tmw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoGalleryActivity extends TCCActionBarActivity {
    public static final int DEFAULT_POSITION = 0;
    public TMWGallery gallery;
    /**
     * Looks the gallery view up by id on each call and returns null when the layout has no such
     * view.
     */
    public BaseAdapter getAdapter() {
        TMWGallery gallery = (TMWGallery) findViewById(R.id.gallery2);
        if (gallery != null) {
            return (BaseAdapter) gallery.getAdapter();
        }
        return null;
    }

    /**
     * Replaced by the "photos" extra when the intent has extras, and the photo adapter is built
     * over whichever list results.
     */
    public ArrayList photos = new ArrayList();
    public PhotoGalleryAdapter photoAdapter;
    public boolean showDescription = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so the fullscreen flag and
        // overlay action bar come first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.gallery_container);
        initToolbar(savedInstanceState, true);
        loadBanner320x50("photo", null);
        if (savedInstanceState != null) {
            // With no saved state the description starts shown. After recreation it takes the
            // value written in onSaveInstanceState.
            this.showDescription = savedInstanceState.getBoolean("flagDescription", true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle inputExtra = getIntent().getExtras();
        int position = DEFAULT_POSITION;
        if (inputExtra != null) {
            // getInt returns 0 when the key is missing, which equals DEFAULT_POSITION, so the
            // gallery then opens on the first photo.
            position = inputExtra.getInt("position");
            this.photos = (ArrayList) inputExtra.getSerializable("photos");
        }
        this.gallery = (TMWGallery) findViewById(R.id.gallery2);
        // Selection and click each get their own PhotoSelectionListener bound to this activity.
        this.gallery.setOnItemSelectedListener(new PhotoSelectionListener(this));
        this.gallery.setOnItemClickListener(new PhotoSelectionListener(this));
        this.photoAdapter = new PhotoGalleryAdapter(this, this.photos);
        this.gallery.setAdapter(this.photoAdapter);
        // Position 0 is already the first item, so only other positions need setSelection.
        if (position != DEFAULT_POSITION) {
            this.gallery.setSelection(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo, menu);
        // Re-run after each toggle through supportInvalidateOptionsMenu, so the icon's alpha
        // reflects the description view's current visibility.
        MenuItem item = menu.findItem(R.id.menu_description);
        TextView descriptionTv = (TextView) findViewById(R.id.description);
        // The icon is dimmed to alpha 64 of 255 when the description is hidden or absent.
        if (descriptionTv == null || descriptionTv.getVisibility() != View.VISIBLE) {
            item.getIcon().setAlpha(64);
        } else {
            item.getIcon().setAlpha(255);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ImageView iv;
        // Sharing needs an adapter, a gallery and a selected view. If any is missing, nothing is
        // shared and the method still checks for the description item.
        if (item.getItemId() == R.id.menu_share && this.photoAdapter != null && this.gallery != null && this.gallery.getSelectedView() != null) {
            try {
                Drawable photo = null;
                iv = (ImageView) this.gallery.getSelectedView().findViewById(R.id.galleryItemImage);
                if (iv != null) {
                    photo = iv.getDrawable();
                }
                if (photo != null) {
                    // The shown drawable is cast to BitmapDrawable, so the selected image must be
                    // a bitmap for sharing to proceed.
                    Bitmap bitmap = ((BitmapDrawable) photo).getBitmap();
                    if (bitmap != null) {
                        // The photo replaces the layer with id image_layer. The whole stack is
                        // then drawn at the photo's width and height into a new bitmap with the
                        // same config.
                        LayerDrawable layerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.photomark_layer, null);
                        if (layerDrawable != null) {
                            layerDrawable.setDrawableByLayerId(R.id.image_layer, new BitmapDrawable(getResources(), bitmap));
                            Bitmap photoWithAlphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            layerDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            layerDrawable.draw(new Canvas(photoWithAlphaBitmap));
                            // Each share writes to the same "share/share.jpeg" under internal
                            // files, overwriting the previous image.
                            File outputDir = new File(getFilesDir(), "share");
                            if (!outputDir.exists()) {
                                outputDir.mkdir();
                            }
                            File outputFile = new File(outputDir + "/share.jpeg");
                            // A write failure throws IOException, which the outer try catches, so
                            // nothing is shared and no error is shown.
                            OutputStream out = new FileOutputStream(outputFile);
                            photoWithAlphaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            try {
                                // The authority is the package_name string plus ".fileprovider"
                                // and must match a declared provider. An IllegalArgumentException,
                                // for example a file outside the provider's paths, is caught and
                                // no chooser opens.
                                Uri contentUri = FileProvider.getUriForFile(this, getResources().getString(R.string.package_name) + ".fileprovider", outputFile);
                                if (contentUri != null) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.setType("image/jpeg");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.i18n_share)));
                                }
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                }
            } catch (IOException e2) {
            }
        }
        // Toggles the description view when it exists and keeps showDescription in step with it.
        if (item.getItemId() == R.id.menu_description) {
            TextView descriptionTv = (TextView) findViewById(R.id.description);
            if (descriptionTv != null) {
                if (descriptionTv.getVisibility() == View.VISIBLE) {
                    // The flag tracks the toggle so it can be saved.
                    descriptionTv.setVisibility(View.GONE);
                    this.showDescription = false;
                } else {
                    descriptionTv.setVisibility(View.VISIBLE);
                    this.showDescription = true;
                }
                // Rebuilds the menu so onCreateOptionsMenu sets the icon alpha for the new
                // visibility.
                supportInvalidateOptionsMenu();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable Boolean under "flagDescription" and read back with getBoolean
        // in onCreate.
        outState.putSerializable("flagDescription", Boolean.valueOf(this.showDescription));
    }

    /**
     * Disables the description item while showDescription is true and enables it otherwise. It
     * reads only the flag, not the view.
     */
    public void commonOptionsMenu(Menu menu) {
        MenuItem description = menu.findItem(R.id.menu_description);
        if (this.showDescription) {
            description.setEnabled(false);
        } else {
            description.setEnabled(true);
        }
    }
}

/*
 * Drives the album grid and the photo viewer under Robolectric, using album and photo records
 * written to a new temporary directory before each test and deleted after it. tapSecondPhoto
 * builds the grid for album 501 and waits until both of its photos are laid out. It then taps the
 * second photo and returns the intent the grid tried to start. Two tests build
 * PhotoGalleryActivity from that intent, so every viewer check also depends on the grid working.
 * The other test holds AsyncTask work in a paused executor to show that the grid still fills after
 * it is stopped and restarted mid-load.
 */
package com.tcc.android.common.media;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An album's photo grid and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PhotoGalleryActivityTest {

    /**
     * A random suffix gives each test instance its own directory, so record files never carry over
     * from another run.
     */
    private final File data = new File(System.getProperty("java.io.tmpdir"), "photos-" + UUID.randomUUID());
    @Rule public ApiStandIn api = new ApiStandIn(data);

    @Before
    public void writeData() throws IOException {
        data.mkdirs();
        Files.writeString(new File(data, "albums.txt").toPath(), "id: 501\ntitle: Il derby\ndate: today 10:00\n");
        // Album 501 has two photos and album 502 has one, so a grid count of exactly two shows
        // that photos are filtered by album; 5012 is the second photo, the one the tap targets.
        Files.writeString(new File(data, "photos.txt").toPath(),
                "id: 5011\nalbum: 501\ndescription: Il gol decisivo\nimage: https://tmw.photos.v1.media-api.example/img/1.png\n\n"
                        + "id: 5012\nalbum: 501\ndescription: La festa in campo\nimage: https://tmw.photos.v1.media-api.example/img/2.png\n\n"
                        + "id: 5021\nalbum: 502\ndescription: Altro album\nimage: https://tmw.photos.v1.media-api.example/img/3.png\n");
    }

    @After
    public void deleteData() {
        // Files go first because File.delete removes only an empty directory; listFiles depends on
        // writeData having created the directory.
        for (File f : data.listFiles()) f.delete();
        data.delete();
    }

    /** The grid of album 501 as the album row starts it; returns the viewer intent of a tap on its second photo. */
    private Intent tapSecondPhoto() {
        // The album as the album row would pass it; only id and title are set.
        Gallery album = new Gallery();
        album.setId("501");
        album.setTitle("Il derby");
        GridGalleryActivity grid = Robolectric.buildActivity(GridGalleryActivity.class,
                new Intent().putExtra("gallery_container", album)).setup().get();
        GridGalleryGridView view = grid.findViewById(R.id.gridView);
        // Both counts are needed: getCount is the number of adapter items, and getChildCount shows
        // both cells exist as views, which performItemClick needs.
        assertTrue(Screens.waitFor(() -> view.getCount() == 2 && view.getChildCount() == 2));
        view.performItemClick(view.getChildAt(1), 1, 1);
        // Robolectric only records the started activity, so callers must build the viewer from
        // this intent themselves.
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void albumGridShowsItsPhotosAndATapOpensTheViewerAtThatPhoto() {
        Intent viewer = tapSecondPhoto();
        assertEquals(PhotoGalleryActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));

        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, viewer).setup().get();
        // The result of waitFor is ignored because the assertion below reports a wrong or missing
        // title.
        Screens.waitFor(() -> "2 / 2".contentEquals(activity.getSupportActionBar().getTitle()));
        // Position 1 among the album's two photos gives the title 2 / 2.
        assertEquals("2 / 2", activity.getSupportActionBar().getTitle().toString());
        TextView description = activity.findViewById(R.id.description);
        assertEquals("La festa in campo", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
    }

    @Test
    public void anAlbumGridLeftWhileLoadingLoadsOnReturn() {
        PausedExecutorService tasks = new PausedExecutorService();
        // With AsyncTask's executor paused, every queued load waits for runAll, so the lifecycle
        // calls below all finish while the grid is still loading.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Gallery album = new Gallery();
        album.setId("501");
        ActivityController<GridGalleryActivity> grid = Robolectric.buildActivity(GridGalleryActivity.class,
                new Intent().putExtra("gallery_container", album)).setup();
        grid.pause().stop().restart().start().resume();
        // This runs every task queued during creation and during the return; a count of 2
        // afterwards shows the photos still reach the grid.
        tasks.runAll();
        GridGalleryGridView view = grid.get().findViewById(R.id.gridView);
        assertTrue(Screens.waitFor(() -> view.getCount() == 2));
    }

    @Test
    public void descriptionTogglesAndShareCarriesAnImageUri() {
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, tapSecondPhoto()).setup().get();
        TextView description = activity.findViewById(R.id.description);

        // The description item toggles visibility: visible after setup, gone after one click,
        // visible again after a second.
        shadowOf(activity).clickMenuItem(R.id.menu_description);
        assertEquals(View.GONE, description.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menu_description);
        assertEquals(View.VISIBLE, description.getVisibility());

        // Picasso's dispatcher batches its results on a timer: move the clock on while waiting.
        assertTrue(Screens.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            // Sharing needs the selected photo's bitmap, so the wait ends only when the selected
            // page's image holds a BitmapDrawable.
            return activity.gallery.getSelectedView() != null
                    && ((ImageView) activity.gallery.getSelectedView().findViewById(R.id.galleryItemImage)).getDrawable() instanceof BitmapDrawable;
        }));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI names the app's fileprovider authority and ends with share/share.jpeg.
        assertEquals("content://com.tcc.android.tmw.fileprovider/share/share.jpeg", image.toString());
        // The shared image is written to share/share.jpeg under the files directory, the same
        // relative path the URI ends with, and it must be non-empty.
        assertTrue(new File(activity.getFilesDir(), "share/share.jpeg").length() > 0);
    }
}

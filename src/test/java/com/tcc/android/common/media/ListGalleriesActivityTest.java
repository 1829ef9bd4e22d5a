/*
 * Exercises ListGalleriesActivity's album, audio and video tabs against an ApiStandIn server that
 * reads its feed files from a random temporary directory. writeData fills each feed with 21
 * records dated from today backwards, so record i is i days old and the newest comes first. Tests
 * open all three tabs, wait until each adapter holds the expected number of typed items, and then
 * page on or tap rows to check the started Intent. NoVideo shows that a tab whose switch string is
 * "false" is left out of the pager.
 */
package com.tcc.android.common.media;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.common.media.data.Video;
import com.tcc.android.common.video.VideoActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media screen: album, audio and video tabs paged from the API stand-in, and their row taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListGalleriesActivityTest {

    /**
     * A random name per test instance keeps runs from reading each other's files; deleteData
     * removes the directory afterwards.
     */
    private final File data = new File(System.getProperty("java.io.tmpdir"), "media-" + UUID.randomUUID());
    /**
     * The rule serves files from data, which writeData creates and fills.
     */
    @Rule public ApiStandIn api = new ApiStandIn(data);

    /** 21 records of each kind: a first page of 20 and a next page of one. */
    @Before
    public void writeData() throws IOException {
        StringBuilder albums = new StringBuilder(), audio = new StringBuilder(), video = new StringBuilder();
        // 21 records make one full page of 20 plus a next page holding only record 20.
        for (int i = 0; i < 21; i++) {
            String date = "date: today-" + i + " 10:00\n";
            // Albums get ids 100 to 120, audio 200 to 220 and video 300 to 320, so ids show which
            // kind and index a row came from.
            albums.append("id: ").append(100 + i).append("\ntitle: Album ").append(i).append('\n').append(date)
                    .append("thumb: https://tmw.photos.v1.media-api.example/img/a.png\n\n");
            audio.append("id: ").append(200 + i).append("\nalbum: Podcast\narchive: podcast\ndescription: Audio ").append(i)
                    .append("\nurl: https://tmw.radio.v1.feeds.example/podcast/").append(i).append(".mp3\n").append(date)
                    .append("duration: 60\n").append(i == 0 ? "" : "thumb: https://tmw.photos.v1.media-api.example/img/au.png\n").append('\n');
            // the first audio has no thumb, the first video no description
            video.append("id: ").append(300 + i).append("\nalbum: Highlights\n").append(i == 0 ? "" : "description: Video " + i + "\n")
                    .append("url: https://media-video.cdn.example/v/").append(i).append(".mp4\n").append(date)
                    .append("thumb: https://tmw.photos.v1.media-api.example/img/v.png\n\n");
        }
        // The directory may not exist yet, and writeString does not create parent directories.
        data.mkdirs();
        Files.writeString(new File(data, "albums.txt").toPath(), albums);
        // A single photo belongs to album 100, so the first album's grid has content.
        Files.writeString(new File(data, "photos.txt").toPath(), "id: 1001\nalbum: 100\ndescription: Il gol\nimage: https://tmw.photos.v1.media-api.example/img/p1.png\n");
        Files.writeString(new File(data, "audio.txt").toPath(), audio);
        Files.writeString(new File(data, "video.txt").toPath(), video);
    }

    @After
    public void deleteData() {
        // Only plain files are written, so deleting the files one by one empties the directory
        // before it is removed.
        for (File f : data.listFiles()) f.delete();
        data.delete();
    }

    /**
     * Keeps only items of the given type, so other rows the adapter holds are not counted. A null
     * adapter gives an empty list, so polling can start before a fragment has built its adapter.
     */
    private static <T> List<T> rows(TCCRecyclerViewAdapter adapter, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (adapter != null) for (TCCData d : adapter.getItems()) if (type.isInstance(d)) out.add(type.cast(d));
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Waits until RecyclerView has laid out a holder for the position, because the next line
        // reads its itemView.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ListGalleriesActivity openAllTabs() {
        ListGalleriesActivity activity = Robolectric.buildActivity(ListGalleriesActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        Screens.waitFor(() -> activity.pagerAdapter.getRegisteredFragment(2) != null);
        return activity;
    }

    @Test
    public void tabsShowTheStandInsFirstPageAndTheNextPage() {
        ListGalleriesActivity activity = openAllTabs();
        assertEquals(List.of("ALBUM", "AUDIO", "VIDEO"), List.of(activity.pagerAdapter.getPageTitle(0).toString(),
                activity.pagerAdapter.getPageTitle(1).toString(), activity.pagerAdapter.getPageTitle(2).toString()));
        ListGalleriesFragment albums = (ListGalleriesFragment) activity.pagerAdapter.getRegisteredFragment(0);
        AudioFragment audio = (AudioFragment) activity.pagerAdapter.getRegisteredFragment(1);
        VideoFragment video = (VideoFragment) activity.pagerAdapter.getRegisteredFragment(2);
        // Each tab first loads exactly one page of 20 items of its own type.
        assertTrue(Screens.waitFor(() -> rows(albums.galleriesAdapter, Gallery.class).size() == 20
                && rows(audio.adapter, Audio.class).size() == 20 && rows(video.adapter, Video.class).size() == 20));
        assertEquals("Album 0", rows(albums.galleriesAdapter, Gallery.class).get(0).getTitle());
        // Video 0 has no description, so its row hides that view.
        assertEquals(View.GONE, row(video.recyclerView, 0).findViewById(R.id.description).getVisibility());

        // Each tab asks for the next page, which adds only record 20.
        albums.onNext();
        audio.onNext();
        video.onNext();
        assertTrue(Screens.waitFor(() -> rows(albums.galleriesAdapter, Gallery.class).size() == 21
                && rows(audio.adapter, Audio.class).size() == 21 && rows(video.adapter, Video.class).size() == 21));
        assertEquals("Album 20", rows(albums.galleriesAdapter, Gallery.class).get(20).getTitle());
        assertEquals("Audio 20", rows(audio.adapter, Audio.class).get(20).getDescription());
        assertEquals("Video 20", rows(video.adapter, Video.class).get(20).getDescription());
    }

    @Test
    public void albumTapOpensItsGrid() {
        ListGalleriesActivity activity = openAllTabs();
        ListGalleriesFragment albums = (ListGalleriesFragment) activity.pagerAdapter.getRegisteredFragment(0);
        assertTrue(Screens.waitFor(() -> !rows(albums.galleriesAdapter, Gallery.class).isEmpty()));
        // Tapping album 0 opens its grid, with the Gallery passed as "gallery_container".
        row(albums.recyclerView, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", ((Gallery) next.getSerializableExtra("gallery_container")).getId());
    }

    @Test
    public void videoRowStartsVideoActivityWithItsUrl() {
        ListGalleriesActivity activity = openAllTabs();
        VideoFragment video = (VideoFragment) activity.pagerAdapter.getRegisteredFragment(2);
        assertTrue(Screens.waitFor(() -> !rows(video.adapter, Video.class).isEmpty()));
        // Row 1 is video 1 because records are newest first, which is why the URL ends in 1.mp4.
        row(video.recyclerView, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://media-video.cdn.example/v/1.mp4", next.getStringExtra("url_video"));
    }

    @Test
    public void audioRowPlaysInAnExternalPlayer() {
        ListGalleriesActivity activity = openAllTabs();
        AudioFragment audio = (AudioFragment) activity.pagerAdapter.getRegisteredFragment(1);
        assertTrue(Screens.waitFor(() -> !rows(audio.adapter, Audio.class).isEmpty()));
        // Audio 0 has no thumb, and the tap still starts a player for it.
        row(audio.recyclerView, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("audio/*", next.getType());
        assertEquals("https://tmw.radio.v1.feeds.example/podcast/0.mp3", next.getDataString());
    }

    /** The media screen with its video switch string set to "false". */
    public static class NoVideo extends ListGalleriesActivity {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Builds Resources from the base's assets, metrics and configuration, so every other
            // lookup behaves as before.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Only the R.string.video switch is changed; every other string id goes to the
                    // normal lookup.
                    return id == R.string.video ? "false" : super.getString(id);
                }
            };
        }
    }

    @Test
    public void aTabWhoseSwitchIsFalseIsOff() {
        ListGalleriesActivity activity = Robolectric.buildActivity(NoVideo.class).setup().get();
        // With the video switch "false" only two tabs remain, and AUDIO moves up from index 1 to
        // the last position.
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("AUDIO", activity.pagerAdapter.getPageTitle(1).toString());
    }
}

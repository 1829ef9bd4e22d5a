/*
 * Reads a media XML feed into a list of items, in one of two modes fixed by the constructor. The
 * first constructor takes a ready URL and parses albums. The second builds a media API query and
 * parses videos. parse dispatches on mode, and each branch registers android.sax listeners under a
 * tmw root: text listeners fill one shared Gallery or Video field by field, and an
 * ElementEndListener on each album or video element receives that object and the result list.
 * Parse failures are rethrown as RuntimeException carrying the URL.
 */
package app.gallery;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ElementEndListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.common.media.data.Video;

import java.util.ArrayList;

public final class GalleryParser
        extends BaseParser {

    // 0 parses albums, 1 parses videos
    public final int mode;

    public final TCCFragmentAsyncTask task;

    public GalleryParser( TCCFragmentAsyncTask task, String url, int start ) {
        super( url, start );
        mode = 0;
        this.task = task;
    }

    public GalleryParser( TCCFragmentAsyncTask task, String site, String archiveId, String tag,
            int start ) {

        // A blank archiveId or tag is left out of the query. The blank test trims, but the
        // appended value is not trimmed. In the tag only spaces become %20. Example: archiveId
        // "7", tag "x y" and start 20 give the query tipo=4&id_archivio=7&tagm=x%20y&start=20.
        super( String.format( "https://%s.media.v1.mediaapi.example/?type=media&tipo=4%s%s&start=%s",
                              site,
                              archiveId.trim().length() > 0 ? "&id_archivio=".concat( archiveId ) : "",
                              tag.trim().length() > 0 ? "&tagm=" + tag.replace( " ", "%20" ) : "",
                              Integer.valueOf( start ) ),
               start );
        mode = 1;
        this.task = task;
    }

    public final ArrayList parse() {
        // Any mode other than 0 parses videos.
        switch( this.mode ) {
            case 0:
                return parseGalleries();

            default:
                return parseVideos();

        }
    }

    private ArrayList parseGalleries() {
        // One Gallery is reused for all album elements. The text listeners write into it, and the
        // end listener receives this same instance.
        Gallery gallery = new Gallery();
        RootElement root = new RootElement( "tmw" );

        final ArrayList<TCCData> data = new ArrayList<TCCData>();

        // Only album elements under tmw/albums are matched. The root content handler skips all
        // other elements.
        Element event = root.getChild( "albums" ).getChild( "album" );
        // Passes 8 here and 9 for videos. The end listener also receives this parser and the
        // shared result list.
        event.setEndElementListener( new ElementEndListener( 8, this, gallery, data ) );

        ( event.getChild( "id" ) ).setEndTextElementListener( new GalleryTextListener( gallery, 0 ) );
        ( event.getChild( "title" ) ).setEndTextElementListener( new GalleryTextListener( gallery, 1 ) );
        ( event.getChild( "total" ) ).setEndTextElementListener( new GalleryTextListener( gallery, 2 ) );
        ( event.getChild( "date" ) ).setEndTextElementListener( new GalleryTextListener( gallery, 3 ) );
        ( event.getChild( "update" ) ).setEndTextElementListener( new GalleryTextListener( gallery, 4 ) );

        ( event.getChild( "thumbs" ).getChild( "thumb1" ) ).setEndTextElementListener( new GalleryTextListener(
                                                                                               gallery,
                                                                                               5 ) );


        // Albums are decoded as ISO-8859-1. Any failure, including a bad total, becomes a
        // RuntimeException whose message holds the URL, with the failure as its cause.
        try {
            Xml.parse( this.getInputStream(), Xml.Encoding.ISO_8859_1, root.getContentHandler() );

        } catch( Exception e ) {
            throw new RuntimeException( "Parse error: " + this.getUrl(), e );
        }

        // Holds whatever the end listener added, and is empty when no album matched.
        return data;
    }

    private ArrayList parseVideos() {
        // One Video is reused for all video elements, in the same way as the Gallery for albums.
        Video video = new Video();
        RootElement root = new RootElement( "tmw" );

        final ArrayList<TCCData> data = new ArrayList<TCCData>();

        Element event = root.getChild( "media" ).getChild( "video" );
        event.setEndElementListener( new ElementEndListener( 9, this, video, data ) );

        ( event.getChild( "id" ) ).setEndTextElementListener( new VideoTextListener( video, 0 ) );
        ( event.getChild( "album" ) ).setEndTextElementListener( new VideoTextListener( video, 1 ) );
        ( event.getChild( "description" ) ).setEndTextElementListener( new VideoTextListener( video, 2 ) );
        ( event.getChild( "url" ) ).setEndTextElementListener( new VideoTextListener( video, 3 ) );
        ( event.getChild( "date" ) ).setEndTextElementListener( new VideoTextListener( video, 4 ) );
        ( event.getChild( "thumbs" ).getChild( "thumb1" ) ).setEndTextElementListener(
                new VideoTextListener(
                        video, 5 ) );

        try {
            // Videos are decoded as UTF-8, unlike albums. A failure is wrapped the same way, with
            // the URL in the message.
            Xml.parse( this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler() );

        } catch( Exception e ) {
            throw new RuntimeException( "Parse error: " + this.getUrl(), e );
        }

        return data;
    }
}

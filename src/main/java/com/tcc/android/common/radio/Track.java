/*
 * Track pairs a URL with a type, while its static methods keep the radio playlist in playlist.txt
 * in the app cache directory, one URL per line. readPlayListCache returns the file's lines and
 * falls back to the radio_stream resource when it gets none, so its result has at least one entry.
 * RadioService calls it on every start.
 */
package com.tcc.android.common.radio;

import android.content.Context;

import com.tcc.android.common.Util;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Track extends TCCData {

    public String url;
    public String type;

    public Track() {
    }

    public Track(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public static List<String> readPlayListCache(Context context) {
        List<String> urls = new ArrayList<>();
        try {
            File dir = Util.getDirFileCache(context);
            File file = new File(dir + "/" + "playlist" + ".txt");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String temp = "";
            // Lines are taken as read, with no trimming, so a blank line becomes an empty entry.
            while ((temp= bufferedReader.readLine()) != null) {
                urls.add(temp);
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        // Any exception, including a missing file, ends reading silently and keeps the lines read
        // so far. The fallback applies only when no line was read.
        String streamUrl = context.getString(R.string.radio_stream);
        if(urls.size() == 0) {
            urls.add(streamUrl);
        }
        return urls;
    }

    /**
     * Overwrites playlist.txt with playlist as given. The reader splits by line, so playlist must
     * hold one URL per line. Write errors are swallowed.
     */
    public static void writePlayListCache(Context context, String playlist) {
        try {
            File dir = Util.getDirFileCache(context);
            File file = new File(dir + "/" + "playlist" + ".txt");
            // Opening the stream truncates any existing file before writing.
            FileOutputStream out = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(out);
            writer.write(playlist);
            writer.close();
        } catch (Exception e) {
        }
    }

    public void clear() {
        url = null;
        type = null;
    }

    public Track copy() {
        // Copies both fields into a new Track.
        Track toReturn = new Track();
        toReturn.url = this.url;
        toReturn.type = this.type;

        return toReturn;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        // Both setters trim surrounding whitespace, and a null argument throws
        // NullPointerException.
        this.type = type.trim();
    }

    public void setUrl(String url) {
        this.url = url.trim();
    }

}

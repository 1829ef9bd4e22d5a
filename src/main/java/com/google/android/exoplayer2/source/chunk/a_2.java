package com.google.android.exoplayer2.source.chunk;

import android.media.MediaParser;

import java.util.ArrayList;

public abstract class a_2 {
    /**
     * MediaParser.setParameter needs API 30. Each helper sets one named parser parameter, so
     * callers must check the API level first.
     */
    public static void x(MediaParser mediaParser, ArrayList captionFormats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void w(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", bool);
    }

    public static void D(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", bool);
    }
}

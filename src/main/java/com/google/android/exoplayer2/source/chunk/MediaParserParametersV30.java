/*
 * Static wrappers that set named parameters on a platform MediaParser. Keeping these API 30 calls
 * in their own class keeps them out of code paths that run on older devices.
 */
package com.google.android.exoplayer2.source.chunk;

import android.media.MediaParser;

import java.util.ArrayList;

public abstract class MediaParserParametersV30 {
    /**
     * MediaParser.setParameter needs API 30. Each helper sets one named parser parameter, so
     * callers must check the API level first.
     */
    public static void setExposeCaptionFormats(MediaParser mediaParser, ArrayList captionFormats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void setExposeChunkIndexAsMediaFormat(MediaParser mediaParser, Boolean value) {
        // Boolean values are passed boxed because setParameter takes an Object.
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", value);
    }

    public static void setOverrideInBandCaptionDeclarations(MediaParser mediaParser, Boolean value) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", value);
    }
}

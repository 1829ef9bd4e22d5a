package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaFormat;
import android.os.Trace;

public abstract class a_2 {
    /**
     * Begin and end must pass the same name and cookie to close the section. These Trace calls
     * need API 29.
     */
    public static void h(int i, String str) {
        Trace.beginAsyncSection(str, i);
    }

    public static void r(int i, String str) {
        Trace.endAsyncSection(str, i);
    }

    /**
     * The getInteger and getFloat overloads that take a default need API 29. A default of -1 marks
     * an absent key, so callers can tell it apart from a real value.
     */
    public static int c(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int q(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int B(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-range", -1);
    }

    public static int C(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-standard", -1);
    }

    public static int A(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-transfer", -1);
    }

    /**
     * An absent delay or padding means none, so 0 is the default.
     */
    public static int u(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int v(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static int z(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static float a(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int x(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }

    public static int d(MediaFormat mediaFormat, String str) {
        return mediaFormat.getInteger(str, 0);
    }

    public static int y(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    /**
     * An absent ratio means square pixels.
     */
    public static float p(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    /**
     * An absent rotation means the frame is unrotated.
     */
    public static int D(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static int t(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static int w(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }

    public static void i(long j, String str) {
        Trace.setCounter(str, j);
    }
}

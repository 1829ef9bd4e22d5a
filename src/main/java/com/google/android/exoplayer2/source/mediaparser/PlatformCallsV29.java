/*
 * Forwards Trace calls and reads MediaFormat keys through the default-taking getters, keeping
 * these API 29 calls in one class. Each getter returns its default when the key is absent, so
 * callers compare against -1, 0 or 1.0f instead of checking containsKey first.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaFormat;
import android.os.Trace;

public abstract class PlatformCallsV29 {
    /**
     * Begin and end must pass the same name and cookie to close the section. These Trace calls
     * need API 29.
     */
    public static void beginAsyncSection(int cookie, String sectionName) {
        // Parameters come cookie first and name second, the reverse of Trace's own order.
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncSection(int cookie, String sectionName) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    /**
     * The getInteger and getFloat overloads that take a default need API 29. A default of -1 marks
     * an absent key, so callers can tell it apart from a real value.
     */
    public static int getBitrate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int getChannelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int getColorRange(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-range", -1);
    }

    public static int getColorStandard(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-standard", -1);
    }

    public static int getColorTransfer(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-transfer", -1);
    }

    /**
     * An absent delay or padding means none, so 0 is the default.
     */
    public static int getEncoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static int getPcmEncoding(MediaFormat mediaFormat) {
        // The PCM encoding is read from its own "exo-pcm-encoding" key, with the same -1 meaning
        // absent.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static float getFrameRate(MediaFormat mediaFormat) {
        // Frame rate is the one float read among these keys and defaults to -1.0f.
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int getHeight(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }

    public static int getIntegerOrZero(MediaFormat mediaFormat, String key) {
        // Generic form of the zero-default reads, for keys that have no dedicated helper.
        return mediaFormat.getInteger(key, 0);
    }

    public static int getMaxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    /**
     * An absent ratio means square pixels.
     */
    public static float getPixelWidthHeightRatio(MediaFormat mediaFormat) {
        // The key carries a "-float" suffix and is read as a float, separately from any integer
        // ratio keys.
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    /**
     * An absent rotation means the frame is unrotated.
     */
    public static int getRotationDegrees(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static int getSampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static int getWidth(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }

    public static void setCounter(long value, String counterName) {
        // The value comes first here, but Trace.setCounter takes the counter name first.
        Trace.setCounter(counterName, value);
    }
}

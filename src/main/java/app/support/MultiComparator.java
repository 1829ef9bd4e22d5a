/*
 * Bundles many unrelated orderings into one Comparator, chosen by the mode passed to the
 * constructor. Each compare call switches on mode and casts both arguments to the type that mode
 * expects, so a mismatched type throws ClassCastException. Mode 0 orders byte arrays and is the
 * one Fingerprint.create uses. Any mode without its own case falls through to the cache-span
 * ordering at the end.
 */
package app.support;

import android.graphics.Rect;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

import app.bandwidth.PercentileSample;
import app.captions.PrioritizedCue;
import app.offline.DownloadTaskHandler;
import app.subtitles.CueElement;
import tv.teads.android.exoplayer2.offline.Download;
import tv.teads.android.exoplayer2.text.webvtt.WebvttCueInfo;
import tv.teads.android.exoplayer2.util.Util;

public final class MultiComparator implements Comparator {
    /**
     * Fixed for the life of the instance; it picks the branch taken in compare.
     */
    public final int mode;

    public MultiComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                byte[] hash1 = (byte[]) o1;
                byte[] hash2 = (byte[]) o2;
                // The same reference, including both being null, counts as equal; a lone null
                // sorts first.
                if (hash1 == hash2) return 0;
                if (hash1 == null) return -1;
                if (hash2 == null) return 1;

                // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01, and a
                // difference of two bytes cannot overflow an int.
                for (int i = 0; i < Math.min(hash1.length, hash2.length); i++) {
                    if (hash1[i] != hash2[i]) return hash1[i] - hash2[i];
                }
                // When one array is a prefix of the other, the shorter sorts first: {1,2} comes
                // before {1,2,0}.
                if (hash1.length != hash2.length) return hash1.length - hash2.length;
                return 0;
            }
            // Modes 1 to 5 hand both arguments to static methods of the named player classes.
            case 1: return SlowMotionData.Segment.a((SlowMotionData.Segment) o1, (SlowMotionData.Segment) o2);
            case 2: return BaseTrackSelection.a((Format) o1, (Format) o2);
            case 3: return DefaultTrackSelector.b((Integer) o1, (Integer) o2);
            case 4: return DefaultTrackSelector.a((Integer) o1, (Integer) o2);
            case 5: return LeastRecentlyUsedCacheEvictor.a((CacheSpan) o1, (CacheSpan) o2);
            case 6:
                Rect f1 = (Rect) o1;
                Rect f2 = (Rect) o2;
                // Area is computed as an int and widened to float, and negating the result puts
                // larger rectangles first: 4x5 (20) sorts before 3x3 (9).
                return -Float.compare(f1.width()*f1.height(), f2.width()*f2.height());
            case 7:
                tv.teads.android.exoplayer2.metadata.mp4.SlowMotionData.Segment s1 = (tv.teads.android.exoplayer2.metadata.mp4.SlowMotionData.Segment) o1;
                tv.teads.android.exoplayer2.metadata.mp4.SlowMotionData.Segment s2 = (tv.teads.android.exoplayer2.metadata.mp4.SlowMotionData.Segment) o2;
                // Orders by start time, then end time, then speed divisor, each ascending.
                return ComparisonChain.start()
                        .compare(s1.startTimeMs, s2.startTimeMs)
                        .compare(s1.endTimeMs, s2.endTimeMs)
                        .compare(s1.speedDivisor, s2.speedDivisor)
                        .result();
            // Modes 8, 9 and 10 share one ordering, ascending by download start time.
            case 8:
                Download d1 = (Download) o1;
                Download d2 = (Download) o2;
                int handlerState1 = DownloadTaskHandler.initState;
                return Util.compareLong(d1.startTimeMs, d2.startTimeMs);
            case 9:
                Download d3 = (Download) o1;
                Download d4 = (Download) o2;
                int handlerState2 = DownloadTaskHandler.initState;
                return Util.compareLong(d3.startTimeMs, d4.startTimeMs);
            case 10:
                Download d5 = (Download) o1;
                Download d6 = (Download) o2;
                int handlerState3 = DownloadTaskHandler.initState;
                return Util.compareLong(d5.startTimeMs, d6.startTimeMs);
            // The arguments are swapped so that higher priority sorts first.
            case 11: return Integer.compare(((PrioritizedCue) o2).priority, ((PrioritizedCue) o1).priority);
            case 12: return Integer.compare(((CueElement) o1).tag.position, ((CueElement) o2).tag.position);
            case 13:
                WebvttCueInfo c1 = (WebvttCueInfo) o1;
                WebvttCueInfo c2 = (WebvttCueInfo) o2;
                return Long.compare(c1.startTimeUs, c2.startTimeUs);
            // The operands are swapped so that higher bitrate sorts first.
            case 14: return ((tv.teads.android.exoplayer2.Format) o2).bitrate - ((tv.teads.android.exoplayer2.Format) o1).bitrate;
            case 15:
                int first = (Integer) o1;
                int second = (Integer) o2;
                int[] selectorArray1 = tv.teads.android.exoplayer2.trackselection.DefaultTrackSelector.f;
                // -1 sorts before every other value
                if (first == -1) return second == -1 ? 0 : -1;
                // Other values sort ascending by their difference, so 3, -1, 1 becomes -1, 1, 3.
                return second == -1 ? 1 : first - second;
            case 16:
                int[] selectorArray2 = tv.teads.android.exoplayer2.trackselection.DefaultTrackSelector.f;
                // Every pair compares equal, so a stable sort such as Collections.sort keeps the
                // input order.
                return 0;
            case 17:
                PercentileSample sample1 = (PercentileSample) o1;
                PercentileSample sample2 = (PercentileSample) o2;
                // Ascending by sample index.
                return sample1.index - sample2.index;
            case 18:
                PercentileSample sample3 = (PercentileSample) o1;
                PercentileSample sample4 = (PercentileSample) o2;
                // Float.compare places NaN after all numbers and -0.0 before 0.0.
                return Float.compare(sample3.value, sample4.value);
            default:
                tv.teads.android.exoplayer2.upstream.cache.CacheSpan s3 = (tv.teads.android.exoplayer2.upstream.cache.CacheSpan) o1;
                tv.teads.android.exoplayer2.upstream.cache.CacheSpan s4 = (tv.teads.android.exoplayer2.upstream.cache.CacheSpan) o2;
                long lastTouchTimestampDelta = s3.lastTouchTimestamp - s4.lastTouchTimestamp;
                // The least recently touched span sorts first, and equal timestamps fall back to
                // CacheSpan's own compareTo.
                return lastTouchTimestampDelta == 0 ? s3.compareTo(s4) : (s3.lastTouchTimestamp < s4.lastTouchTimestamp ? -1 : 1);
        }
    }
}

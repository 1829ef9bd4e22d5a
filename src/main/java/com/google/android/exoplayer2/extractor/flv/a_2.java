/*
 * Implements a dozen unrelated callback interfaces in one class whose behaviour is picked by the
 * integer stored at construction. Extractor factories, an ID3 frame filter, Firebase version
 * extractors, bundle creators, listener events, a cache key builder, a transformer, a task
 * continuation and component hooks all read the same field. Several methods ignore the index
 * entirely. Each method branches on the index with its own mapping, so an index only has meaning
 * for the interface it is passed as.
 */
package com.google.android.exoplayer2.extractor.flv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.b_2;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;
import java.util.Map;

import org.prebid.mobile.rendering.bidding.parallel.BannerView;
import org.prebid.mobile.rendering.sdk.deviceData.listeners.SdkInitListener;

import tv.teads.android.exoplayer2.Bundleable;
import tv.teads.android.exoplayer2.DeviceInfo;
import tv.teads.android.exoplayer2.ExoPlaybackException;
import tv.teads.android.exoplayer2.ExoTimeoutException;
import tv.teads.android.exoplayer2.Player;
import tv.teads.android.exoplayer2.util.ListenerSet;
import tv.teads.android.exoplayer2.w_2;

/* Shared callback implementation; the index passed to the constructor selects the behaviour. */
public final class a_2 implements ExtractorsFactory, Id3Decoder.FramePredicate, CacheKeyFactory, LibraryVersionComponent.VersionExtractor, ComponentRegistrarProcessor, Deferred.DeferredHandler, Continuation, Transformer, SdkInitListener, Bundleable.Creator, ListenerSet.Event {
    /**
     * Fixed at construction and never changed, so an instance keeps one behaviour for its whole
     * life; each switch below treats it independently.
     */
    public final int a;

    @Override // tv.teads.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            // Index 28 reports a finished seek; every other index falls to the default and reports
            // an error instead.
            case 28:
                ((Player.EventListener) obj).onSeekProcessed();
                return;
            default:
                int i = w_2.K;
                ((Player.EventListener) obj).onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
                return;
        }
    }

    @Override // org.prebid.mobile.rendering.sdk.deviceData.listeners.SdkInitListener
    public final void onSDKInit() {
        switch (this.a) {
            // Only index 24 reaches its own branch, and neither branch calls back or returns a
            // value.
            case 24:
                int i = BannerView.o;
                return;
            default:
                return;
        }
    }

    @Override // tv.teads.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.a) {
            case 26:
                // Missing keys fall back to 0, because Bundle.getInt returns the supplied default
                // when the key is absent.
                return new DeviceInfo(bundle.getInt(DeviceInfo.a(0), 0), bundle.getInt(DeviceInfo.a(1), 0), bundle.getInt(DeviceInfo.a(2), 0));
            default:
                // Any index other than 26, including the extractor indexes, rebuilds an
                // ExoPlaybackException from the bundle.
                return new ExoPlaybackException(bundle);
        }
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Indexes 0 to 11 each pick one container format; 3 shares the default branch, so for
        // example index 15 or 28 also yields the WAV extractors.
        switch (this.a) {
            case 0:
                return FlvExtractor.a();
            case 1:
                return MatroskaExtractor.a();
            case 2:
                return Mp3Extractor.a();
            case 3:
            default:
                return WavExtractor.a();
            case 4:
                return FragmentedMp4Extractor.a();
            case 5:
                return Mp4Extractor.b();
            case 6:
                return OggExtractor.a();
            case 7:
                return Ac3Extractor.a();
            case 8:
                return Ac4Extractor.a();
            case 9:
                return AdtsExtractor.a();
            case 10:
                return PsExtractor.a();
            case 11:
                return TsExtractor.a();
        }
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        switch (this.a) {
            case 0:
                // Every branch makes the same call, handing this factory with the URI and
                // response-header map to b_2.a, so the index does not affect this overload
                // directly.
                return b_2.a(this, uri, map);
            case 1:
                return b_2.a(this, uri, map);
            case 2:
                return b_2.a(this, uri, map);
            case 3:
                return b_2.a(this, uri, map);
            case 4:
                return b_2.a(this, uri, map);
            case 5:
                return b_2.a(this, uri, map);
            case 6:
                return b_2.a(this, uri, map);
            case 7:
                return b_2.a(this, uri, map);
            case 8:
                return b_2.a(this, uri, map);
            case 9:
                return b_2.a(this, uri, map);
            case 10:
                return b_2.a(this, uri, map);
            case 11:
                return b_2.a(this, uri, map);
            default:
                return b_2.a(this, uri, map);
        }
    }

    /**
     * No range check is done; any int is accepted and unmatched values reach each method's default
     * branch.
     */
    public a_2(int i) {
        this.a = i;
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // Ignores the index; an argument that is not a MessagingClientEventExtension fails with
        // ClassCastException.
        return ((MessagingClientEventExtension) obj).toByteArray();
    }

    @Override // com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
    public final String buildCacheKey(DataSpec dataSpec) {
        // Ignores the index and delegates key building for the DataSpec unchanged.
        return com.google.android.exoplayer2.upstream.cache.a_2.a(dataSpec);
    }

    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        switch (this.a) {
            // Index 3 filters frames with Mp3Extractor's predicate; all other indexes use
            // Id3Decoder's.
            case 3:
                return Mp3Extractor.b(i, i2, i3, i4, i5);
            default:
                return Id3Decoder.a(i, i2, i3, i4, i5);
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object obj) {
        int i = this.a;
        // Starts empty so every path that finds nothing returns "" rather than null.
        String str = "";
        switch (i) {
            case 15:
                ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
                // getApplicationInfo may yield null, in which case the empty string is returned.
                if (applicationInfo != null) {
                    str = String.valueOf(applicationInfo.targetSdkVersion);
                }
                return str;
            case 16:
                ApplicationInfo applicationInfo2 = ((Context) obj).getApplicationInfo();
                // minSdkVersion exists on ApplicationInfo only from API 24, so older devices get
                // the empty string.
                if (applicationInfo2 != null && Build.VERSION.SDK_INT >= 24) {
                    str = String.valueOf(applicationInfo2.minSdkVersion);
                }
                return str;
            case 17:
                Context context = (Context) obj;
                int i2 = Build.VERSION.SDK_INT;
                // Checks run in a fixed order and the first match wins: a device reporting both
                // the television and watch features returns "tv".
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    return "tv";
                }
                // Each later feature constant is only queried on the API level where it was
                // introduced: 20 for watch, 23 for automotive, 26 for embedded.
                if (i2 >= 20 && context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    return "watch";
                }
                if (i2 >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto";
                }
                if (i2 >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    return "embedded";
                }
                return "";
            default:
                Context context2 = (Context) obj;
                // getInstallerPackageName returns null when no installer is recorded, for example
                // for sideloaded packages, leaving the result empty.
                String installerPackageName = context2.getPackageManager().getInstallerPackageName(context2.getPackageName());
                if (installerPackageName != null) {
                    // Reached for every index other than 15, 16 and 17.
                    str = FirebaseCommonRegistrar.a(installerPackageName);
                }
                return str;
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
    }

    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Passes the registrar's component list through without filtering or reordering.
        return componentRegistrar.getComponents();
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Object obj = FcmBroadcastProcessor.c;
        // Returns the boxed Integer 403 whatever the task's outcome, without reading its result or
        // exception.
        return 403;
    }
}

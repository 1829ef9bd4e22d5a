/*
 * Implements many unrelated callback and factory interfaces in one class, with the mode chosen at
 * construction selecting the behaviour of a few methods. It answers media codec feature queries,
 * collects and compares package signing digests, and wraps a byte transform that needs a 32-byte
 * key. It also builds thread pools, converts JSON results, reports cache-hit outcomes, and rejects
 * several calls with UnsupportedOperationException. The methods are independent, apart from
 * packageMatches calling getFingerprints and the two executor shortcuts calling zac.
 */
package typeutil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.FocusStrategy;

import app.support.Fingerprint;
import app.support.SignatureMatcher;

import com.google.android.gms.ads.internal.util.zzbb;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.gl;
import com.google.android.gms.internal.ads.tq;
import com.google.android.gms.internal.ads.z0_2;
import com.google.android.gms.internal.ads.zzaak;
import com.google.android.gms.internal.ads.zzaal;
import com.google.android.gms.internal.ads.zzaap;
import com.google.android.gms.internal.ads.zzauz;
import com.google.android.gms.internal.ads.zzavb;
import com.google.android.gms.internal.ads.zzavr;
import com.google.android.gms.internal.ads.zzawm;
import com.google.android.gms.internal.ads.zzbue;
import com.google.android.gms.internal.ads.zzdv;
import com.google.android.gms.internal.ads.zzfpf;
import com.google.android.gms.internal.ads.zzfzc;
import com.google.android.gms.internal.ads.zzgdl;
import com.google.android.gms.internal.ads.zzgfd;
import com.google.android.gms.internal.ads.zzgrh;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzl;
import com.google.android.gms.internal.base.zam;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CodecAdsHelper implements SignatureMatcher, FocusStrategy.BoundsAdapter, Continuation, z0_2, zzgrh, zzavb, b4_2, zzbue, zzbb, zzdv, zzfzc, zzfpf, gl, tq, zzzl, zam, OnCompleteListener {
    /**
     * Read only by onComplete, zza(), zzb(int) and zza_3, and of these only zza() and zza_3 return
     * different results for different modes.
     */
    public final int mode;

    public CodecAdsHelper(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean a(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for the secure-playback feature on video/avc; the capabilities argument is not
        // consulted.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public ArrayList getFingerprints(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        packageInfo = packageManager.getPackageInfo(packageName, 64);
        // The list is sized to the signature count. A single null digest makes the whole call
        // return null rather than a partial list, and packageMatches treats that as no match.
        ArrayList fingerprints = new ArrayList(packageInfo.signatures.length);
        for (Signature signature : packageInfo.signatures) {
            byte[] digest = signing.SignatureDigests.digest(signature);
            if (digest == null) {
                return null;
            }
            fingerprints.add(digest);
        }
        return fingerprints;
    }

    @Override
    public byte[] c(byte[] key, byte[] nonce, byte[] input, byte[] associatedData) throws GeneralSecurityException {
        // Any key length other than 32 bytes is rejected before the transform object is built.
        if (key.length != 32) {
            throw new InvalidAlgorithmParameterException("Unexpected key length: 32");
        }
        return new zzgdl(key).zzd(nonce, input, associatedData);
    }

    @Override
    public boolean d(String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public boolean e(String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Any video/avc type passes regardless of capabilities, while d rejects every type.
        return "video/avc".equals(mimeType);
    }

    @Override
    public boolean packageMatches(String packageName, PackageManager packageManager, Fingerprint fingerprint) throws PackageManager.NameNotFoundException, IOException {
        fingerprint.parse();
        String fingerprintPackage = fingerprint.name;
        if (fingerprintPackage == null) {
            throw new IllegalStateException();
        }
        // The name check comes before getFingerprints, so a mismatched name returns false without
        // a package manager lookup or a NameNotFoundException.
        if (!packageName.equals(fingerprintPackage)) {
            return false;
        }
        ArrayList fingerprints = getFingerprints(packageManager, packageName);
        if (fingerprints == null) {
            return false;
        }
        // A match requires that the full digest list of the installed package, wrapped with the
        // same name by Fingerprint.create, equals the parsed fingerprint.
        return fingerprint.equals(Fingerprint.create(packageName, fingerprints));
    }

    /**
     * obj must be an AccessibilityNodeInfoCompat or the cast throws; its bounds relative to its
     * parent are written into the caller's rect rather than returned.
     */
    @Override
    public void obtainBounds(Object obj, Rect rect) {
        ((AccessibilityNodeInfoCompat) obj).getBoundsInParent(rect);
    }

    @Override
    public void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                task.isSuccessful();
                return;
            default:
                task.isSuccessful();
                return;
        }
    }

    @Override
    public Object then(Task task) throws ApiException {
        // A true result completes with null. A false result fails the continuation with an
        // ApiException of status code 13, and a null result fails on unboxing.
        if (((Boolean) task.getResult()).booleanValue()) {
            return null;
        }
        throw new ApiException(new Status(13, "listener already unregistered"));
    }

    @Override
    public ExecutorService zaa(ThreadFactory threadFactory, int flags) {
        // One thread, created by the caller's factory.
        return zac(1, threadFactory, 1);
    }

    @Override
    public ExecutorService zab(int poolSize, int flags) {
        // Four threads on the default factory; the pool size is fixed here, whatever arguments are
        // passed.
        return zac(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public ExecutorService zac(int poolSize, ThreadFactory threadFactory, int flags) {
        ExecutorService unconfigurableExecutorService;
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // beyond poolSize, and extra tasks wait in the queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Idle threads, core ones included, exit after 60 seconds, so an idle pool eventually
        // holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast back to it and
        // reconfigure it.
        unconfigurableExecutorService = Executors.unconfigurableExecutorService(threadPoolExecutor);
        return unconfigurableExecutorService;
    }

    @Override
    public JSONObject zzb_3(Object obj) {
        // Casts without checking; an argument that is not a JSONObject throws ClassCastException.
        return (JSONObject) obj;
    }

    @Override
    public zzaal zze_3() {
        return new zzaak(-9223372036854775807L, 0L);
    }

    @Override
    public void zzg(long position) {
    }

    @Override
    public void zza(Throwable error) {
        // The failure callback and the success callback below only pass a fixed message to
        // zze.zza.
        zze.zza("Notification of cache hit failed.");
    }

    @Override
    public byte[] zzb() {
        return zzgfd.zzk;
    }

    @Override
    public void zzb(Object result) {
        zze.zza("Notification of cache hit successful.");
    }

    /**
     * zzC, zzv and zzN reject every call with UnsupportedOperationException.
     */
    @Override
    public void zzC() {
        throw new UnsupportedOperationException();
    }

    @Override
    public zzaap zzv(int trackId, int trackType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public zzauz[] zza() {
        switch (this.mode) {
            case 8:
                // A new one-element array is built on each call, so callers may keep or modify it.
                return new zzauz[]{new zzavr(0)};
            default:
                return new zzauz[]{new zzawm()};
        }
    }

    @Override
    public Object zza(JSONObject json) {
        return json;
    }

    @Override
    public MediaCodecInfo zzb(int index) {
        switch (this.mode) {
            case 10:
                // Both branches query the platform list the same way, so the mode makes no
                // difference here.
                return MediaCodecList.getCodecInfoAt(index);
            default:
                return MediaCodecList.getCodecInfoAt(index);
        }
    }

    @Override
    public int zza_3() {
        switch (this.mode) {
            case 10:
                return MediaCodecList.getCodecCount();
            case 21:
                // Mode 21 reports a fixed 32 without asking the platform codec list.
                return 32;
            default:
                return MediaCodecList.getCodecCount();
        }
    }

    @Override
    public void zzN(zzaal value) {
        throw new UnsupportedOperationException();
    }

    /**
     * The remaining query methods give fixed answers: -1 for zzd(zzzj), and false for zzd() and
     * zze().
     */
    @Override
    public long zzd(zzzj input) {
        return -1L;
    }

    @Override
    public boolean zzd() {
        return false;
    }

    @Override
    public boolean zze() {
        return false;
    }

    /**
     * Leaves the object in the same state as the one-argument constructor.
     */
    public CodecAdsHelper(int mode, int flags) {
        this.mode = mode;
    }
}

/*
 * Holds two untyped slots plus a fixed kind code, and gives the same class many unrelated roles;
 * each constructor fills the slots for one role, and the interface methods cast them back to the
 * types that role needs. Roles shown include sharing adapter view types, mapping stable ids,
 * gradient colour stops, spreading window insets over ViewPager children, billing receiver
 * teardown, Base64 text building, stream table and caption parsing, program-stream seeking and
 * transport backend lookup. A method works only on a holder built by a constructor that put
 * matching types in the slots; otherwise its casts throw ClassCastException. toString, both
 * zzb(Object) and zza(Throwable), and zzc switch on kind, so one method can serve several roles.
 */
package wrapper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultRegistry;
import androidx.arch.core.util.Function;
import androidx.cardview.widget.CardView;
import androidx.collection.LongSparseArray;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.StableIdStorage$IsolatedStableIdStorage;
import androidx.recyclerview.widget.StableIdStorage$StableIdLookup;
import androidx.recyclerview.widget.ViewTypeStorage$SharedIdRangeViewTypeStorage;
import androidx.recyclerview.widget.ViewTypeStorage$ViewTypeLookup;
import androidx.recyclerview.widget.b1;
import androidx.recyclerview.widget.d2_2;
import androidx.recyclerview.widget.e2_2;
import androidx.room.RoomDatabase;
import androidx.viewpager.widget.ViewPager;

import billing.PurchasesBroadcastReceiver;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.datatransport.runtime.backends.BackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.internal.ads.c1_2;
import com.google.android.gms.internal.ads.j_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.k6_2;
import com.google.android.gms.internal.ads.zzaap;
import com.google.android.gms.internal.ads.zzad;
import com.google.android.gms.internal.ads.zzaf;
import com.google.android.gms.internal.ads.zzaib;
import com.google.android.gms.internal.ads.zzaic;
import com.google.android.gms.internal.ads.zzaik;
import com.google.android.gms.internal.ads.zzaio;
import com.google.android.gms.internal.ads.zzakm;
import com.google.android.gms.internal.ads.zzaky;
import com.google.android.gms.internal.ads.zzblr;
import com.google.android.gms.internal.ads.zzbtq;
import com.google.android.gms.internal.ads.zzbtz;
import com.google.android.gms.internal.ads.zzbvq;
import com.google.android.gms.internal.ads.zzbwo;
import com.google.android.gms.internal.ads.zzbwx;
import com.google.android.gms.internal.ads.zzcgp;
import com.google.android.gms.internal.ads.zzchh;
import com.google.android.gms.internal.ads.zzchj;
import com.google.android.gms.internal.ads.zzchl;
import com.google.android.gms.internal.ads.zzcmp;
import com.google.android.gms.internal.ads.zzcuz;
import com.google.android.gms.internal.ads.zzdd;
import com.google.android.gms.internal.ads.zzdpm;
import com.google.android.gms.internal.ads.zzdql;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.ads.zzef;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.internal.ads.zzen;
import com.google.android.gms.internal.ads.zzfdk;
import com.google.android.gms.internal.ads.zzfdn;
import com.google.android.gms.internal.ads.zzfgl;
import com.google.android.gms.internal.ads.zzfgm;
import com.google.android.gms.internal.ads.zzfzc;
import com.google.android.gms.internal.ads.zzys;
import com.google.android.gms.internal.ads.zzyt;
import com.google.android.gms.internal.ads.zzyv;
import com.google.android.gms.internal.ads.zzyy;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzl;
import com.google.android.gms.internal.play_billing.zza;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Fields are public and, apart from kind, mutable; several methods replace slot contents after
 * construction, so the slots are the holder's only state.
 */
public final class MultiRoleHolder
        implements Function<Void, ActivityResultRegistry>,
        StableIdStorage$StableIdLookup,
        ViewTypeStorage$ViewTypeLookup,
        OnApplyWindowInsetsListener,
        zzyt,
        zzaib,
        zzaky,
        zzchj,
        MediationAdLoadCallback,
        zzfzc,
        zzblr
{
    /**
     * First slot; zza_3 fills it lazily and toString clears it for kind 21, so its type can change
     * over the holder's life.
     */
    public Object primary;
    /**
     * Second slot; lookupBackend replaces a null value here with the backend name map on first
     * use.
     */
    public Object secondary;
    /**
     * Chosen by the constructor and never changed; it selects the branch in each kind switch, and
     * any kind not listed there takes that switch's default path.
     */
    public final int kind;

    /**
     * Kind 0 leaves primary null; only setCardMargins reads secondary as the card.
     */
    public MultiRoleHolder(CardView cardView)
    {
        this.kind = 0;
        this.secondary = cardView;
    }

    /**
     * Takes the adapter in primary out of every view-type list in the storage's SparseArray, so
     * none of its types stay registered after it goes.
     */
    @Override
    public void dispose()
    {
        final ViewTypeStorage$SharedIdRangeViewTypeStorage thiz = (ViewTypeStorage$SharedIdRangeViewTypeStorage) this.secondary;
        b1 adapter = (b1) this.primary;

        final SparseArray<List<b1>> viewTypeToAdapters = thiz.a;

        // Walks backwards so removeAt(i) only shifts entries already visited; a forward walk would
        // skip the entry after each removal.
        for (int i = viewTypeToAdapters.size() - 1; i >= 0; i--) {
            final List<b1> adapters = viewTypeToAdapters.valueAt(i);
            // An emptied list is dropped entirely, so a later localToGlobal for that type gets
            // null and builds a fresh list.
            if (adapters.remove(adapter) && adapters.isEmpty()) {
                viewTypeToAdapters.removeAt(i);
            }
        }

    }

    @Override
    public int globalToLocal(int viewType)
    {
        return viewType; // 不需要转换
    }

    /**
     * Registers the primary adapter under the given type in the shared storage and returns the
     * type unchanged, which is why globalToLocal can hand values straight back.
     */
    @Override
    public int localToGlobal(int localViewType)
    {
        List<b1> result = ((ViewTypeStorage$SharedIdRangeViewTypeStorage) this.secondary).a.get(localViewType);
        if (result == null)
        {
            result = new ArrayList<>();
            ((ViewTypeStorage$SharedIdRangeViewTypeStorage) this.secondary).a.put(localViewType, result);
        }
        // Keeps each adapter once per type: if adapter A reports type 5 twice, the list for 5
        // stays [A].
        if (!result.contains((b1) this.primary))
        {
            result.add((b1) this.primary);
        }

        return localViewType;
    }

    /**
     * Kind 4 gives this holder its own LongSparseArray cache, while the id counter field a lives
     * in the storage in secondary.
     */
    public MultiRoleHolder(StableIdStorage$IsolatedStableIdStorage thiz)
    {
        this.kind = 4;
        this.secondary = thiz;
        this.primary = new LongSparseArray<>();
    }

    /**
     * Each unseen local id takes the storage counter's current value, which then goes up by one; a
     * repeated local id gets its cached value back.
     */
    @Override
    public long localToGlobal(long localStableId)
    {
        final Long result = ((LongSparseArray<Long>) this.primary).get(localStableId);
        // Worked case: counter 7, local id 42 unseen, so it returns 7 and the counter becomes 8;
        // asking for 42 again returns 7 from the cache and the counter stays 8.
        if (result == null)
        {
            // not exists, create one, and cache it
            long newId = ((StableIdStorage$IsolatedStableIdStorage) this.secondary).a++;
            ((LongSparseArray<Long>) this.primary).put(localStableId, newId);
            return newId;
        }
        else return result;
    }

    /**
     * Kind 5 pairs the e2_2 in primary with one d2_2 that findChildView and isViewEligible both
     * overwrite as scratch, so their calls must not overlap.
     */
    public MultiRoleHolder(e2_2 thiz)
    {
        this.kind = 5;
        this.primary = thiz;
        this.secondary = new d2_2();
    }

    /**
     * Kind 1 copies paired lists into parallel int and float arrays; arrayList2 needs at least as
     * many entries as arrayList, and a null element fails on unboxing.
     */
    public MultiRoleHolder(ArrayList<Integer> arrayList, ArrayList<Float> arrayList2)
    {
        this.kind = 1;
        final int size = arrayList.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++)
        {
            ((int[]) this.primary)[i] = arrayList.get(i);
            ((float[]) this.secondary)[i] = arrayList2.get(i);
        }
    }

    /**
     * Two colours placed at the ends, positions 0 and 1.
     */
    public MultiRoleHolder(int startColor, int endColor)
    {
        this.kind = 1;
        this.primary = new int[] {startColor, endColor};
        this.secondary = new float[] {0.0f, 1.0f};
    }

    /**
     * Kind 7 uses an identity-backed set, so membership goes by reference and equals() is never
     * consulted.
     */
    public MultiRoleHolder(RoomDatabase thiz)
    {
        this.kind = 7;
        this.primary = Collections.newSetFromMap(new IdentityHashMap<>());
        this.secondary = thiz;
    }

    /**
     * Three stops, with the middle colour exactly halfway at 0.5.
     */
    public MultiRoleHolder(int startColor, int centerColor, int endColor)
    {
        this.kind = 1;
        this.primary = new int[] {startColor, centerColor, endColor};
        this.secondary = new float[] {0.0f, 0.5f, 1.0f};
    }

    /**
     * Kind 8 keeps one Rect that every onApplyWindowInsets call reuses as scratch, overwriting it
     * before use.
     */
    public MultiRoleHolder(ViewPager padding)
    {
        this.kind = 8;
        this.secondary = padding;
        this.primary = new Rect();
    }

    /**
     * Each child receives the same applied insets, not the previous child's output. Worked case:
     * applied top 50 and bottom 100; child A leaves top 0 and bottom 100, child B leaves top 50
     * and bottom 0, so the result has top 0 and bottom 0.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets)
    {
        // First let the ViewPager itself try and consume them...
        final WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, originalInsets);
        if (applied.isConsumed()) {
            // If the ViewPager consumed all insets, return now
            return applied;
        }

        // Dispatch the applied insets to each child separately, so no child consumes
        // them from the others, and keep the smallest insets left by any child
        final Rect res = (Rect)this.primary;

        // Seeded from applied so each min can only lower a side; a pager with no children returns
        // its own applied insets.
        res.left = applied.getSystemWindowInsetLeft();
        res.top = applied.getSystemWindowInsetTop();
        res.right = applied.getSystemWindowInsetRight();
        res.bottom = applied.getSystemWindowInsetBottom();

        for (int i = 0, count = ((ViewPager)this.secondary).getChildCount(); i < count; i++)
        {
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager)this.secondary).getChildAt(i), applied);

            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        // Builds a new insets object with the combined sides; the input insets object is left
        // unchanged.
        return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);

    }

    /**
     * The receiver is given this holder, and zzc later reaches it again through owner.secondary
     * when it unregisters.
     */
    public MultiRoleHolder(Context context, PurchasesUpdatedListener listener)
    {
        this.kind = 10;
        this.primary = context;
        this.secondary = new PurchasesBroadcastReceiver(this, listener);
    }

    /**
     * Kind 12 fills exactly one slot, depending on the binder's descriptor; any other descriptor
     * logs and throws RemoteException, so no holder is made. getInterfaceDescriptor can itself
     * throw RemoteException.
     */
    public MultiRoleHolder(IBinder target) throws RemoteException
    {
        this.kind = 12;
        String string = target.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(string))
        {
            this.primary = new Messenger(target);
            this.secondary = null;
        }
        else if ("com.google.android.gms.iid.IMessengerCompat".equals(string))
        {
            this.secondary = new zzd(target);
            this.primary = null;
        }
        else
        {
            String valueOf = String.valueOf(string);
            // Both branches give the same text when the descriptor is empty, and a null descriptor
            // prints as the word null.
            Log.w("MessengerIpcClient", (valueOf.length() != 0) ? "Invalid interface descriptor: ".concat(valueOf) : new String("Invalid interface descriptor: "));
            throw new RemoteException();
        }
    }

    /**
     * Kind 14 stores the id and byte array exactly as passed.
     */
    public MultiRoleHolder(UUID uuid, byte[] data)
    {
        this.kind = 14;
        this.primary = uuid;
        this.secondary = data;
    }

    /**
     * Kind 16: the adjuster in primary turns clock values into microseconds during the seek
     * search, and secondary is the buffer that each search reloads.
     */
    public MultiRoleHolder(zzel timestampAdjuster)
    {
        this.kind = 16;
        this.primary = timestampAdjuster;
        this.secondary = new zzef();
    }

    /**
     * Kind 17: zza(zzef) adds readers to the extractor's map e in secondary.
     */
    public MultiRoleHolder(zzaik extractor)
    {
        this.kind = 17;
        this.secondary = extractor;
        // Four bytes match the four-byte entries that zza(zzef) reads into this object one at a
        // time.
        this.primary = new zzee(new byte[4], 4);
    }

    /**
     * The output array starts all null and is sized to the list now; createCaptionTracks fills it
     * and parseUserData passes it on.
     */
    public MultiRoleHolder(List closedCaptionFormats)
    {
        this.kind = 18;
        this.primary = closedCaptionFormats;
        this.secondary = new zzaap[closedCaptionFormats.size()];
    }

    public MultiRoleHolder(String theStr, zzakm tracks)
    {
        this.kind = 19;
        this.primary = theStr;
        this.secondary = tracks;
    }

    /**
     * Kind 27 fixes the message name, and zzb passes it with these params to the zzcmp it
     * receives.
     */
    public MultiRoleHolder(Map params)
    {
        this.kind = 27;
        this.primary = "sendMessageToNativeJs";
        this.secondary = params;
    }

    /**
     * Generic form that takes second before first, the reverse of the other two generic
     * constructors, so swapping constructors swaps the slots.
     */
    public MultiRoleHolder(int kind, Object second, Object first)
    {
        this.kind = kind;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * The trailing int is not stored; only its signature tells this form apart from the others.
     */
    public MultiRoleHolder(int kind, Object first, Object second, int ignored)
    {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Generic form with kind last; slots are stored in argument order.
     */
    public MultiRoleHolder(Object first, Object second, int kind)
    {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Only kind 21 creates anything; every other kind leaves both slots null for the caller to
     * set.
     */
    public MultiRoleHolder(int kind)
    {
        this.kind = kind;

        switch (kind)
        {
            case 21:
                this.primary = new ByteArrayOutputStream(4096);
                // Base64 bytes collect in the 4096-byte buffer (which grows as needed) in the
                // URL-safe alphabet with no line breaks, and toString reads them out.
                this.secondary = new Base64OutputStream((ByteArrayOutputStream)this.primary, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                break;
            default:
        }

    }

    /**
     * Kind 20 puts the context in secondary, where zza_3 reads it; any other kind puts it in
     * primary, where lookupBackend reads it.
     */
    public MultiRoleHolder(Context context, int kill)
    {
        this.kind = kill;
        switch (kill)
        {
            case 20:
                this.secondary = context;
                this.primary = null;
                break;
            default:
                this.secondary = null;
                this.primary = context;
                break;
        }


    }

    /**
     * A null mapper is reported as a failure and gives null; otherwise the mapper is wrapped and
     * sent on, and a k6_2 built from secondary is returned.
     */
    @Override
    public final Object onSuccess(Object mapperObject) {
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper)mapperObject;
        k6_2 result = null;
        // RemoteException is logged in both branches, never rethrown, so the return value is
        // reached either way.
        if (mapper == null) {
            zzcgp.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");

            try {
                ((zzbwx)this.primary).zze("Adapter returned null.");
            } catch (RemoteException e) {
                zzcgp.zzh("", e);
            }

            return null;
        } else {
            try {
                ((zzbwx)this.primary).zzg(new zzbwo(mapper));
            } catch (RemoteException e) {
                zzcgp.zzh("", e);
            }

            result = new k6_2((zzbvq) this.secondary);
            return result;
        }
    }

    /**
     * zzk() is called twice: the first result must be 0 and the second must have bit 0x80 set, or
     * nothing is parsed; after zzG(6), the rest is read as four-byte entries.
     */
    @Override
    public final void zza(zzef data)
    {
        if (data.zzk() != 0)
        {
            return;
        }
        if ((data.zzk() & 0x80) == 0)
        {
            return;
        }
        data.zzG(6);
        // Integer division drops any tail: 14 bytes left gives 3 entries, with 2 bytes unread.
        final int psiSize = data.zza() / 4;
        for (int i = 0; i < psiSize; i++)
        {
            data.zzA((zzee) this.primary, 4);
            final int programNumber = ((zzee) this.primary).zzc(16);
            ((zzee) this.primary).zzj(3);
            if (programNumber == 0)
            {
                ((zzee) this.primary).zzj(13);
            }
            else
            {
                final int pid = ((zzee) this.primary).zzc(13);
                // Only pids without a reader get one, so neither the existing entry nor the
                // counter k is touched twice for the same pid.
                if (((zzaik) this.secondary).e.get(pid) == null)
                {
                    final zzaik c = (zzaik) this.secondary;

                    c.e.put(pid, new zzaic(new c1_2(c, pid)));
                    ((zzaik) this.secondary).k++;
                }
            }

        }
        ((zzaik) this.secondary).e.remove(0);
    }

    /**
     * For kind 21 this ends the encoding and returns the text; all other kinds fall back to
     * Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 21:
                // The Base64 stream must close first so its last partial group and padding reach
                // the buffer before it is read.
                try {
                    ((Base64OutputStream) this.secondary).close();
                } catch (IOException e) {
                    zzcgp.zzh("HashManager: Unable to convert to Base64.", e);
                }

                String result;
                // Closing a ByteArrayOutputStream has no effect, so toString still returns the
                // bytes; on an error the result is empty text.
                try {
                    ((ByteArrayOutputStream) this.primary).close();
                    result = ((ByteArrayOutputStream) this.primary).toString();
                } catch (IOException e) {
                    zzcgp.zzh("HashManager: Unable to convert to Base64.", e);
                    result = "";
                } finally {
                    // Both slots end up null after this call whether it succeeded or not.
                    this.primary = null;
                    this.secondary = null;
                }

                return result;
        }

        return super.toString();
    }

    /**
     * Kind 24 forwards arg to the zzchl in primary; kind 25 passes the primary string and arg
     * through source.g.zzd into source.h; kinds 27 and 28 call the zzcmp in arg; every other kind
     * requeues work on the zzfgm in secondary.
     */
    @Override
    public final void zzb(Object arg)
    {
        switch (this.kind)
        {
            case 24:
                ((zzchl) this.primary).zza(arg);
                break;
            case 25:
            {
                zzcuz source = (zzcuz) this.secondary;
                ((zzcuz) this.secondary).h.zza(source.g.zzd(source.e, source.f, false, (String) this.primary, (String) arg, source.f.zzd));
                break;
            }
            case 27:
            {
                ((zzcmp) arg).zzd((String) this.primary, (Map) this.secondary);
                break;
            }
            case 28:
            {
                ((zzcmp) arg).zzV((zzfdk) this.primary, (zzfdn) this.secondary);
                break;
            }
            default:
                // Locking on secondary covers the fields d, c and e together; zza(Throwable) locks
                // the same object, so the two paths never interleave their updates to d.
                synchronized (this.secondary) {
                    ((zzfgm) this.secondary).d = null;
                    ((zzfgm) this.secondary).c.addFirst((zzfgl) this.primary);
                    if (((zzfgm) this.secondary).e == 1) {
                        ((zzfgm) this.secondary).a();
                    }

                    return;
                }
        }
    }

    /**
     * Failure mirror of zzb(Object): kind 25 sends null where the success path sends arg, kinds 27
     * and 28 do nothing, and the default only clears d without requeuing primary.
     */
    @Override
    public final void zza(Throwable throwable)
    {
        switch (this.kind)
        {
            case 24:
                ((zzchj) this.secondary).zza();
                break;
            case 25:
            {
                zzcuz source = (zzcuz) this.secondary;
                ((zzcuz) this.secondary).h.zza(source.g.zzd(source.e, source.f, false, (String) this.primary, (String) null, source.f.zzd));
                break;
            }
            case 27:
            case 28:
            {
                break;
            }
            default:
                synchronized (this.secondary) {
                    ((zzfgm) this.secondary).d = null;

                    return;
                }
        }
    }

    @Override
    public final void zzb() {
        ((zzef) this.secondary).zzD(zzen.zzf, 0);
    }

    /**
     * Hands back the first JSON object from the zzdql in primary; zza_4 gives its other one.
     */
    @Override
    public final JSONObject zzb_4() {
        return ((zzdql) this.primary).zzp();
    }

    /**
     * Kind 10 tears down the billing receiver; every other kind may trigger one click on the zzdql
     * in primary.
     */
    @Override
    public final void zzc() {
        switch (this.kind)
        {
            case 10:
            {
                final PurchasesBroadcastReceiver broadcastMgr = (PurchasesBroadcastReceiver) this.secondary;
                final Context context = (Context) this.primary;
                // The registered flag stops a second unregisterReceiver call, which Android
                // rejects with IllegalArgumentException for a receiver not registered;
                // owner.secondary is this holder's own receiver.
                if (broadcastMgr.registered)
                {
                    context.unregisterReceiver((PurchasesBroadcastReceiver) broadcastMgr.owner.secondary);
                    broadcastMgr.registered = false;
                }
                else
                {
                    zza.zzk("BillingBroadcastManager", "Receiver is not registered.");
                }
                break;
            }
            default:
            {
                // A null map means no click; otherwise the first name in zzdpm.zza with a non-null
                // value fires onClick once, and break ensures at most one click.
                final zzdql delegate = (zzdql) this.primary;
                final List<String> assetNames = zzdpm.zza;
                final Map map = delegate.zzm();
                if (map != null) {
                    final int count = assetNames.size();
                    for (int i = 0; i < count; i++)
                    {
                        if (map.get(assetNames.get(i)) != null)
                        {
                            ((zzdql) this.primary).onClick((ViewGroup) this.secondary);
                            break;
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    public final JSONObject zza_4() {
        return ((zzdql) this.primary).zzo();
    }

    /**
     * Requires the kind-20 layout, with the context in secondary and primary starting null.
     */
    @Override
    public File zza_3() {
        if ((File) this.primary == null) {
            // Built once and cached in primary, so every later call returns the same File; new
            // File only names the path and creates nothing on disk.
            this.primary = new File(((Context) this.secondary).getCacheDir(), "volley");
        }

        return (File)this.primary;
    }

    /**
     * Reports the error to primary first, then calls zzb on secondary.
     */
    @Override
    public final void zza()
    {
        ((zzchh) this.primary).zze(new zzbtz("Unable to obtain a JavascriptEngine."));
        ((zzbtq) this.secondary).zzb();
    }

    /**
     * On first use, builds and caches in secondary a map from backend name to factory class name,
     * taken from the service meta-data; later calls only look the name up and create an instance
     * by reflection.
     */
    public final BackendFactory lookupBackend(String name)
    {
        // Any missing package manager, service info or meta-data leaves metadata null, which falls
        // through to the empty map below.
        if ((Map<String, String>) this.secondary == null)
        {
            Bundle metadata;
            final Context context = (Context) this.primary;
            try
            {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metadata = null;
                } else {
                    final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metadata = null;
                    } else {
                        metadata = serviceInfo.metaData;
                    }
                }
            }
            catch (final PackageManager.NameNotFoundException ex)
            {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }
            if (metadata != null)
            {
                final HashMap<String, String> result = new HashMap<>();

                for (String key : metadata.keySet())
                {
                    final Object value = metadata.get(key);
                    // Only string values under keys starting with the eight-character prefix
                    // backend: count; the substring after the prefix is the class name.
                    if ((value instanceof String) && key.startsWith("backend:"))
                    {
                        // Worked case: key backend:a.B with value x, ,y splits to x, an empty
                        // piece and y; the empty piece is skipped, so x and y both map to a.B.
                        final String[] names = ((String) value).split(",", -1);
                        for (String name1 : names) {
                            final String name2 = name1.trim();
                            if (!name2.isEmpty()) {
                                // A name listed under two keys ends with whichever is visited
                                // last, and the Bundle key order is not defined.
                                result.put(name2, key.substring(8));
                            }
                        }
                    }
                }

            this.secondary = result;
        }
    else
    {
        // The empty map is cached too, so the package manager is not asked again.
        Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
        this.secondary = Collections.emptyMap();
    }
}

        // An unknown name gives null without any reflection.
        final String className = ((Map<String, String>) this.secondary).get(name);
                if (className == null) {
                    return null;
                } else {
                    try {
                        // The class needs a no-argument constructor; each listed reflection
                        // failure is logged and the method then returns null.
                        final Class<? extends BackendFactory> aClass = Class.forName(className).asSubclass(BackendFactory.class);
                        return aClass.getDeclaredConstructor().newInstance();
                    } catch (final ClassNotFoundException ex) {
                        Log.w("BackendRegistry", String.format("Class %s is not found.", className), ex);
                    } catch (final IllegalAccessException ex) {
                        Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), ex);
                    } catch (final InstantiationException ex) {
                        Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), ex);
                    } catch (final NoSuchMethodException ex) {
                        Log.w("BackendRegistry", String.format("Could not instantiate %s", className), ex);
                    } catch (final InvocationTargetException ex) {
                        Log.w("BackendRegistry", String.format("Could not instantiate %s", className), ex);
                    }

                    return null;
                }
}

    // Returns the first child matching the preferred flags, else the last one matching the acceptable flags
    public View findChildView(int fromIndex, int toIndex, int preferredBoundFlag, int acceptableBoundFlag)
    {
        // toIndex is exclusive and the step follows direction: 0 to 3 visits 0, 1 and 2, while 3
        // to 0 visits 3, 2 and 1; equal indexes visit nothing and give null.
        final int start = ((e2_2) this.primary).b();
        final int end = ((e2_2) this.primary).c();
        // Every child overwrites all bounds in the shared d2_2, so each check sees only the
        // current child.
        final int next = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;
        for (int i = fromIndex; i != toIndex; i += next)
        {
            final View child = ((e2_2) this.primary).d(i);
            final int childStart = ((e2_2) this.primary).a(child);
            final int childEnd = ((e2_2) this.primary).e(child);
            ((d2_2) this.secondary).b = start;
            ((d2_2) this.secondary).c = end;
            ((d2_2) this.secondary).d = childStart;
            ((d2_2) this.secondary).e = childEnd;
            // The preferred test runs first, so a child passing both tests is returned at once.
            if (preferredBoundFlag != 0)
            {
                ((d2_2) this.secondary).a = 0 | preferredBoundFlag;
                if (((d2_2) this.secondary).a()) {
                    return child;
                }
            }
            // Each acceptable match overwrites the last, so the one returned is the last
            // acceptable child in walk order.
            if (acceptableBoundFlag != 0)
            {
                ((d2_2) this.secondary).a = 0 | acceptableBoundFlag;
                if (((d2_2) this.secondary).a()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    /**
     * Ignores its argument and returns the registry stored in primary.
     */
    @Override
    public ActivityResultRegistry apply(Void voidArg)
    {
        return (ActivityResultRegistry) this.primary;
    }

    /**
     * Same bounds setup as findChildView, but with the fixed flag value 24579 and a single view.
     */
    public boolean isViewEligible(View view)
    {
        ((d2_2) this.secondary).b = ((e2_2) this.primary).b();
        ((d2_2) this.secondary).c = ((e2_2) this.primary).c();
        ((d2_2) this.secondary).d = ((e2_2) this.primary).a(view);
        ((d2_2) this.secondary).e = ((e2_2) this.primary).e(view);
        ((d2_2) this.secondary).a = 0 | 24579;
        return ((d2_2) this.secondary).a();
    }

    /**
     * The four values are stored in f, and the card is then given e plus each value: e.left 4 with
     * left 2 gives 6.
     */
    public void setCardMargins(int left, int top, int right, int bottom)
    {
        ((CardView)this.secondary).f.set(left, top, right, bottom);
        CardView.a(((CardView)this.secondary), ((CardView)this.secondary).e.left + left,
                ((CardView)this.secondary).e.top + top,
                ((CardView)this.secondary).e.right + right,
                ((CardView)this.secondary).e.bottom + bottom);
    }

    /**
     * RemoteException from the forward is logged, not rethrown.
     */
    @Override
    public void onFailure(AdError adError) {
        try {
            ((zzbwx)this.primary).zzf(adError.zza());
        } catch (RemoteException e) {
            zzcgp.zzh("", e);
        }

    }

    /**
     * Fewer than 9 bytes remaining means nothing is read; otherwise two zze values and one zzk
     * value must equal 434, 1195456820 and 3 before the data goes to the caption outputs.
     */
    public void parseUserData(long timeUs, zzef userData)
    {
        int userIdentifier;
        int userTypeIdentifier;
        if (userData.zza() >= 9)
        {
            userIdentifier = userData.zze();
            userTypeIdentifier = userData.zze();
            int userTypeCode = userData.zzk();
            if (userIdentifier == 434 && userTypeIdentifier == 1195456820 && userTypeCode == 3)
            {
                zzyv.zzb(timeUs, userData, (zzaap[]) this.secondary);
            }

        }
    }

    /**
     * Must run before parseUserData, since it fills the output array that method passes on.
     */
    public void createCaptionTracks(zzzl output, zzaio idGenerator)
    {
        final List<zzaf> formats = (List<zzaf>) this.primary;
        // Runs over the array length fixed at construction, so formats needs at least that many
        // entries.
        for (int i = 0; i < ((zzaap[]) this.secondary).length; i++)
        {
            idGenerator.zzc();
            final zzaap output2 = output.zzv(idGenerator.zza(), 3);
            final zzaf format = formats.get(i);
            final String mime = format.zzm;

            // The check result and message go to zzdd.zze; only the two caption mime strings pass.
            final boolean isValidMime = "application/cea-608".equals(mime) || "application/cea-708".equals(mime);
            zzdd.zze(isValidMime, "Invalid closed caption mime type provided: ".concat(String.valueOf(mime)));
            final zzad formatBuilder = new zzad();
            formatBuilder.zzH(idGenerator.zzb());
            formatBuilder.zzS(mime);
            formatBuilder.zzU(format.zze);
            formatBuilder.zzK(format.zzd);
            formatBuilder.zzu(format.zzE);
            formatBuilder.zzI(format.zzo);
            output2.zzk(formatBuilder.zzY());
            ((zzaap[]) this.secondary)[i] = output2;
        }
    }

    /**
     * Does nothing for this holder.
     */
    @Override
    public void zzb(zzel zzel1, zzzl output, zzaio idGenerator)
    {

    }

    /**
     * Searches at most 20000 bytes from the current position for clock values near timeUs,
     * returning the earliest fitting point or falling back to the last value seen.
     */
    @Override
    public zzys zza(zzzj input, long timeUs) throws IOException
    {
        final long inputLength = input.zzf();
        // Capped at what is left of the input: length 50000 at position 45000 gives 5000; the
        // result fits an int since it is at most 20000.
        final int bytesToSearch = (int) Math.min(20000L, input.zzd() - inputLength);
        ((zzef) this.secondary).zzC(bytesToSearch);
        final byte[] buffer = ((zzef) this.secondary).zzH();
        ((zzyy) input).zzm(buffer, 0, bytesToSearch, false);
        final zzef ps = ((zzef) this.secondary);
        int startOfLastPacket = -1;
        // This value works as a marker meaning no clock value seen yet.
        long lastScrHash = -9223372036854775807L;
        int endOfLastPacket = -1;
        while (true) {
            if (ps.zza() < 4)
            {
                if (lastScrHash != -9223372036854775807L)
                {
                    // Running out of bytes returns the last clock value and its packet start if
                    // any was seen, else the shared zzys.zza.
                    return zzys.zzf(lastScrHash, (inputLength + ((long) startOfLastPacket)));
                }
                else return zzys.zza;
            }
            final byte[] bufferData = ps.zzH();
            final int nextStartCode = j_2.a(ps.zzc(), bufferData);
            // Anything other than 442 moves ahead one byte, so the scan is a byte-by-byte search.
            if (nextStartCode != 442) {
                ps.zzG(1);
            } else {
                ps.zzG(4);
                final long scrValue = k1_2.e(ps);
                if (scrValue != -9223372036854775807L) {
                    final long scrTimeUs = ((zzel) this.primary).zzb(scrValue);
                    // Passing the target before any earlier value gives zzd with this time; after
                    // earlier values it points at the end of the previous packet.
                    if (scrTimeUs > timeUs) {
                        if (lastScrHash == -9223372036854775807L) {
                            return zzys.zzd(scrTimeUs, inputLength);
                        }
                        return zzys.zze((inputLength + ((long) endOfLastPacket)));
                    }

                    // Close enough stops here: target 5000000 and clock 4950000 gives 5050000 >
                    // 5000000, so the current offset returns; 4800000 is recorded instead and the
                    // search goes on.
                    if (100000L + scrTimeUs > timeUs) {
                        return zzys.zze((inputLength + ((long) ps.zzc())));
                    }

                    endOfLastPacket = ps.zzc();
                    lastScrHash = scrTimeUs;
                }
                // Any header too short for the buffer jumps to the limit, so the outer check then
                // ends the search.
                final int limit = ps.zzd();
                if (ps.zza() < 10) {
                    ps.zzF(limit);
                }
                else
                {
                    ps.zzG(9);
                    // The low three bits of this byte give how many bytes to skip next.
                    final int stuffingLength = ps.zzk() & 7;
                    if (ps.zza() < stuffingLength) {
                        ps.zzF(limit);
                    }
                    else
                    {
                        ps.zzG(stuffingLength);
                        if (ps.zza() < 4) {
                            ps.zzF(limit);
                        }
                        else
                        {
                            final byte[] bufferData2 = ps.zzH();
                            final int possibleNextStartCode = j_2.a(ps.zzc(), bufferData2);
                            // An optional 443 block is skipped by its stated length.
                            if (possibleNextStartCode == 443) {
                                ps.zzG(4);
                                final int pesLength = ps.zzo();
                                if (ps.zza() < pesLength) {
                                    ps.zzF(limit);
                                }
                                else
                                {
                                    ps.zzG(pesLength);
                                }
                            }

                            // Skips packets whose start code has a leading 1 prefix, stopping at
                            // another 442 or 441 code or any other word.
                            while (ps.zza() >= 4) {
                                final byte[] bufferData3 = ps.zzH();
                                final int possibleNextStartCode2 = j_2.a(ps.zzc(), bufferData3);
                                if (possibleNextStartCode2 == 442) {
                                    break;
                                } else if (possibleNextStartCode2 == 441) {
                                    break;
                                } else if (possibleNextStartCode2 >>> 8 != 1) {
                                    break;
                                }
                                ps.zzG(4);
                                if (ps.zza() < 2) {
                                    ps.zzF(limit);
                                    break;
                                }
                                final int packetLength = ps.zzo();
                                // Clamped to the buffer end, so a stated length running past the
                                // data moves only to the limit.
                                final int nextStartCodePosition = Math.min(ps.zzd(), ps.zzc() + packetLength);
                                ps.zzF(nextStartCodePosition);
                            }
                        }
                    }
                }
                // Recorded after each pack so the fallback result points at the latest one.
                startOfLastPacket = ps.zzc();
            }
        }
    }

    /**
     * Forwards the event to the primary handler with no view.
     */
    @Override
    public void zzd(MotionEvent motionEvent) {
        ((zzdql) this.primary).onTouch(null, motionEvent);
    }

    /**
     * Wraps the message with code 0 and domain undefined, then reuses the AdError path.
     */
    @Override
    public void onFailure(String message) {
        this.onFailure(new AdError(0, message, "undefined"));
    }
}

/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk;

import android.content.Context;

public final class TeadsSDK {

    public static final TeadsSDK INSTANCE = new TeadsSDK();

    private TeadsSDK() {
    }

    /**
     * Ignores its arguments; the real SDK uses the pid and settings.
     */
    public NativeAdPlacement createNativePlacement(Context context, int pid, AdPlacementSettings settings) {
        return new NativeAdPlacement();
    }

    public InReadAdPlacement createInReadPlacement(Context context, int pid, AdPlacementSettings settings) {
        return new InReadAdPlacement();
    }
}

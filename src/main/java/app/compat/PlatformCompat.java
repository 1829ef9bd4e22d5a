/*
 * Static helpers that each call one platform API: battery capacity, path-driven animators,
 * MediaDrm state exceptions and the ethernet transport check. The class is abstract and keeps no
 * state, so callers use its methods without an instance.
 */
package app.compat;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.media.MediaDrm;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.util.Property;

public abstract class PlatformCompat {

    public static int getBatteryCapacity(BatteryManager batteryManager) {
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * The converter argument is null, so the property must accept the PointF values sampled along
     * the path.
     */
    public static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static PropertyValuesHolder createPathValuesHolder(Property property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }

    /**
     * Casts without checking, so an argument of another type throws ClassCastException; test it
     * with isMediaDrmException first.
     */
    public static MediaDrm.MediaDrmStateException asMediaDrmException(Object e) {
        return (MediaDrm.MediaDrmStateException) e;
    }

    public static String getDrmDiagnosticInfo(MediaDrm.MediaDrmStateException e) {
        return e.getDiagnosticInfo();
    }

    public static boolean isMediaDrmException(Object e) {
        return e instanceof MediaDrm.MediaDrmStateException;
    }

    public static boolean hasEthernetTransport(NetworkCapabilities capabilities) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

}

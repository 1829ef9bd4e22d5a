/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk;

import tv.teads.sdk.core.components.ImageComponent;
import tv.teads.sdk.renderer.MediaScale;

public abstract class NativeAd {

    public abstract MediaScale getMediaScale();

    public abstract ImageComponent getIcon();

    public abstract String getRequestIdentifier();
}

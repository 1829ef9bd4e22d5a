/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk.renderer;

public enum MediaScale {
    CENTER_CROP
}

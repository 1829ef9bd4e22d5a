/*
 * Holds lookup tables that turn a tracking event or a video ad event into a small case number for
 * switch statements. Each table is an int array indexed by the constant's ordinal(). The static
 * initializer fills both tables once, when the class is first loaded. Readers index a table as
 * table[e.ordinal()] and switch on the result.
 */
package app.prebid.switchmap;

import org.prebid.mobile.rendering.models.TrackingEvent;
import org.prebid.mobile.rendering.video.VideoAdEvent;

// Maps enum ordinals to switch case numbers.
public abstract class EventSwitchMap {
    /**
     * Sized from values().length at load time, so every ordinal of the runtime enum is a valid
     * index, and constants given no case keep the default 0.
     */
    public static final int[] $SwitchMap$org$prebid$mobile$rendering$models$TrackingEvent$Events = new int[TrackingEvent.Events.values().length];
    public static final int[] $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event;

    static {
        // Each assignment sits in its own try, so a constant absent from the enum at runtime
        // raises NoSuchFieldError and is skipped while the remaining entries still get filled.
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$TrackingEvent$Events[TrackingEvent.Events.IMPRESSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$TrackingEvent$Events[TrackingEvent.Events.LOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Assigned here rather than at its declaration. For example, the index given by
        // AD_PAUSE.ordinal() holds 1 and the one given by AD_CLICK.ordinal() holds 11, while any
        // event not listed below reads 0.
        $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event = new int[VideoAdEvent.Event.values().length];
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_SKIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_FIRSTQUARTILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_MIDPOINT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_THIRDQUARTILE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_FULLSCREEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_EXITFULLSCREEN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_IMPRESSION.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$video$VideoAdEvent$Event[VideoAdEvent.Event.AD_CLICK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}

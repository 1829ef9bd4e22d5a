/*
 * Supplies ordinal-indexed case-number tables for friendly-obstruction purposes and internal
 * player states. The static initializer builds them on first class load, and callers look up
 * table[value.ordinal()].
 */
package app.prebid.switchmap;

import org.prebid.mobile.rendering.models.internal.InternalFriendlyObstruction;
import org.prebid.mobile.rendering.models.internal.InternalPlayerState;

// Maps enum ordinals to switch case numbers.
public abstract class PlayerStateSwitchMap {
    /**
     * Maps CLOSE_AD, VIDEO_CONTROLS and OTHER to cases 1 to 3; a purpose not listed here keeps 0
     * and matches no case.
     */
    public static final int[] $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalFriendlyObstruction$Purpose = new int[InternalFriendlyObstruction.Purpose.values().length];
    public static final int[] $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalPlayerState;

    static {
        // A constant missing at runtime throws NoSuchFieldError, which is caught so that only its
        // own entry is left at 0.
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalFriendlyObstruction$Purpose[InternalFriendlyObstruction.Purpose.CLOSE_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalFriendlyObstruction$Purpose[InternalFriendlyObstruction.Purpose.VIDEO_CONTROLS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalFriendlyObstruction$Purpose[InternalFriendlyObstruction.Purpose.OTHER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created after the purpose table is filled. NORMAL maps to 1, EXPANDED to 2 and
        // FULLSCREEN to 3, so case numbers stay fixed whatever order the constants are declared
        // in.
        $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalPlayerState = new int[InternalPlayerState.values().length];
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalPlayerState[InternalPlayerState.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalPlayerState[InternalPlayerState.EXPANDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$prebid$mobile$rendering$models$internal$InternalPlayerState[InternalPlayerState.FULLSCREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

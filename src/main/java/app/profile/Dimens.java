/*
 * Holds a fixed item size of 60 dp in pixels.
 */
package app.profile;

import android.content.res.Resources;

public final class Dimens {
    /**
     * Computed once at class load from the system display density and truncated; at density 2.75
     * it is 165.
     */
    public static final int ITEM_SIZE_PX = (int) (60 *
            Resources.getSystem().getDisplayMetrics().density);
}

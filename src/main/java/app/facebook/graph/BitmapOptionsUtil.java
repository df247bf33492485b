/*
 * Sets the outConfig field of a given BitmapFactory.Options to null.
 */
package app.facebook.graph;

import android.graphics.BitmapFactory;

public final class BitmapOptionsUtil {
    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}

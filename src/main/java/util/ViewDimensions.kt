package util

import android.content.res.Resources

/** This many density-independent pixels, in pixels of the device's screen. */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

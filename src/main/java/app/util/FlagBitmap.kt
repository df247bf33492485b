package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/**
 * A country flag as sent by the server: the image bytes in Base64. Text that is no valid
 * Base64 image gives null.
 */
fun String.flagBitmap(): Bitmap? = try {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
} catch (e: IllegalArgumentException) {
    null
}

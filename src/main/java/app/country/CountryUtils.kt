package app.country

import android.graphics.Bitmap
import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.util.flagBitmap
import java.text.DecimalFormat

/**
 * Price and amount labels, HTML texts and country flags.
 */
object CountryUtils {

    /** A price without trailing zero decimals, e.g. 12.0 -> "12", 12.5 -> "12.5". */
    @JvmStatic
    fun formatPrice(price: Double): String = DecimalFormat("0.##").format(price)

    /** An amount with two decimals, e.g. 12.0 -> "12.00". */
    @JvmStatic
    fun formatAmount(amount: Double): String = DecimalFormat("0.00").format(amount)

    @JvmStatic
    fun toSpanned(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun resolveFlag(flag: String): Bitmap? = flag.flagBitmap()
}

package app.text

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** This string's HTML (bold, links, line breaks) as styled text. */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

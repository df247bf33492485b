/*
 * Counts how many lines a TextView's text would wrap to by building a StaticLayout that copies the
 * view's width and text settings.
 */
package app.util

import android.os.Build
import android.text.StaticLayout
import android.widget.TextView

object TextLayoutUtil {
    fun countLines(view: TextView): Int {
        // With no layout yet (the view has not been laid out), no StaticLayout is built and 0 is
        // returned.
        val textLayout: StaticLayout? = view.layout?.let {
            // Width is the view width minus compound padding, floored at 0, so a view narrower
            // than its padding measures at zero width rather than a negative one.
            StaticLayout.Builder.obtain(view.text, 0, view.text.length, view.layout.paint,
                (view.width - view.compoundPaddingLeft - view.compoundPaddingRight).coerceAtLeast(0))
                .setAlignment(it.alignment)
                .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                .setIncludePad(view.includeFontPadding)
                .setBreakStrategy(view.breakStrategy)
                .setHyphenationFrequency(view.hyphenationFrequency).apply {
                    // Each setting is copied only on the API level that introduced it; older
                    // devices use the builder's defaults.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setJustificationMode(view.justificationMode)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        setUseLineSpacingFromFallbacks(view.isFallbackLineSpacing)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        setTextDirection(view.textDirectionHeuristic)
                    }
                }.build()
        }
        return textLayout?.lineCount ?: 0
    }
}

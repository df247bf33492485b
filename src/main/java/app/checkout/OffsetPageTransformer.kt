/*
 * Shifts each page horizontally by -offset × position, so offset 40 at position 0.5 gives -20.
 */
package app.checkout

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class OffsetPageTransformer(private val offset: Float) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.translationX = -offset * position
    }
}

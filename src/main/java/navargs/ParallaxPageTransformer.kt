/*
 * Shifts each pager page against its position, e.g. an offset of 100 at position 0.5 gives a
 * translationX of -50 pixels.
 */
package navargs

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ParallaxPageTransformer(val offset: Float) :
    ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -offset * position
    }
}

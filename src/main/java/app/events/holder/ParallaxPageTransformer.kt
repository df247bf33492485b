/*
 * Shifts each ViewPager2 page against its offset; for example, offsetFactor 28 at position 1 gives
 * translationX -28, pulling neighbours inward.
 */
package app.events.holder

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ParallaxPageTransformer(private val offsetFactor: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -offsetFactor * position
    }
}

/*
 * Supplies a ViewPager2 page transformer that stacks pages and crossfades between them.
 */
package tutorial

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class TutorialPageTransformer(val position: Int) : ViewPager2.PageTransformer {

    // Keeps each page in place and fades it by its offset.
    override fun transformPage(view: View, position: Float) {
        // this.position is the constructor value and only picks a branch. The unqualified position
        // is the page's offset, 0 when centered.
        when (this.position) {
            0 -> {
                // Offsetting by -position * width cancels the pager's slide. At offset 0.25, alpha
                // is 0.75, and at ±1 or beyond the page is hidden.
                view.translationX = -position * view.width
                if (position <= -1.0F || position >= 1.0F) {
                    view.alpha = 0.0F
                } else if (position == 0.0F) {
                    view.alpha = 1.0F
                } else {
                    view.alpha = 1.0F - abs(position)
                }
            }
            else -> {
                view.translationX = -position * view.width
                if (position <= -1.0F || position >= 1.0F) {
                    view.alpha = 0.0F
                } else if (position == 0.0F) {
                    view.alpha = 1.0F
                } else {
                    view.alpha = 1.0F - abs(position)
                }
            }
        }
    }
}

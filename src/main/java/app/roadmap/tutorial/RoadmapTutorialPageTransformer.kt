/*
 * Makes tutorial pages crossfade in place. Each page is shifted back by its own offset so it stays
 * put, and its alpha falls linearly with its distance from the center.
 */
package app.roadmap.tutorial

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

class RoadmapTutorialPageTransformer: ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val basePosition = position.absoluteValue
        page.translationX = -page.width * position
        if (basePosition <= -1 || basePosition >= 1) {
            page.alpha = 0f
        } else if (basePosition == 0f) {
            page.alpha = 1f
        } else {
            // For example, position -0.25 gives basePosition 0.25 and alpha 0.75.
            page.alpha = 1 - basePosition.absoluteValue
        }
    }

}

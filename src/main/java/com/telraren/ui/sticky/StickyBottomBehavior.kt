/*
 * A CoordinatorLayout behavior that takes part only in nested scrolls whose axes are exactly
 * vertical, and passes each pre-scroll on to the base behavior.
 */
package com.telraren.ui.sticky

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class StickyBottomBehavior : CoordinatorLayout.Behavior<View>() {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int,
    ) = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int,
    ) {
        // The base behavior consumes nothing, so the scrolling child keeps the whole dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
}

/*
 * Shows a snackbar whose view is a layout inflated as SnackBarView, relying on Material's
 * BaseTransientBottomBar for showing, hiding and animation. Factory.make walks up from the given
 * view to a suitable host, inflates the layout against it without attaching, and builds the bar.
 * Init then clears the default background and padding so the custom layout controls its own look,
 * and selects slide animation.
 */
package app.ui.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.ui.custom.generic.SnackBarView
import com.google.android.material.snackbar.BaseTransientBottomBar

class CustomSnackBar(
    parent: ViewGroup,
    content: SnackBarView
) : BaseTransientBottomBar<CustomSnackBar>(parent, content, content) {

    init {
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)
        animationMode = DEFAULT_ANIMATION_MODE
    }

    object Factory {

        @JvmStatic
        fun make(@LayoutRes layoutRes: Int, parent: ViewGroup): CustomSnackBar {
            // Throws only when the walk meets no CoordinatorLayout or FrameLayout at all on the
            // way to the root.
            val suitableParent = searchSuitableParent(parent) ?: throw IllegalArgumentException(
                "No suitable parent found from the given view. Please provide a valid view.")

            // The view is not attached here because BaseTransientBottomBar adds it when shown; the
            // cast fails if the layout's root is not a SnackBarView.
            val content = LayoutInflater.from(parent.context).inflate(layoutRes, suitableParent, false) as SnackBarView
            return CustomSnackBar(suitableParent, content)
        }

        // Prefers a CoordinatorLayout or the content FrameLayout; otherwise falls back
        // to the top-most FrameLayout met on the way up.
        private tailrec fun searchSuitableParent(view: View?, fallback: ViewGroup? = null): ViewGroup? {
            return when (view) {
                null -> fallback
                is CoordinatorLayout -> view
                is FrameLayout -> if (view.id == android.R.id.content) view
                    else searchSuitableParent(view.parent as? View, view)
                else -> {
                    // searching for parent until reached the top
                    searchSuitableParent(view.parent as? View, fallback)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_ANIMATION_MODE = ANIMATION_MODE_SLIDE
    }
}

package app.ui.custom.generic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Content of a CustomSnackBar: a view inflating its own layout. It has no content animation
 * unless a subclass adds one.
 */
abstract class SnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ContentViewCallback {

    abstract fun getLayout(): Int

    override fun animateContentIn(delay: Int, duration: Int) {
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}

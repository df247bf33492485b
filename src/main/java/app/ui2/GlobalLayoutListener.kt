package app.ui2

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * Once the list has been laid out, scrolls it to its last item (of [itemCount]) and removes itself.
 */
class GlobalLayoutListener(
    private val recyclerView: RecyclerView,
    private val itemCount: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (itemCount > 0) recyclerView.scrollToPosition(itemCount - 1)
    }
}

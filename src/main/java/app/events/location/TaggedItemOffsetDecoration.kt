/*
 * Sets item spacing from the view's String tag. The tag selects a MarginDimens entry, and views
 * with no tag or no matching entry get no offsets from this decoration.
 */
package app.events.location

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

public class TaggedItemOffsetDecoration(
  private val tagOffsets: Map<String, MarginDimens>,
) : RecyclerView.ItemDecoration() {
  public override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State,
  ) {
    val adjustedOffset = (view.tag as? String)?.let { tagOffsets[it] }
    if (adjustedOffset == null) return
    super.getItemOffsets(outRect, view, parent, state)
    // Each MarginDimens field is read as a dimension resource in pixels and truncated by toInt.
    // For example, 8.7 px becomes 8.
    outRect.set(view.resources.getDimension(adjustedOffset.left).toInt(),
        view.resources.getDimension(adjustedOffset.top).toInt(),
        view.resources.getDimension(adjustedOffset.right).toInt(),
        view.resources.getDimension(adjustedOffset.bottom).toInt())
  }
}

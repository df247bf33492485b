/*
 * Supplies an empty RecyclerView row. The factory creates a Space as wide as the parent, with its
 * height read from a dimension resource in pixels and truncated, so 12.7 becomes 12. VIEW_TYPE
 * marks such rows as type 0.
 */
package app.ui.common

import android.view.ViewGroup
import android.widget.Space
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpaceViewHolder(view: Space) : RecyclerView.ViewHolder(view) {
    object SpaceViewHolderFactory {
        fun create(parent: ViewGroup, @DimenRes height: Int): SpaceViewHolder {
            val space = Space(parent.context)

            val rootLayoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    parent.resources.getDimension(height).toInt()
                )

            space.layoutParams = rootLayoutParams

            return SpaceViewHolder(space)
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}

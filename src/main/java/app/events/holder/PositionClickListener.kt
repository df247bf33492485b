package app.events.holder

import android.view.View

/**
 * Reports the position captured when the row was bound; nothing happens while no listener is set.
 */
class PositionClickListener(private val position: Int, private val onItemClick: ((Int) -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View?) {
        onItemClick?.invoke(position)
    }
}

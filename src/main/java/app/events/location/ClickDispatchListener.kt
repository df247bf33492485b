/*
 * One click listener serves three cases chosen by kind. Kinds 0 and 1 find the clicked row in a
 * RecyclerView and pass its adapter position to an item or child click handler. Every other kind
 * closes a popup and reports a road-map level. The captured objects are cast only on click, so a
 * mismatch with kind throws at that moment.
 */
package app.events.location

import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.model.RoadMapLevel
import app.ui2.ChildClickHandler
import com.telraren.events.filter.FilterFragment
import com.telraren.roadmap.RoadMapLevelsView2

public class ClickDispatchListener(
  private val target: Any,
  private val view: View,
  private val listener: Any,
  private val kind: Int,
) : View.OnClickListener {
  // kind tells which handler the captured target, view and listener belong to
  public override fun onClick(v: View) {
    // Any kind other than 0 or 1 takes the popup branch. It always closes the popup, but passes
    // the level only if actionListener is set.
    if (kind == 0) {
      // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row left its adapter
      // before the click was handled.
      val holder = (target as RecyclerView).getChildViewHolder(view)
      (listener as FilterFragment.OnItemClickListener).onItemClick(holder.bindingAdapterPosition,
          view)
    } else if (kind == 1) {
      val holder = (target as RecyclerView).getChildViewHolder(view)
      (listener as ChildClickHandler).onChildClick(holder.bindingAdapterPosition, view)
    } else {
      (target as PopupWindow).dismiss()
      (view as RoadMapLevelsView2).actionListener?.invoke(listener as RoadMapLevel)
    }
  }
}

package com.telraren.events.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.location.ClickDispatchListener

/**
 * Sets a click listener on each child view when it is attached and clears it when detached
 */
class ChildAttachListener(
    val recyclerView: RecyclerView,
    val listener: FilterFragment.OnItemClickListener
) : RecyclerView.OnChildAttachStateChangeListener {

  override fun onChildViewAttachedToWindow(view: View) {

    // Each attached child gets its own dispatcher bound to that view. Detaching clears it, so a
    // recycled view keeps no old listener.
    view.setOnClickListener(

        ClickDispatchListener(recyclerView, view, listener, 0)

    )
  }

  override fun onChildViewDetachedFromWindow(view: View) {

    view.setOnClickListener(null)

  }

}

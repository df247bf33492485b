/*
 * Gives each RecyclerView child a click listener while it is attached to the window and clears it
 * on detach, so a detached view holds no listener that references the recycler view or the
 * handler.
 */
package app.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.location.ClickDispatchListener
import app.profile.BillingAddressClickListener

class ChildAttachListener(
    private val recyclerView: RecyclerView,
    clickHandler: BillingAddressClickListener
) : RecyclerView.OnChildAttachStateChangeListener {

    private val clickHandler: ChildClickHandler = clickHandler

    override fun onChildViewAttachedToWindow(child: View) {
        child.setOnClickListener(ClickDispatchListener(recyclerView, child, clickHandler, 1))
    }

    override fun onChildViewDetachedFromWindow(child: View) {
        child.setOnClickListener(null)
    }
}

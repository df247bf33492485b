/*
 * Click handler that ignores the view and passes its stored event to onWishListEventClick.
 */
package com.telraren.events.details.holders

import android.view.View
import com.telraren.events.model.Event

class WishListEventClickListener(
    val actions: FriendsViewHolder,
    val event: Event
) : (View) -> Unit {
    override fun invoke(view: View) {
        actions.onWishListEventClick(event)
    }
}

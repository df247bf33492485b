/*
 * Dispatches a click on an event card to one of three handlers chosen by an integer action code.
 * The handler and its data are stored untyped and cast back on each click. The secondary
 * constructor fixes the action to Favorite, so a favorite toggle can be built from just an event
 * and a callback.
 */
package app.events.holder

import android.view.View
import app.ui.binding.CloseCardBinding
import com.telraren.events.model.Event
import onboarding.OnboardingAdapter

/**
 * target and item must match the action: a callback plus an Event for None or Favorite, and an
 * OnboardingAdapter plus its CloseCardViewHolder for any other code. A mismatch fails with a
 * ClassCastException when the click arrives.
 */
class EventCardClickListener(private val clickAction: Int, private val target: Any, private val item: Any) : View.OnClickListener {

    constructor(event: Event, onEventFavoriteStatusChanged: (event: Event) -> Unit) :
        this(Favorite, onEventFavoriteStatusChanged, event)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (clickAction) {
            // Open directions to the event location
            None -> {
                val onLocationDirectionClicked = target as (event: Event) -> Unit
                val event = item as Event
                onLocationDirectionClicked.invoke(event)
            }

            // Add/Remove from favorites
            Favorite -> {
                val event = item as Event
                val onEventFavoriteStatusChanged = target as (event: Event) -> Unit
                // The flag is flipped on the shared Event before the callback runs, so the
                // callback already sees the new state (false becomes true).
                event.favorite = !event.favorite
                onEventFavoriteStatusChanged.invoke(event)
            }

            // Close onboarding nudge
            else -> {
                val onboardingAdapter = target as OnboardingAdapter
                val holder = item as OnboardingAdapter.CloseCardViewHolder
                val binding: CloseCardBinding = holder.binding
                onboardingAdapter.listener.onCloseClicked(binding)
            }
        }
    }

    companion object {
        const val None = 0
        const val Favorite = 1
    }
}

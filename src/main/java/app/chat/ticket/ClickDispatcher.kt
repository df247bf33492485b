/*
 * Routes a click by mode to one of several targets, casting target and payload to the types that
 * mode expects. Mode 0 passes a chat room to a callback, modes 1 to 4 forward to a prefix adapter,
 * gallery holder, coin fragment or onboarding adapter, mode 5 flips an event's favorite flag
 * before notifying, and any other mode runs a wrapped listener and dismisses a Snackbar. A target
 * or payload of the wrong type throws ClassCastException only when the click happens.
 */
package app.chat.ticket

import android.view.View
import app.countryprefix.PhonePrefixAdapter
import app.events.holder.GalleryMediaViewHolder
import app.exchange.CoinsExchange
import onboarding.OnboardingAdapter
import com.telraren.chat.model.ChatRoom
import com.telraren.db.entity.PhonePrefix
import com.telraren.events.model.Event
import com.telraren.getcoins.CoinSliderFragment
import com.google.android.material.snackbar.Snackbar

class ClickDispatcher(val mode: Int,
        val target: Any,
        val payload: Any
): View.OnClickListener {

    /**
     * Fixes mode 5, so the listener receives the event after its favorite flag is toggled.
     */
    constructor(event: Event, listener: Function1<Event, Unit>) : this(5, listener, event)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val callback = target as Function1<ChatRoom, Unit>
                val room = payload as ChatRoom
                callback.invoke(room)
                return
            }

            1 -> {
                val adapter = target as PhonePrefixAdapter
                val prefix = payload as PhonePrefix
                adapter.onPrefixClick.invoke(prefix)
                return
            }

            2 -> {
                val holder = target as GalleryMediaViewHolder
                val videoUrl = payload as String
                holder.onMediaClicked.invoke(videoUrl)
                return
            }

            3 -> {
                val fragment = target as CoinSliderFragment
                val exchange = payload as CoinsExchange
                CoinSliderFragment.requestPickCard(fragment, exchange)
                return
            }

            4 -> {
                val adapter = target as OnboardingAdapter
                val holder = payload as OnboardingAdapter.OnboardingViewHolder
                val binding = holder.binding
                adapter.listener.onTermsClicked(binding)
                return
            }

            5 -> {
                val listener = target as Function1<Event, Unit>
                val event = payload as Event
                // The flag changes in place before the listener runs, so the listener sees the new
                // value; two clicks restore the original.
                event.favorite = !event.favorite
                listener.invoke(event)
                return
            }

            else -> {
                // The wrapped listener runs first, then the Snackbar held in target is dismissed.
                val listener = payload as View.OnClickListener
                listener.onClick(view)
                (target as Snackbar).dismiss()
                return
            }
        }
    }
}

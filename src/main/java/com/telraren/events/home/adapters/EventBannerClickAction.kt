package com.telraren.events.home.adapters

import android.view.View

import com.telraren.events.model.EventBanner

/**
 * Handles clicks on an event banner: opens its deep link if it has one, else its event.
 */
class EventBannerClickAction(
    private val banner: EventBanner,
    private val vh: EventBannersAdapter.EventBannerViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        when {
            // A non-blank link takes priority over the event id. A banner with neither does
            // nothing when clicked.
            !banner.link.isNullOrBlank() -> {
                vh.onDeepLinkClicked(banner.link)
            }
            banner.eventId != null -> {
                vh.onEventClicked(banner.eventId.toLong())
            }
        }
    }
}

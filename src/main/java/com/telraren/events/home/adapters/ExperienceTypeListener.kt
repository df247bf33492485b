package com.telraren.events.home.adapters

import com.telraren.events.model.ExperienceType

/**
 * Forwards changed event types, scrolling the list back to the start when asked to.
 */
class ExperienceTypeListener(
    private val homeEvents: HomeEventsAdapter.ExperienceTypesViewHolder
) : ExperienceTypesAdapter.ExperienceTypesListener {

    override fun onExperienceTypesChanged(
        eventTypes: List<ExperienceType>,
        scrollToTop: Boolean
    ) {
        // The list scrolls first. The same list and flag are then passed on, so the checked
        // listener also sees the scroll request.
        if (scrollToTop) {
            homeEvents.recyclerView.smoothScrollToPosition(0)
        }
        homeEvents.experienceTypeCheckedListener.onExperienceTypesChanged(
            eventTypes,
            scrollToTop
        )
    }
}

package com.telraren.events.home.adapters

import android.view.View

/**
 * Handles clicks on an experience type item.
 */
class ExperienceTypeClickAction(
    private val adapter: ExperienceTypesAdapter,
    private val position: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The list is read at click time at the position fixed on construction. Nothing happens
        // while no listener is set.
        adapter.onExperienceTypeClicked?.invoke(adapter.experienceTypes[position])
    }
}

package com.telraren.events.model

import lc.b_2

import java.util.ArrayList

/**
 * events is a mutable ArrayList, so copy() shares one list between instances.
 */
data class RecommendationContent(
    @b_2("events")
    val events: ArrayList<Event>,
    @b_2("showMessage")
    val showMessage: Boolean,
)

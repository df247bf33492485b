/*
 * Pairs a list of events with a flag for showing a message, mapped by Gson.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RecommendationContent(
    @SerializedName("events")
    val events: ArrayList<Event>,
    @SerializedName("showMessage")
    val showMessage: Boolean,
)

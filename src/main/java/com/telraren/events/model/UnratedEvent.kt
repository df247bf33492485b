/*
 * Holds an event read by Gson and formats it for display. startDate and endDate go straight into
 * Joda DateTime, so they are epoch milliseconds shown in the default time zone; time gives both as
 * hours and minutes, and date gives only the start day.
 */
package com.telraren.events.model

import com.telraren.wallet.model.WalletTicketStatus
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

data class UnratedEvent(
  @field:SerializedName("eventId") val eventId: Long,
  @field:SerializedName("name") val name: String,
  @field:SerializedName("address") val address: String?,
  @field:SerializedName("city") val city: String?,
  @field:SerializedName("mainExperience") val mainExperience: ExperienceType?,
  @field:SerializedName("coins") val coins: Int?,
  @field:SerializedName("startDate") val startDate: Long,
  @field:SerializedName("endDate") val endDate: Long,
  @field:SerializedName("status") val status: WalletTicketStatus
) {
  fun location(): String {
    val city = city ?: ""
    val address = address ?: ""
    // Example: no city with address "Main St" gives ", Main St"; a blank address gives just the
    // city, or an empty string when city is null.
    return if (!address.isBlank()) "$city, $address" else city
  }

  fun time(): String {
    val format = DateTimeFormat.forPattern("HH:mm")
    return "${DateTime(startDate).toString(format)} - ${DateTime(endDate).toString(format)}"
  }

  fun date(): String {
    val format = DateTimeFormat.forPattern("MMM dd, yyyy")
    return DateTime(startDate).toString(format)
  }

}

package com.telraren.events.model

import com.telraren.wallet.model.WalletTicketStatus
import lc.b_2
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

data class UnratedEvent(
  @field:b_2("eventId") val eventId: Long,
  @field:b_2("name") val name: String,
  @field:b_2("address") val address: String?,
  @field:b_2("city") val city: String?,
  @field:b_2("mainExperience") val mainExperience: ExperienceType?,
  @field:b_2("coins") val coins: Int?,
  @field:b_2("startDate") val startDate: Long,
  @field:b_2("endDate") val endDate: Long,
  @field:b_2("status") val status: WalletTicketStatus
) {
  /**
   * Joins as "city, address", so city "A" and address "B" give "A, B"; a null or blank address
   * yields the city alone.
   */
  fun location(): String {
    val city = city ?: ""
    val address = address ?: ""
    return if (!address.isBlank()) "$city, $address" else city
  }

  /**
   * Both ends are epoch milliseconds shown in the default time zone on a 24-hour clock, e.g.
   * "20:00 - 23:30".
   */
  fun time(): String {
    val format = DateTimeFormat.forPattern("HH:mm")
    return "${DateTime(startDate).toString(format)} - ${DateTime(endDate).toString(format)}"
  }

  /**
   * Uses only the start; the month abbreviation follows the default locale.
   */
  fun date(): String {
    val format = DateTimeFormat.forPattern("MMM dd, yyyy")
    val date = DateTime(startDate).toString(format)
    return date
  }

}

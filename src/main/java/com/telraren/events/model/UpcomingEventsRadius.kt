/*
 * Carries an event count and a distance, read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must keep the same field order:
 * events first, then distance.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpcomingEventsRadius(
  @field:SerializedName("events") val events: Int = 0,
  @field:SerializedName("distance") val distance: Int = 0
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(events)
    parcel.writeInt(distance)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<UpcomingEventsRadius> {
    override fun createFromParcel(parcel: Parcel): UpcomingEventsRadius {
      // Kotlin evaluates arguments left to right, so the first readInt fills events and the second
      // fills distance, matching the write order.
      return UpcomingEventsRadius(parcel.readInt(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<UpcomingEventsRadius?> {
      return arrayOfNulls(size)
    }
  }
}

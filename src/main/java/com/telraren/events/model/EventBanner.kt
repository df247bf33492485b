/*
 * Defines a banner record that Gson fills from JSON and Room stores as one row of the EventBanners
 * table, keyed by id, with the photo's own fields embedded as columns of that same row.
 */
package com.telraren.events.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = EventBanner.TABLE_NAME)
data class EventBanner(
    @SerializedName("id") @PrimaryKey val id: Int,
    @SerializedName("eventId") val eventId: Int?,
    @SerializedName("eventName") val eventName: String?,
    @SerializedName("description") val description: String,
    @SerializedName("photo") @Embedded val photo: Photo,
    @SerializedName("promotion") val promotion: String,
    @SerializedName("link") val link: String?
) {

    companion object {
        const val TABLE_NAME = "EventBanners"
    }
}

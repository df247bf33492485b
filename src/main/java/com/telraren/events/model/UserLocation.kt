/*
 * Stores a saved location as a Room row keyed by name and coordinates and tied to a filter through
 * userFilterId. It also passes between Android components as a Parcelable. Its list of radius
 * items sits in one column as JSON through the nested converter. Parcelling writes the fields in a
 * fixed order, and the Creator must read them back in that same order.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Because of the composite key, two locations with the same name and coordinates count as one row,
 * whatever their radius or userFilterId.
 */
@Entity(
    tableName = UserLocation.TABLE_NAME,
    primaryKeys = ["name", "latitude", "longitude"]
)
@TypeConverters(UserLocation.EventRadiusConverter::class)
data class UserLocation(
    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "latitude")
    val latitude: Double,

    @ColumnInfo(name = "longitude")
    val longitude: Double,

    @ColumnInfo(name = "radius")
    val radius: Int = DEFAULT_RADIUS,

    @ColumnInfo(name = "currentLocation")
    val currentLocation: Boolean,

    @ColumnInfo(name = "eventsRadiusItems")
    val eventsRadiusItems: List<UpcomingEventsRadius> = emptyList(),

    @ColumnInfo(name = "userFilterId")
    val userFilterId: Int = 0
) : Parcelable {

    class EventRadiusConverter {
        /**
         * Turns the list into a JSON array string with Gson, using the list's generic type; a null
         * list becomes a null column.
         */
        @TypeConverter
        fun fromExperiences(upcomingEventsRadius: List<UpcomingEventsRadius>?): String? {
            if (upcomingEventsRadius == null)
                return null
            val gson = Gson()
            val type = object : TypeToken<List<UpcomingEventsRadius>?>() {}.type
            return gson.toJson(upcomingEventsRadius, type)
        }

        @TypeConverter
        fun toExperiences(upcomingEventsRadius: String?): List<UpcomingEventsRadius>? {
            if (upcomingEventsRadius == null)
                return null
            val gson = Gson()
            val type = object : TypeToken<List<UpcomingEventsRadius>?>() {}.type
            return gson.fromJson<List<UpcomingEventsRadius>>(upcomingEventsRadius, type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(radius)
        // The flag is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (currentLocation) 1 else 0)
        // The count comes before the items so createFromParcel knows how many to read; each item
        // then writes its own fields inline.
        parcel.writeInt(eventsRadiusItems.size)
        eventsRadiusItems.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(userFilterId)
    }

    class Creator : Parcelable.Creator<UserLocation> {
        override fun createFromParcel(source: Parcel): UserLocation {
            val name = source.readString()!!
            val latitude = source.readDouble()
            val longitude = source.readDouble()
            val radius = source.readInt()
            val currentLocation = source.readInt() != 0
            val itemCount = source.readInt()
            val items = ArrayList<UpcomingEventsRadius>(itemCount)
            for(i: Int in 0 until itemCount) {
                val item = UpcomingEventsRadius.CREATOR.createFromParcel(source)
                items.add(item)
            }
            // Reads must follow writeToParcel's exact order; userFilterId comes last, after all
            // the item fields.
            val userIntFilterId = source.readInt()
            return UserLocation(
                name = name,
                latitude = latitude,
                longitude = longitude,
                radius = radius,
                currentLocation = currentLocation,
                eventsRadiusItems = items,
                userFilterId = userIntFilterId
            )
        }

        override fun newArray(size: Int): Array<UserLocation?> = arrayOfNulls(size)
    }

    companion object {
        const val TABLE_NAME = "UserLocations"
        const val DEFAULT_RADIUS = 100
        @JvmField
        val CREATOR: Parcelable.Creator<UserLocation> = Creator()
    }
}

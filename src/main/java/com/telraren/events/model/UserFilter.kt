/*
 * Keeps the user's event filter as a Room entity keyed by id, which defaults to 0, and turns it
 * into a UserFilterInput for an events query. Room stores the fields of each embedded object as
 * columns of the same table, and the nested converters let list values be kept as text.
 * createUserFilterInput merges saved user locations, an optional IP location, price bounds and the
 * selected experience types into that input.
 */
package com.telraren.events.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName

@Entity(tableName = UserFilter.TABLE_NAME)
@TypeConverters(
  UserFilter.ExperiencesConverter::class,
  UserFilter.PaymentTypesConverter::class,
  UserFilter.EventsCountConverter::class
)
data class UserFilter(
  @PrimaryKey
  val id: Int = 0,
  @field:SerializedName("experienceTypes")
  var experienceTypes: List<ExperienceType>,
  @Embedded
  @field:SerializedName("ipLocation")
  var ipLocation: IpLocation?,
  @field:SerializedName("radius")
  var radius: Int,
  @Embedded
  @field:SerializedName("paymentTypeFilter")
  var paymentTypeFilter: PaymentTypeFilter?,
  @Embedded
  @field:SerializedName("priceRangeFilter")
  var priceRangeFilter: PriceRangeFilter?
) {
  companion object {
    const val TABLE_NAME = "UserFilter"
  }

  /**
   * Saves experience lists as Gson JSON; the TypeToken keeps the element type, so reading back
   * yields ExperienceType objects rather than generic maps.
   */
  class ExperiencesConverter {
    @TypeConverter
    fun fromExperiences(experiences: List<ExperienceType>?): String? {
      if (experiences == null) return null
      val gson = Gson()
      val type = object : TypeToken<List<ExperienceType>?>() {}.type
      return gson.toJson(experiences, type)
    }

    @TypeConverter
    fun toExperiences(experienceString: String?): List<ExperienceType>? {
      if (experienceString == null) return null
      val gson = Gson()
      val type = object : TypeToken<List<ExperienceType>?>() {}.type
      // Reading back sorts by name, so the saved order is not kept: a list saved as B, A returns
      // as A, B.
      return gson.fromJson<List<ExperienceType>>(experienceString, type).sortedBy { it.name }
    }
  }

  class PaymentTypesConverter {
    @TypeConverter
    fun toPaymentTypesList(string: String?): List<String> {
      // A null column reads back as an empty list, while fromPaymentTypesList turns a null list
      // into null, so null does not round-trip.
      if (string == null) return emptyList()
      return string.split(",")
    }

    @TypeConverter
    fun fromPaymentTypesList(stringList: List<String>?): String? {
      if (stringList == null) return null
      return stringList.joinToString(",")
    }
  }

  class EventsCountConverter {
    @TypeConverter
    fun fromEventsCountList(value: List<Int>?): String? {
      if (value == null) return null
      return value.joinToString(",")
    }

    @TypeConverter
    fun toEventsCountList(string: String?): List<Int>? {
      if (string == null) return null
      // The empty check is needed because splitting an empty string yields one empty entry, which
      // toInt would reject; an empty list saved as an empty string therefore reads back empty.
      val stringList = if (string.isEmpty()) emptyList() else string.split(",")
      // Any entry that is not a plain integer makes toInt throw NumberFormatException.
      return stringList.map { it.toInt() }
    }
  }
}

fun UserFilter.createUserFilterInput(
    page: Int = 0,
    size: Int = 5,
    userLocations: List<UserLocation>?,
    isLocationEnabled: Boolean,
): UserFilterInput {
    // Filter experience types based on selection criteria
    val filteredExperienceTypes = this.experienceTypes.filter { it.selected }

    val mapOfSelectedLocations: MutableList<Location> = mutableListOf()

    // With location off, only saved locations not flagged as the current one are sent.
    val filteredUserLocations = if (!isLocationEnabled) {
        userLocations?.filter { !it.currentLocation }
    } else {
        val currentLocation: UserLocation? = userLocations?.firstOrNull { it.currentLocation }
        // With location on but no saved current location, the IP location stands in, using the
        // filter's own radius rather than a per-location radius.
        if (currentLocation == null) {
            this.ipLocation?.let { gpsLocation ->
                mapOfSelectedLocations.add(
                    Location(
                        latitude = gpsLocation.latitude,
                        longitude = gpsLocation.longitude,
                        radius = this.radius
                    )
                )
            }
        }
        // With location on, every saved location is kept, including the current one.
        userLocations
    }

    filteredUserLocations?.let {
        val locations = it.map { userLocation ->
            Location(
                latitude = userLocation.latitude,
                longitude = userLocation.longitude,
                radius = userLocation.radius
            )
        }
        mapOfSelectedLocations.addAll(locations)
    }

    // Create the price range filter, falling back to the full range where nothing is selected
    val priceRangeFilterInput =
        this.priceRangeFilter?.let { filter ->
            filter.currency?.let { currency ->
                (filter.minSelectedPrice ?: filter.priceRangeStart)?.let { start ->
                    (filter.maxSelectedPrice ?: filter.priceRangeEnd)?.let { end ->
                        PriceRangeFilterInput(
                            currency = currency,
                            priceRangeStart = start,
                            priceRangeEnd = end
                        )
                    }
                }
            }
        }

    // distinctBy keeps the first entry for each coordinate pair, so an IP location added above
    // wins over a saved location at the same point, and its radius is the one sent.
    val distinctList =
        mapOfSelectedLocations.distinctBy { it.latitude to it.longitude }

    // Build and return the UserFilterInput
    return UserFilterInput(
        // Current location settings
        showCurrentLocation = this.ipLocation != null && distinctList.isEmpty(),
        currentLocationRadius = this.radius,

        // Location filters
        locations = distinctList,

        // Filters
        paymentType = null,
        paymentTypeId = 0,
        priceRangeFilter = priceRangeFilterInput,

        // Experience type IDs - empty list if all or no experience types are selected
        experienceTypeIds = if (filteredExperienceTypes.size == this.experienceTypes.size) {
            emptyList()
        } else {
            filteredExperienceTypes.map { it.id }
        },

        // Pagination parameters
        page = page,
        size = size
    )
}

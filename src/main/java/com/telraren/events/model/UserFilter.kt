package com.telraren.events.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lc.b_2

@Entity(tableName = UserFilter.TABLE_NAME)
@TypeConverters(
  UserFilter.ExperiencesConverter::class,
  UserFilter.PaymentTypesConverter::class,
  UserFilter.EventsCountConverter::class
)
data class UserFilter(
  @PrimaryKey
  val id: Int = 0,
  @field:b_2("experienceTypes")
  var experienceTypes: List<ExperienceType>,
  @Embedded
  @field:b_2("ipLocation")
  var ipLocation: IpLocation?,
  @field:b_2("radius")
  var radius: Int,
  @Embedded
  @field:b_2("paymentTypeFilter")
  var paymentTypeFilter: PaymentTypeFilter?,
  @Embedded
  @field:b_2("priceRangeFilter")
  var priceRangeFilter: PriceRangeFilter?
) {
  companion object {
    const val TABLE_NAME = "UserFilter"
  }

  class ExperiencesConverter {
    @TypeConverter
    fun fromExperiences(experiences: List<ExperienceType>?): String? {
      if (experiences == null) return null
      val gson = Gson()
      // The TypeToken keeps the element type that erasure drops, so Gson rebuilds ExperienceType
      // elements.
      val type = object : TypeToken<List<ExperienceType>?>() {}.type
      return gson.toJson(experiences, type)
    }

    @TypeConverter
    fun toExperiences(experienceString: String?): List<ExperienceType>? {
      if (experienceString == null) return null
      val gson = Gson()
      val type = object : TypeToken<List<ExperienceType>?>() {}.type
      // The list comes back sorted by name, not in the order it was stored.
      return gson.fromJson<List<ExperienceType>>(experienceString, type).sortedBy { it.name }
    }
  }

  class PaymentTypesConverter {
    /**
     * A null column reads back as an empty list, not null; an item containing a comma comes back
     * split into several items.
     */
    @TypeConverter
    fun toPaymentTypesList(string: String?): List<String> {
      if (string == null) return emptyList()
      val splitList = string.split(",")
      return splitList
    }

    @TypeConverter
    fun fromPaymentTypesList(stringList: List<String>?): String? {
      if (stringList == null) return null
      val joinedList = stringList.joinToString(",")
      return joinedList
    }
  }

  class EventsCountConverter {
    @TypeConverter
    fun fromEventsCountList(value: List<Int>?): String? {
      if (value == null) return null
      val joinedList = value.joinToString(",")
      return joinedList
    }

    @TypeConverter
    fun toEventsCountList(string: String?): List<Int>? {
      if (string == null) return null
      // Each comma-separated piece must be integer text, or toInt throws NumberFormatException.
      val stringList = string.split(",")
      val intList = stringList.map { it.toInt() }
      return intList
    }
  }
}

package app.util

import org.joda.time.DateTime
import org.joda.time.LocalDate

object DateTimeUtils {
    /** True when the date falls on the current day in the date's own time zone. */
    @JvmStatic
    fun isToday(dateTime: DateTime): Boolean = dateTime.toLocalDate() == LocalDate.now(dateTime.zone)
}

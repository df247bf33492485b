package utils

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * True when this instant falls on the current day in its own time zone.
 */
fun DateTime.isToday(): Boolean = toLocalDate() == LocalDate.now(zone)

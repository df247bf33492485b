/*
 * Captures the generic type List<UpcomingEventsRadius> for Gson serialization and parsing.
 */
package com.telraren.events.repo

import com.telraren.events.model.UpcomingEventsRadius
import com.google.gson.reflect.TypeToken

class UpcomingEventsRadiusListToken : TypeToken<List<UpcomingEventsRadius>>() {
}

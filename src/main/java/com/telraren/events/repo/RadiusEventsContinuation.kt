/*
 * Fetches upcoming events around a coordinate. On success it saves them as JSON through the
 * locations DAO, keyed by the same latitude and longitude, and returns the list. Any unsuccessful
 * or empty response returns an Error wrapping an IOException instead.
 */
package com.telraren.events.repo

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.events.model.UpcomingEventsRadius
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type

internal class RadiusEventsContinuation(
        private val latitude: Double,
        private val longitude: Double,
        private val repository: EventsRepository
) {

    suspend operator fun invoke(): Result<List<UpcomingEventsRadius>> {
        val response = ApiFactory.createEventsApi()
                .getEventsForRadiusAsync(latitude, longitude).await()
        val events: List<UpcomingEventsRadius>? = response.body()
        return if (response.isSuccessful && events != null) {
            // The token supplies the full generic type List<UpcomingEventsRadius>, which the
            // erased runtime class of the list cannot give Gson.
            val type: Type = RadiusEventsListTypeToken().type
            repository.userLocationsDao.updateEventsRadius(
                    latitude,
                    longitude,
                    Gson().toJson(events, type)
            )
            Result.Success(events)
        } else
            Result.Error(IOException("Error occurred during getting events for radius"))
    }
}

/*
 * Adds city search to FilterLocationViewModel. After a pause it queries the Places client, turns
 * the predictions into list rows without coordinates and posts them after the saved locations. It
 * reads sessionToken, eventsRadius, userLocations and itemsLiveData from the view model. The rows
 * it posts carry the predictions that resolvePlace later turns into coordinates when editing is
 * done.
 */
package com.telraren.events.filter

import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.ui.LocationDetailsListItem.UserLocationItem
import app.events.location.LocationListItem as LocationItem
import timber.log.Timber

/**
 * The 700 ms delay ends early if the calling coroutine is cancelled, so a caller that cancels the
 * previous search on each keystroke only sends a request once typing pauses. The isActive check
 * skips the request if cancellation arrives just after the delay.
 */
internal suspend fun FilterLocationViewModel.findAutocompletePredictions(
    query: String,
    placesClient: PlacesClient
) {
    // Add delay
    delay(700)

    if (currentCoroutineContext().isActive) {
        Timber.d("FilterLocationViewModel findAutocompletePredictions: $query")
        // Only city-type predictions are requested.
        val request = FindAutocompletePredictionsRequest.builder()
            .setTypesFilter(listOf(PlaceTypes.CITIES))
            .setSessionToken(sessionToken)
            .setQuery(query)
            .build()

        placesClient.findAutocompletePredictions(request)
        .addOnSuccessListener { response ->
            viewModelScope.launch(Dispatchers.IO) {
                // Rows get the full prediction text, no coordinates and the current eventsRadius.
                // Their coordinates are filled in later from the attached prediction.
                val eventuallyPlace = response.autocompletePredictions.map {
                    LocationItem(
                        name = it.getFullText(null).toString(),
                        latitude = null,
                        longitude = null,
                        radius = eventsRadius,
                        eventsRadiusItems = emptyList(),
                        autocompletePrediction = it
                    )
                }

                val newList = mutableListOf<LocationItem>()
                // Keep the items that match a saved user location
                itemsLiveData.value?.let{
                    // Saved rows already on screen are kept in order; earlier search rows and
                    // buttons are dropped.
                    for (item in it){
                        newList += when {
                            item is UserLocationItem && userLocations.any { userLocation ->
                                userLocation.longitude == item.location.longitude && userLocation.latitude == item.location.latitude
                            } -> {
                                item.location.copy()
                            }
                            else -> continue
                        }
                    }
                }

                // Fall back to the saved user locations
                if (newList.isEmpty()){
                    // If no saved rows were on screen, they are rebuilt from userLocations with
                    // the same checked rule as getUserLocations.
                    val currentLocationTurnOnOff = prefsDataSource.prefs.getBoolean(CURRENT_LOCATION_TOGGLE_KEY, true)
                    for (location in userLocations){
                        newList += LocationItem(
                            name = location.name,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            radius = location.radius,
                            eventsRadiusItems = location.eventsRadiusItems,
                            localCachedItem = true,
                            currentLocation = location.currentLocation,
                            autocompletePrediction = null,
                            isChecked = location.currentLocation && currentLocationTurnOnOff
                        )
                    }
                }
                
                // Append the predictions
                newList += eventuallyPlace

                // distinctBy keeps the first row for each name. A saved location therefore hides a
                // prediction with identical text, and predictions with equal text collapse to one.
                val listWithoutReplacedItems = newList.distinctBy { it.name } // Remove duplicates

                // No button row is added, so the search list ends with the predictions.
                itemsLiveData.postValue(listWithoutReplacedItems.map { UserLocationItem(it) })
            }

        }.addOnFailureListener { Timber.e(it) }
    }

}

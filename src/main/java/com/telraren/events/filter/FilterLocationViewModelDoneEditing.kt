/*
 * Finishes editing by turning each row flagged localCachedItem into a stored location and
 * rebuilding the list from the result. Search predictions are first resolved to coordinates
 * through the Places client. doneEditing runs saveEditedLocations on Dispatchers.IO inside a
 * liveData builder and emits true once it returns. resolvePlace blocks on Tasks.await, which is
 * why the work stays off the main thread. Rows that can't be resolved to coordinates are dropped
 * rather than saved.
 */
package com.telraren.events.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.events.model.UserLocation
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.LocationDetailsListItem as LocationListItem
import app.ui.LocationDetailsListItem.UserLocationItem
import app.events.location.LocationListItem as LocationItem
import timber.log.Timber

/**
 * Returns a LiveData that emits true once the edited locations have been saved.
 */
internal fun FilterLocationViewModel.doneEditing(
    placesClient: PlacesClient,
    isShowingCurrentLocationEnabled: Boolean,
): LiveData<Boolean> = liveData(viewModelScope.coroutineContext) {
    // If saving throws, true is never emitted.
    withContext(Dispatchers.IO) {
        saveEditedLocations(placesClient, isShowingCurrentLocationEnabled)
    }
    emit(true)
}

internal suspend fun FilterLocationViewModel.saveEditedLocations(
    placesClient: PlacesClient,
    isShowingCurrentLocationEnabled: Boolean,
) {
    // A null list skips the save step, but the display list is still rebuilt from userLocations
    // below.
    itemsLiveData.value?.let{
        // Predictions are resolved before the null-coordinate filter, so only those whose place
        // fetch failed or returned no location are dropped. Each remaining row then gets radius
        // data fetched if it has none.
        val newLocations = it
            .filterIsInstance<UserLocationItem>()
            .map{item-> item.location }
            .filter { location -> location.localCachedItem }
            .map { item -> // Get Place Info
                resolvePlace(placesClient, item)
            }
            .filter { location ->
            location.latitude != null && location.longitude != null
            }.mapNotNull {  location ->
                location.latitude?.let { latitude ->
                    location.longitude?.let { longitude ->
                        UserLocation(
                            name = location.name,
                            latitude = latitude,
                            longitude = longitude,
                            radius = location.radius,
                            currentLocation = location.currentLocation,
                            eventsRadiusItems = location.eventsRadiusItems
                        )
                    }
                }
            }.map {
                populateEventsRadiusInfo(it)
            }

        // When no row survives, neither the database nor userLocations change.
        if (newLocations.isNotEmpty()){
            // With the flag off, the new set replaces only the in-memory copy; with it on, the
            // stored table is cleared and refilled with the new set.
            if (isShowingCurrentLocationEnabled){ // Only persist when enabled
                eventsRepository.userLocationsDao.clear()
                eventsRepository.userLocationsDao.insertAll(newLocations)
            }

            userLocations.clear()
            userLocations += newLocations
        }
    }

    // Display rows are rebuilt the same way as in getUserLocations and end with the Edit button.
    val currentLocationTurnOnOff = prefsDataSource.prefs.getBoolean(CURRENT_LOCATION_TOGGLE_KEY, true)
    val mutatedUserLocations = mutableListOf<LocationListItem>()
    
    
    userLocations.map {
        LocationItem(
            name = it.name,
            latitude = it.latitude,
            longitude = it.longitude,
            radius = it.radius,
            eventsRadiusItems = it.eventsRadiusItems,
            localCachedItem = true,
            currentLocation = it.currentLocation,
            autocompletePrediction = null,
            isChecked = it.currentLocation && currentLocationTurnOnOff
        )
    }.let {
        for (item in it){
            mutatedUserLocations.add(UserLocationItem(item.copy(isChecked = (item.currentLocation && currentLocationTurnOnOff))))
        }
    }

    mutatedUserLocations.add(LocationListItem.EditButtonItem)
    itemsLiveData.postValue(mutatedUserLocations)
}

/**
 * Rows without a prediction, such as saved ones, come back unchanged.
 */
private suspend fun FilterLocationViewModel.resolvePlace(placesClient: PlacesClient, item: LocationItem): LocationItem {
    val prediction = item.autocompletePrediction ?: return item.copy()
    // Only the display name and location are requested, using the shared session token.
    val fields: List<Place.Field> = listOf(Place.Field.DISPLAY_NAME, Place.Field.LOCATION)
    val request = FetchPlaceRequest.builder(prediction.placeId, fields)
        .setSessionToken(sessionToken)
        .build()
    // Any fetch failure is logged and treated as no response.
    val response: FetchPlaceResponse? = try {
        Tasks.await(placesClient.fetchPlace(request))
    } catch (e: Exception) {
        Timber.i("FilterLocationViewModel Error fetching place information $e")
        null
    }
    // A missing response or location returns the row unchanged, so a prediction keeps null
    // coordinates and is filtered out afterwards. A missing display name becomes an empty string.
    return response?.place?.let { place ->
        place.location?.let { latLng ->
            item.copy(
                name = place.displayName ?: "",
                latitude = latLng.latitude,
                longitude = latLng.longitude)
        }
    } ?: item.copy()
}

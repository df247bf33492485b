/*
 * Backs a location filter screen: it builds a list of saved user locations, followed by an Edit or
 * Done button, and publishes that list through itemsLiveData for the UI. getUserLocations loads
 * everything on an IO coroutine. It reverse-geocodes the device position, stores it when its name
 * changed, fetches missing events-radius data through populateEventsRadiusInfo and posts the rows.
 * The setters then rewrite that published list. userLocations mirrors the saved rows in memory,
 * and setScreenState and the extensions treat a row as saved only if its coordinates match an
 * entry there. prefsDataSource and eventsRepository are lateinit and must be assigned before
 * getUserLocations runs.
 */
package com.telraren.events.filter

import android.database.sqlite.SQLiteException
import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.UserLocationComparator
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.model.UserLocation
import com.telraren.events.repo.EventsRepository
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.LocationDetailsListItem as LocationListItem
import app.ui.LocationDetailsListItem.UserLocationItem
import app.events.location.LocationListItem as LocationItem
import timber.log.Timber
import app.common.result.Result

class FilterLocationViewModel : ViewModel() {

    /**
     * Replaced wholesale by getUserLocations and saveEditedLocations. Rows elsewhere count as
     * saved when their latitude and longitude equal an entry here.
     */
    internal val userLocations: MutableList<UserLocation> = mutableListOf()

    lateinit var prefsDataSource: PrefsDataSource
    /**
     * Starts at DEFAULT_RADIUS and is overwritten by the saved filter's radius in
     * getUserLocations. New autocomplete rows take this value as their radius.
     */
    internal var eventsRadius = DEFAULT_RADIUS
    lateinit var eventsRepository: EventsRepository
    
    /**
     * One token per ViewModel, attached to both the autocomplete requests and the fetchPlace calls
     * in resolvePlace so they share a Places session.
     */
    internal val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()
    
    /**
     * Written with postValue from IO coroutines and with value in the setters, so the setters must
     * run on the main thread. The setters leave the list alone while it is still null.
     */
    internal val itemsLiveData = MutableLiveData<List<LocationListItem>>()
    val itemsView: LiveData<List<LocationListItem>>
        get() = itemsLiveData
    
    internal var loadJob : Job? = null
    
    /**
     * Returns the location unchanged when it already has events-radius items. Otherwise it asks
     * the repository for data at its coordinates and returns a copy holding the result; for
     * example, a location with an empty list and a Success of three items comes back with those
     * three. On Error it only logs and returns the input, so the next getUserLocations call tries
     * that location again.
     */
    suspend fun populateEventsRadiusInfo(userLocation: UserLocation): UserLocation {
        var userLocation = userLocation
        val eventsRadiusItems = userLocation.eventsRadiusItems
        if (!eventsRadiusItems.isNullOrEmpty()){
            return userLocation // No need to populate
        }

        val fetchResult = eventsRepository.getEventsForRadius(userLocation.latitude, userLocation.longitude)
        when(fetchResult){
            is Result.Success -> {
                userLocation = userLocation.copy(eventsRadiusItems = fetchResult.data)
            }
            is Result.Error -> {
                // Only log the failure
                Timber.d("Get Events For Radius failed: $fetchResult location: $userLocation")
            }
        }
        return userLocation
    }

    /**
     * Both arguments are optional; if either is null, no current-location row is built and only
     * stored locations are shown. Everything runs on Dispatchers.IO, so the result is published
     * with postValue.
     */
    fun getUserLocations(geoCoder: Geocoder?, currentLocation: Location?){
        viewModelScope.launch (Dispatchers.IO){
            // Reverse look up the current location when both a geocoder and a location are given
            val currentLocationUser : UserLocation? = when {
                geoCoder != null && currentLocation != null -> {
                    val addresses : List<Address>? = try {
                        // Only the first match is requested. A geocoder exception is treated as no
                        // match, which leaves the name empty.
                        geoCoder.getFromLocation(currentLocation.latitude, currentLocation.longitude, 1)
                    } catch (e: Exception) {
                        emptyList()
                    }
                    var city = ""
                    if (!addresses.isNullOrEmpty()){
                        val address = addresses[0]
                        // The name falls back from locality to feature name to country name, then
                        // to an empty string.
                        city = if (address.locality != null){
                            address.locality
                        } else if (address.featureName != null){
                            address.featureName
                        } else {
                            address.countryName ?: ""
                        }
                    }
                    // Radius 0 and currentLocation true mark the device-position row.
                    UserLocation(
                        name = city,
                        latitude = currentLocation.latitude,
                        longitude = currentLocation.longitude,
                        radius = 0,
                        currentLocation = true
                    )
                }
                else -> null
            }

            // Save current location to DB ONLY IF IT'S DIFFERENT
            if (
                    currentLocationUser != null // checked first so the DB is only read when there is a location
                    && currentLocationUser.name != eventsRepository.userLocationsDao.getCurrentLocation()?.name
            ){
                // Reached only when the geocoded name differs from the stored current location's
                // name. Moving within the same named place therefore keeps the old stored
                // coordinates and radius data.
                val currentLocationUserWithExtraInfo = populateEventsRadiusInfo(currentLocationUser)

                // A database failure is logged, and loading continues with whatever is already
                // stored.
                try {
                    eventsRepository.saveUpcomingEventsRadius(
                        currentLocationUserWithExtraInfo.name, 
                        currentLocationUserWithExtraInfo.latitude, 
                        currentLocationUserWithExtraInfo.longitude,
                        currentLocationUserWithExtraInfo.eventsRadiusItems
                    )
                } catch (e: SQLiteException){
                    Timber.e(e)
                }

            }

            // Rows come back in UserLocationComparator order, which is the order they are shown
            // in.
            val userLocationsWithCurrent = eventsRepository.userLocationsDao.getAll()
                ?.sortedWith(UserLocationComparator())
            
            // Each row without radius items triggers a repository fetch, one after another. A
            // failed fetch leaves the row as it was.
            val userLocationsWithMetadata = userLocationsWithCurrent?.map{
                if (it.eventsRadiusItems.isEmpty()){
                    // Prefetch Event Radius Info
                    populateEventsRadiusInfo(it)
                }else{
                    it
                }
            }

            // A saved filter overrides the radius; without one, eventsRadius keeps its previous
            // value.
            eventsRepository.userFiltersDao.getUserFilter()?.let {
                // Update to saved
                eventsRadius = it.radius
            }

            // Update local copy of locations (In Memory)
            userLocations.clear()
            // userLocations was cleared above even if getAll returned null, in which case it stays
            // empty.
            userLocationsWithMetadata?.let {
                userLocations.addAll(it)
            }

            // The toggle defaults to true when never stored, so the current-location row starts
            // checked.
            val currentLocationTurnOnOff = prefsDataSource.prefs.getBoolean(CURRENT_LOCATION_TOGGLE_KEY, true)
            val mutatedUserLocations = mutableListOf<LocationListItem>()
            userLocationsWithMetadata?.map {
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
            }?.let {
                for (item in it){
                    // isChecked is set again from a fresh preference read, giving the same value
                    // unless the toggle changed in between. Only the current-location row can end
                    // up checked.
                    mutatedUserLocations.add(UserLocationItem(item.copy(isChecked = (item.currentLocation && prefsDataSource.prefs.getBoolean(CURRENT_LOCATION_TOGGLE_KEY, true)) )))
                }
            }
            // The Edit button always ends the list here; setScreenState swaps it for Done or
            // removes it.
            mutatedUserLocations.add(LocationListItem.EditButtonItem)

            itemsLiveData.postValue(mutatedUserLocations)
        }
    }

    /**
     * Selects by localCachedItem, not isChecked: it returns the UserLocationItem rows marked
     * localCachedItem, leaving out the current-location row. The result is empty when nothing has
     * been published yet.
     */
    fun getCheckedLocations(): List<UserLocationItem>{
        return itemsLiveData.value?.let {
            it.filterIsInstance<UserLocationItem>().filter {item ->
                item.location.localCachedItem && !item.location.currentLocation
            }
        } ?: emptyList()
    }

    /**
     * The toggle is saved first, so it persists even while the list is null. Only the
     * current-location row's isChecked then changes; every other item is kept as is.
     */
    fun setCurrentLocationEnabled(enabled: Boolean){
        // Persist the toggle
        prefsDataSource.putBoolean(CURRENT_LOCATION_TOGGLE_KEY, enabled)
        val newItems = mutableListOf<LocationListItem>()
        itemsLiveData.value?.let {
            for (item in it) {
                newItems += when {
                    item is UserLocationItem && item.location.currentLocation -> {
                        UserLocationItem(item.location.copy(isChecked = enabled))
                    }

                    else -> {
                        item
                    }
                }
            }

            itemsLiveData.value = newItems
        }
    }

    /**
     * Rows are matched to location by equality. Selecting sets localCachedItem to true, which is
     * the flag saveEditedLocations keeps; deselecting drops the row. For example, deselecting one
     * of three rows leaves two plus any button.
     */
    fun setLocationSelected(location: LocationItem, selected: Boolean){
        val newItems = mutableListOf<LocationListItem>()

        itemsLiveData.value?.let {
            for (item in it) {
                newItems += when {
                    item is UserLocationItem && item.location == location -> {
                        if (selected){
                            UserLocationItem(item.location.copy(localCachedItem = selected))
                        }else {
                            // Drop from list
                            continue
                        }
                    }

                    item is UserLocationItem -> {
                        // Other user rows are copied unchanged.
                        UserLocationItem(item.location.copy())
                    }
                    
                    else -> {
                        item
                    }
                }
            }

            itemsLiveData.value = newItems
        }
    }
    
    /**
     * Keeps only rows whose coordinates match a saved location, which drops search predictions
     * (their coordinates are null) and the old button. It then appends Edit for USER_LOCATIONS,
     * Done for USER_LOCATIONS_EDIT and nothing for SEARCH_LOCATIONS.
     */
    fun setScreenState(screenState: LocationsScreenState){

        val buttonItem = when(screenState){
            LocationsScreenState.USER_LOCATIONS -> LocationListItem.EditButtonItem
            LocationsScreenState.USER_LOCATIONS_EDIT -> LocationListItem.DoneButtonItem
            LocationsScreenState.SEARCH_LOCATIONS -> null
        }

        val newItems = mutableListOf<LocationListItem>()
        itemsLiveData.value?.let {
            for (item in it) {
                newItems += when {
                    item is UserLocationItem && userLocations.any { userLocation -> 
                        userLocation.longitude == item.location.longitude && userLocation.latitude == item.location.latitude
                    } -> {
                        UserLocationItem(item.location.copy())
                    }

                    else -> {
                        continue // remove from list
                    }
                }
            }

            if (buttonItem != null){
                newItems += buttonItem
            }

            itemsLiveData.value = newItems
        }
    }

}

/**
 * Used until a saved user filter supplies a radius.
 */
private const val DEFAULT_RADIUS = 100

/**
 * Preference key for the current-location toggle, shared by this class and its extensions.
 */
internal const val CURRENT_LOCATION_TOGGLE_KEY = "currentLocationTurnOnOff"

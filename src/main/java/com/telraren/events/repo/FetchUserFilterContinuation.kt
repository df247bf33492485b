/*
 * Loads the user filter from the user API when logged in, or from the resources API for a guest,
 * then merges it with local state before storing it. The previously stored filter supplies the
 * selected prices and, for a guest, the experience types. Favorites mark which experience types
 * are selected. The IP location from the response seeds or overwrites the current user location.
 * Only the HTTP failure of the filter call returns Error. Exceptions from await are not caught.
 */
package com.telraren.events.repo

import app.common.result.Result
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.IpLocation
import com.telraren.events.model.UserFilter
import com.telraren.events.model.UserLocation
import com.google.gson.JsonArray
import kotlinx.coroutines.Deferred
import retrofit2.Response
import java.io.IOException

internal class FetchUserFilterContinuation(
        private val repository: EventsRepository,
        private val resetPrices: Boolean,
        private val syncLocation: Boolean
) {

    suspend operator fun invoke(): Result<UserFilter> {
        val call: Deferred<Response<UserFilter>> = if (SecurePrefsDataSource.isLoggedIn)
            repository.userApi.getUserFiltersAsync()
        else
            repository.resourcesApi.getFiltersAsync()

        val response = call.await()

        val filter = response.body()
        if (!response.isSuccessful || filter == null)
            return Result.Error(IOException("Error occurred during fetching user filters"))

        // keep the previously selected price range if it still lies within the new bounds
        val oldUserFilter = repository.userFiltersDao.userFilter
        // Missing bounds count as 0. For example, with a new range start of 10, an old selected
        // minimum of 5 falls outside and becomes 10, while 20 is kept.
        val minPriceOld = (filter.priceRangeFilter?.priceRangeStart
                ?: 0)
        val minSelectedPriceOld: Int = oldUserFilter?.priceRangeFilter?.minSelectedPrice ?: 0
        if (resetPrices || oldUserFilter == null || minSelectedPriceOld < minPriceOld) {
            filter.priceRangeFilter?.minSelectedPrice = minPriceOld
        } else {
            filter.priceRangeFilter?.minSelectedPrice = minSelectedPriceOld
        }

        val maxPriceOld = (filter.priceRangeFilter?.priceRangeEnd
                ?: 0)
        val maxSelectedPriceOld: Int = oldUserFilter?.priceRangeFilter?.maxSelectedPrice
                ?: 0
        // Mirrors the minimum rule: an old maximum above the new range end is clamped down to that
        // end. If priceRangeFilter is null, neither assignment happens.
        if (resetPrices || oldUserFilter == null || maxSelectedPriceOld > maxPriceOld) {
            filter.priceRangeFilter?.maxSelectedPrice = maxPriceOld
        } else {
            filter.priceRangeFilter?.maxSelectedPrice = maxSelectedPriceOld
        }

        if (SecurePrefsDataSource.isLoggedIn) {
            val favoritesResponse = repository.userApi.getFavoriteExperiencesAsync().await()

            val favoriteExperienceTypes = favoritesResponse.body()
            // Only the counts are compared, not the ids. A null favorites body falls to the else
            // branch, which leaves every type unselected.
            if (favoriteExperienceTypes != null &&
                    filter.experienceTypes.size == favoriteExperienceTypes.size) {
                // every experience is a favorite: clear the favorites and show none as selected
                repository.sendFavoriteExperiences(emptyList())
                for (type in filter.experienceTypes) type.selected = false
            } else {
                // mark the favorite experiences as selected
                for (type in filter.experienceTypes) {
                    type.selected = favoriteExperienceTypes?.find { it.id == type.id } != null
                }
            }
        }

        val ipLocation: IpLocation? = filter.ipLocation

        // A logged-in user gets the server list sorted by name. A guest keeps the stored types, if
        // any. Only the stored copy gets this list, and the returned filter keeps the server
        // order.
        val experienceTypes: List<ExperienceType> =
                if (SecurePrefsDataSource.isLoggedIn)
                    filter.experienceTypes.sortedWith(ExperienceTypeNameComparator())
                else repository.userFiltersDao.userFilter?.experienceTypes ?: filter.experienceTypes

        repository.userFiltersDao.insert(
                filter.copy(
                        experienceTypes = experienceTypes
                )
        )

        if (ipLocation != null) {
            // With no current location stored, one is created from the IP location and the filter
            // radius. Otherwise it is overwritten only when syncLocation is false, with an empty
            // JSON array string "[]" as the nearby list.
            if (repository.userLocationsDao.currentLocation == null) {
                val geoLocation = UserLocation(
                        ipLocation.name ?: "",
                        ipLocation.latitude,
                        ipLocation.longitude,
                        filter.radius,
                        true
                )
                repository.userLocationsDao.insert(geoLocation)
            } else if (!syncLocation) {
                val nearbyList = JsonArray()
                repository.userLocationsDao.updateCurrentLocation(
                        ipLocation.name ?: "",
                        ipLocation.latitude,
                        ipLocation.longitude,
                        nearbyList.toString()
                )
            }
        }
        return Result.Success(filter)
    }
}

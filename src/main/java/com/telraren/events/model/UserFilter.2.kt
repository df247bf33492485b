package com.telraren.events.model

/**
 * Pagination defaults to the first page of five items.
 */
fun UserFilter.createUserFilterInput(
    page: Int = 0,
    size: Int = 5,
    userLocations: List<UserLocation>?,
    isLocationEnabled: Boolean,
): UserFilterInput {
    // Filter experience types based on selection criteria
    val filteredExperienceTypes = this.experienceTypes.filter { it.selected }

    val mapOfSelectedLocations: MutableList<Location> = mutableListOf()

    // With location disabled, saved current-location entries are dropped, but every other saved
    // location is still sent.
    val filteredUserLocations = if (!isLocationEnabled) {
        userLocations?.filter { !it.currentLocation }
    } else {
        val currentLocation: UserLocation? = userLocations?.firstOrNull { it.currentLocation }
        // ipLocation stands in, with the filter radius, only when no saved location is marked
        // current.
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
                            start = start,
                            end = end
                        )
                    }
                }
            }
        }

    // Keeps the first entry per coordinate pair, so an ipLocation entry wins over a saved one at
    // the same point and that saved radius is lost. showCurrentLocation is then true only when
    // location is disabled and nothing else remains.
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
            // All selected sends an empty list, the same as when no types exist. Example: 3 of 3
            // selected gives [], 2 of 3 gives their two ids.
            emptyList()
        } else {
            filteredExperienceTypes.map { it.id }
        },

        // Pagination parameters
        page = page,
        size = size
    )
}

package com.telraren.events.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Represents a user filter with associated user locations for database operations
 */
data class UserFilterWithLocations(
    @Embedded
    val userFilter: UserFilter,

    @Relation(
        parentColumn = "id",
        entityColumn = "userFilterId"
    )
    val userLocations: List<UserLocation>
)

/*
 * Sealed set of road map screen states: loaded or refreshing with a RoadMap, a user location, an
 * error with a reason and BagErrorType, and the Loading and Retry singletons. Because the class is
 * sealed, a when over it can be exhaustive without an else branch.
 */
package app.model

import app.result.BagErrorType
import com.telraren.events.model.UserLocation

sealed class RoadMapEvent {

    data class RoadMapEventLoaded(val roadMap: RoadMap) : RoadMapEvent()
    data class RoadMapEventLocation(val userLocation: UserLocation) : RoadMapEvent()
    data class RoadMapEventRefreshing(val roadMap: RoadMap) : RoadMapEvent()
    data class RoadMapEventError(val reason: String, val errorType: BagErrorType) : RoadMapEvent()
    object RoadMapEventLoading : RoadMapEvent()
    object RoadMapEventRetry : RoadMapEvent()

}

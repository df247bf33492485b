/*
 * Sorts UserLocation values with currentLocation true first: negation maps true to false, and
 * false sorts before true.
 */
package app.events

import com.telraren.events.model.UserLocation
import java.util.Comparator

@Suppress("unused")
class UserLocationComparator : Comparator<UserLocation> {
    override fun compare(o1: UserLocation, o2: UserLocation): Int {
        return compareValues(!o1.currentLocation, !o2.currentLocation)
    }
}

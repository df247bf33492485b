/*
 * Puts the current location first: the negated flag makes it false, and false sorts before true.
 */
package app.events.location

import com.telraren.events.model.UserLocation

public class UserLocationComparator : Comparator<UserLocation> {
  public override fun compare(o1: UserLocation, o2: UserLocation): Int = compareValues(!o1.currentLocation, !o2.currentLocation)
}

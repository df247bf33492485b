/*
 * Reports whether a navigation destination or any of its parents has the given id, by walking the
 * hierarchy sequence from the destination outward.
 */
package app.nav;

import androidx.annotation.IdRes;
import androidx.navigation.NavDestination;

import java.util.Iterator;

public final class NavDestinationUtils {

	public static boolean isInHierarchy(NavDestination dest, @IdRes int navDestId) {
		boolean r = false;
		Iterator<NavDestination> iterator = NavDestination.Companion.getHierarchy(dest).iterator();
		while (iterator.hasNext()) {
			// The first matching id ends the walk with true; an exhausted sequence gives false.
			r = iterator.next().getId() == navDestId;
			if (r) {
				return true;
			}
		}

		return false;
	}

}

/*
 * Keeps a bottom navigation bar's current graph in step with the NavController. On each
 * destination change, it checks every nav graph and marks as current each one whose hierarchy
 * contains the new destination. The bar is held weakly; once it has been collected, the listener
 * removes itself from the controller and stops.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.nav.model.NavGraphItem
import com.telraren.ui.custom.navigation.BottomNavigation
import java.lang.ref.WeakReference

class NavGraphSyncListener(
    private val navigationRef: WeakReference<BottomNavigation>,
    private val navController: NavController,
    private val navGraphs: List<NavGraphItem>,
    bottomNavigation: BottomNavigation,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        val navigation = navigationRef.get()
        if (navigation == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }

        // Every matching graph is applied in list order, so when nested graphs both match, the
        // last one in the list wins.
        navGraphs.forEach { navGraphItem ->
            if (NavDestinationUtils.isInHierarchy(destination, navGraphItem.navGraph)) {
                navigation.setCurrentNavGraph(navGraphItem.navGraph)
            }
        }
    }
}

/*
 * Handles selection of a bottom navigation item by routing it through a NavController. The
 * selected id is resolved to a NavGraphItem; if the item needs a login and the user is not logged
 * in, the auth callback runs and navigation is refused. When b is true the controller pops back to
 * the start of the item's nested graph. Otherwise it navigates with single-top, restore-state
 * options and animations chosen by destination kind. It reports success only when the new current
 * destination sits inside the target graph.
 */
package app.nav;

import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;

import com.telraren.R;
import com.telraren.datasource.SecurePrefsDataSource;
import com.telraren.ui.custom.navigation.BottomNavigation;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;
import app.nav.model.NavGraphItem;

public final class BottomNavListener implements BottomNavigation.OnItemSelectedListener {

	public final NavController navController;
	public final Function0<Unit> onAuthRequired;
	public final BottomNavigation navigation;

	@Override
	public boolean onItemSelected(int dest, boolean b) {
		// An id the navigation view does not know about is rejected with false, and nothing is
		// navigated.
		NavGraphItem item = navigation.findItem(dest);
		if (item == null)
			return false;

		if (item.requiresLogin) {
			// Static access only; the value itself is not used.
			SecurePrefsDataSource instance = SecurePrefsDataSource.Companion.getInstance();
			// Only items flagged requiresLogin reach this check; a logged-out user triggers
			// onAuthRequired, and false keeps the item unselected.
			if (!SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn()) {
				onAuthRequired.invoke();
				return false;
			}
		}

		NavController controller = navController;
		int destinationId = item.navGraph;

		// With b set, the listener pops instead of navigating and always returns false. The pop
		// happens only if the target is a NavGraph among the current destination's siblings; it
		// goes back to that graph's start destination, which stays on the stack.
		if (b) {
			NavDestination currentDestination = controller.getCurrentDestination();
			if (currentDestination != null) {
				NavGraph parent = currentDestination.getParent();
				if (parent != null) {
					NavDestination node = parent.findNode(destinationId);
					if (node != null) {
						if (node instanceof NavGraph) {
							controller.popBackStack(((NavGraph)node).getStartDestinationId(), false, false);
						}
					}
				}
			}
			return false;
		}

		// Single-top avoids stacking a second copy of the destination, and restore-state brings
		// back any state that was saved when this tab was last popped.
		NavOptions.Builder builder = new NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true);

		NavDestination currentDestination = controller.getCurrentDestination();
		NavGraph parent = currentDestination != null ? currentDestination.getParent() : null;
		// Activity destinations take the anim resources, all others the animator resources; a null
		// current destination or parent also falls to the animator branch.
		if ((parent != null ? parent.findNode(destinationId) : null) instanceof ActivityNavigator.Destination) {
			builder.setEnterAnim(R.anim.nav_default_enter_anim)
				.setExitAnim(R.anim.nav_default_exit_anim)
				.setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
				.setPopExitAnim(R.anim.nav_default_pop_exit_anim);
		} else {
			builder.setEnterAnim(R.animator.nav_default_enter_anim)
				.setExitAnim(R.animator.nav_default_exit_anim)
				.setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
				.setPopExitAnim(R.animator.nav_default_pop_exit_anim);
		}
		// Pops up to the start destination of the whole graph, keeping it (inclusive false) and
		// saving the popped state (true), which setRestoreState later restores.
		builder.setPopUpTo(NavGraph.Companion.findStartDestination(controller.getGraph()).getId(), false, true);
		NavOptions options = builder.build();
		try {
			controller.navigate(destinationId, null, options);
			NavDestination currentDestination1 = controller.getCurrentDestination();
			// Success means the destination id appears in the new current destination's parent
			// chain; for example, landing on a child inside graph 7 still counts for item graph 7.
			return (currentDestination1 != null && NavDestinationUtils.isInHierarchy(currentDestination1, destinationId));
		} catch (Exception e) {
			Timber.d("onNavDestinationSelected", e);
		}

		return false;
	}

	public BottomNavListener(
		BottomNavigation navigation,
		Function0<Unit> onAuthRequired,
		NavController navController
	) {
		super();
		this.navigation = navigation;
		this.onAuthRequired = onAuthRequired;
		this.navController = navController;
	}

}

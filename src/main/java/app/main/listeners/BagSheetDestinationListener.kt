package app.main.listeners

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.telraren.R
import com.telraren.datasource.InMemoryDataSource
import com.telraren.ui.activities.MainActivity
import timber.log.Timber

/**
 * Destination listener added after the bag bottom sheet is closed,
 * for the purpose of showing it again depending on where the user is.
 *
 * It controls where the bag bottom sheet should be visible or hidden.
 *
 * @property activity Reference to MainActivity for accessing ViewModels and UI state
 */
internal class BagSheetDestinationListener(
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // These destinations recompute the unread flag. The checkout ones hide navigation. All
        // others change nothing.
        when (destination.id) {
            R.id.eventDetailsFragment,
            R.id.homeFragment,
            R.id.profileSettingsFragment,
            R.id.roadmapFragment,
            R.id.walletFragment -> {
                activity.chatNotificationViewModel.run {
                    // A missing count is treated as 0, which posts false.
                    val bagCount = prefsDataSource.getInt("PREFS_KEY_BAG_COUNT") ?: 0
                    // postValue delivers on the main thread, so observers see the value later, not
                    // within this call.
                    showBagDialog.postValue(
                        if (bagCount > 0) {
                            // Fails early if the in-memory data source was never initialised
                            inMemoryDataSource
                            val timestamp = InMemoryDataSource.fetchTimestamp
                            // A timestamp of 0 or any time in the past posts true. For example,
                            // fetchTimestamp 1000 with a current time of 2000 gives true.
                            timestamp == 0L || timestamp < System.currentTimeMillis()
                        } else {
                            false
                        }
                    )
                }
            }

            R.id.checkoutPaymentFragment,
            R.id.fragmentFavoriteExperiencesProfile -> {
                // Only the bottom navigation is hidden here; the unread flag is left as it was.
                activity.setBottomNavigationVisible(false)
            }

            else -> {
                Timber.d("Current destination is excluded from showing bag bottom sheet")
            }
        }

    }
}

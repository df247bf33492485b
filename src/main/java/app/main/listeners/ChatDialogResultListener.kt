/*
 * Reacts to results posted under "REQUEST_CHAT_DIALOG". A close action registers a
 * BagSheetDestinationListener on the active nav controller, so later navigation can decide whether
 * the bag sheet shows again. Any other result moves the main nav host toward a chat rooms screen.
 * It pops back from a chat or tickets screen, or navigates there from elsewhere, and can also open
 * a given channel.
 */
package app.main.listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import app.nav.ChatNavigationAction
import com.telraren.R
import com.telraren.ui.activities.MainActivity

/**
 * Listener for chat dialog navigation results
 *
 * @property activity Reference to MainActivity for accessing nav controller and navigating
 */
internal class ChatDialogResultListener(
    private val activity: MainActivity
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            "REQUEST_CHAT_DIALOG" -> {
                // Check close_action first - it takes precedence over everything else
                if (bundle.getBoolean("close_action")) {
                    // Each close result adds another listener instance to the controller.
                    activity.activeNavController.addOnDestinationChangedListener(
                        BagSheetDestinationListener(activity)
                    )
                } else {
                    val navController =
                        Navigation.findNavController(activity, R.id.nav_host_container)
                    val dest = navController.currentDestination?.id
                    // Nothing to do when a chat rooms screen is already shown
                    if (dest != R.id.fragmentChatRooms && dest != R.id.fragmentChatRooms2) {
                        when (dest) {
                            R.id.chatFragment -> {
                                // From a single chat screen, one pop returns to whatever lies
                                // beneath it.
                                navController.popBackStack()
                            }
                            R.id.chatTicketsFragment -> {
                                // Tries the second chat rooms destination first. popBackStack
                                // returns false when that destination is not on the back stack,
                                // and only then is the first one tried. With inclusive false, the
                                // target screen is kept.
                                if (!navController.popBackStack(R.id.fragmentChatRooms2, false)) {
                                    navController.popBackStack(R.id.fragmentChatRooms, false)
                                }
                            }
                            else -> {
                                // Without a channelId, only the chat rooms screen is opened. With
                                // one, chat rooms is navigated to first so it sits beneath the
                                // channel screen on the back stack. ChatNavigationAction is then
                                // used for the second navigation.
                                val action: NavDirections = if (bundle.getString("channelId") == null) {
                                    ActionOnlyNavDirections(R.id.action_global_chat_rooms)
                                } else {
                                    navController.navigate(
                                        ActionOnlyNavDirections(
                                            R.id.action_global_chat_rooms
                                        )
                                    )
                                    ChatNavigationAction(
                                        null, bundle.getString("channelId"), null
                                    )
                                }
                                // Runs once in the no-channel case and as the second of two
                                // navigations in the other case.
                                navController.navigate(action)
                            }
                        }
                    }
                }
            }
        }
    }
}

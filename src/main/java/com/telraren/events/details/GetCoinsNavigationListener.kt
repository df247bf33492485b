/*
 * Answers the coins dialog: buying coins navigates with GoBack(-1) on the fragment's controller,
 * and the road map opens through the hosting activity.
 */
package com.telraren.events.details

import androidx.navigation.fragment.findNavController
import app.events.ui.GoBack
import com.telraren.events.view.GetCoinsDialog
import com.telraren.ui.activities.MainActivity

class GetCoinsNavigationListener(private val fragment: EventDetailsFragment) :
    GetCoinsDialog.Callback {
    override fun onBuyCoins() {
        with(fragment) {
            findNavController().navigate(GoBack(-1))
        }
    }

    override fun onGoToRoadMap() {
        with(fragment) {
            MainActivity.openRoadMap(requireActivity())
        }
    }
}

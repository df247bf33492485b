/*
 * Handles the two get-coins dialog actions for the bag fragment: it navigates to the coin purchase
 * destination or opens the road map through MainActivity.
 */
package com.telraren.bag

import androidx.navigation.fragment.findNavController
import com.telraren.events.view.GetCoinsDialog
import com.telraren.ui.activities.MainActivity
import ticket.BuyCoinsDirection

class MyBagGetCoinsListener(private val owner: MyBagFragment) : GetCoinsDialog.Callback {
    override fun onBuyCoins() {
        val bundle = BuyCoinsDirection(-1)
        owner.findNavController().navigate(bundle)
    }

    override fun onGoToRoadMap() {
        // requireActivity throws if the fragment is already detached when this callback runs.
        val activity = owner.requireActivity()
        MainActivity.openRoadMap(activity)
    }
}

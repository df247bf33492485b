/*
 * Routes the two choices of the get-coins dialog: buying coins navigates from the wishlist
 * fragment, and the road map opens through the host activity.
 */
package com.telraren.wallet.wishlist

import androidx.navigation.fragment.findNavController
import com.telraren.events.view.GetCoinsDialog
import com.telraren.ui.activities.MainActivity
import app.navigation.WalletToGetCoinsDirections

class GetCoinsDialogHandler(private val fragment: WalletWishlistFragment) : GetCoinsDialog.Callback {

    override fun onBuyCoins() {
        fragment.findNavController().navigate(WalletToGetCoinsDirections(-1))
    }

    override fun onGoToRoadMap() {
        // requireActivity throws if the fragment is not attached to an activity.
        MainActivity.Navigator.openRoadMap(fragment.requireActivity())
    }
}

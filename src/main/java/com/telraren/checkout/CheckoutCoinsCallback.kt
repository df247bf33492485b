/*
 * Answers the get-coins dialog for the checkout sheet: buying coins navigates the parent
 * fragment's nav controller with a BackNavigationAction, and the road-map choice opens the road
 * map from the sheet's activity.
 */
package com.telraren.checkout

import androidx.navigation.fragment.NavHostFragment
import app.checkout.BackNavigationAction
import com.telraren.events.view.GetCoinsDialog
import com.telraren.ui.activities.MainActivity

class CheckoutCoinsCallback(private val sheet: CheckoutConfirmBottomSheet) :
    GetCoinsDialog.Callback {

    override fun onBuyCoins() {
        NavHostFragment.findNavController(sheet.requireParentFragment()).navigate(BackNavigationAction(-1))
    }

    override fun onGoToRoadMap() {
        MainActivity.Navigator.openRoadMap(sheet.requireActivity())
    }
}

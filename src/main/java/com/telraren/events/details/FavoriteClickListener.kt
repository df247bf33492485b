/*
 * Handles a favorite tap: a logged-in user's favorite flag is updated through the view model,
 * which reports the changed adapter range; anyone else is sent to login.
 */
package com.telraren.events.details

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource

class FavoriteClickListener(private val fragment: EventDetailsFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            if (SecurePrefsDataSource.isLoggedIn)
                viewModel.updateFavoriteFlag { index, itemCount -> adapter.notifyItemRangeChanged(index, itemCount) }
            else findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }
}

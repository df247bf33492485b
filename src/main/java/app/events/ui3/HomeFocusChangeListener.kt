/*
 * Opens the search screen as soon as the watched view gains focus; losing focus does nothing.
 */
package app.events.ui3

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.events.home.HomeFragment

class HomeFocusChangeListener(
    private val fragment: HomeFragment,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) fragment.findNavController().navigate(R.id.action_homeFragment_to_searchEventsFragment)
    }

}

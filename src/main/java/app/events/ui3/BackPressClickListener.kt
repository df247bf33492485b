/*
 * Makes a click act like the system back press by passing it to the fragment's activity
 * dispatcher.
 */
package app.events.ui3

import android.view.View
import com.telraren.events.home.EventsListFragment

class BackPressClickListener(private val fragment: EventsListFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

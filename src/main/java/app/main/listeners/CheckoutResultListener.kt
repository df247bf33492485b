package app.main.listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.telraren.ui.activities.MainActivity

/**
 * Listener for checkout completion results
 *
 * @property activity Reference to MainActivity for selecting home tab after checkout
 */
internal class CheckoutResultListener(
    private val activity: MainActivity
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        if (requestKey == "checkoutKey") {
            // The result flag shares the request key's name. Only true selects the home tab; false
            // or missing does nothing.
            if (bundle.getBoolean("checkoutKey")) {
                activity.selectHomeTab(true)
            }
        }
    }
}

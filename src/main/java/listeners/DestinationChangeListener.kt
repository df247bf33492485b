package listeners

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.ui2.KeyboardUtils
import com.telraren.ui.activities.MainActivity

/**
 * Closes the soft keyboard whenever the active nav controller moves to another destination, so it
 * does not stay open over the next screen.
 */
internal class DestinationChangeListener(
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        KeyboardUtils.hideKeyboard(activity)
    }
}

package listeners

import androidx.core.view.isVisible
import com.telraren.ui.activities.MainActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Hides the bottom navigation while the soft keyboard is open; when the keyboard closes it comes
 * back only if it was shown before.
 */
internal class KeyboardListener(
    private val activity: MainActivity
) : KeyboardVisibilityEventListener {
    private var wasVisible = false

    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            wasVisible = activity.bottomNavigation.isVisible
            activity.setBottomNavigationVisible(false)
        } else if (wasVisible) {
            activity.setBottomNavigationVisible(true)
        }
    }
}

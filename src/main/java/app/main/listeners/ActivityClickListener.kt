package app.main.listeners

import android.view.View
import com.telraren.ui.activities.MainActivity

/**
 * Click listener that forwards the click to the activity's appUpdateManager.
 *
 * @property activity Reference to MainActivity for accessing appUpdateManager
 */
internal class ActivityClickListener(
    private val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The clicked view is ignored; every click goes to the same method.
        activity.appUpdateManager.completeUpdate()
    }
}

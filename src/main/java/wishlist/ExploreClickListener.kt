package wishlist

import android.view.View
import androidx.fragment.app.Fragment
import com.telraren.ui.activities.MainActivity

/**
 * The explore button of an empty wallet list: opens the home tab. The fragment must still be
 * attached when it is tapped.
 */
class ExploreClickListener(private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {
        MainActivity.Navigator.openHome(fragment.requireActivity())
    }
}

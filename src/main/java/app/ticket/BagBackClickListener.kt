/*
 * Handles a click by opening home through MainActivity.Navigator with the bag fragment's host
 * activity, and requireActivity throws if the fragment is no longer attached.
 */
package app.ticket

import android.view.View
import com.telraren.bag.MyBagFragment
import com.telraren.ui.activities.MainActivity

internal class BagBackClickListener(
    val fragment: MyBagFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.Navigator.openHome(fragment.requireActivity())
    }
}

/*
 * Sends the back click through the activity's back-press dispatcher, the same route as a system
 * back press.
 */
package app.events.location

import android.view.View
import com.telraren.events.filter.FilterLocationFragment

public class BackButtonClickListener(
  private val fragment: FilterLocationFragment,
) : View.OnClickListener {
  public override fun onClick(v: View) {
    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
  }
}

/*
 * Handles focus on the location search field. Gaining focus asks the input method to show the
 * keyboard. Losing focus while a search is active, on a screen other than user locations, switches
 * the screen back to USER_LOCATIONS.
 */
package app.events.location

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.telraren.events.filter.FilterLocationFragment
import com.telraren.events.filter.LocationsScreenState

public class SearchFocusChangeListener(
  private val fragment: FilterLocationFragment,
) : View.OnFocusChangeListener {
  public override fun onFocusChange(v: View, hasFocus: Boolean) {
    if (hasFocus) {
      val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as
          InputMethodManager
      // The field that holds focus is looked up from v. SHOW_IMPLICIT lets the system decline the
      // request.
      imm.showSoftInput(v.findFocus(), android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    } else {
      if (fragment.screenState.value != LocationsScreenState.USER_LOCATIONS && fragment.isSearchActive)
          {
        // The fragment's own state is set first and then the view model's, so both hold the same
        // screen.
        fragment.screenState.value = LocationsScreenState.USER_LOCATIONS
        fragment.viewModel.setScreenState(LocationsScreenState.USER_LOCATIONS)
      }
    }
  }
}

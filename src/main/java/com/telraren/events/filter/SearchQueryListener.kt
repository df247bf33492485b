/*
 * Switches the location filter between searching and the user's saved locations as the query text
 * changes. It keeps the fragment's screenState and the view model's screen state in step, and it
 * starts an autocomplete lookup for each non-blank query.
 */
package com.telraren.events.filter

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.telraren.events.filter.LocationsScreenState.SEARCH_LOCATIONS
import com.telraren.events.filter.LocationsScreenState.USER_LOCATIONS

class SearchQueryListener(val fragment: FilterLocationFragment) :
    SearchView.OnQueryTextListener {

  override fun onQueryTextSubmit(query: String?): Boolean {
    return false
  }

  override fun onQueryTextChange(query: String?): Boolean {
    if (query != null && query.isNullOrBlank().not()) {
      if (fragment.screenState.value != SEARCH_LOCATIONS) {
        with(fragment) {
          screenState.value =
              SEARCH_LOCATIONS
            viewModel.setScreenState(SEARCH_LOCATIONS)

        }
      }

      // A new query cancels the pending one, so only the last text within 700 ms is sent.
      fragment.viewModel.loadJob?.cancel()
      fragment.viewModel.loadJob = fragment.viewModel.viewModelScope.launch {
        fragment.viewModel.findAutocompletePredictions(query.toString(), fragment.placesClient)
      }
    } else {
      // Clearing the text returns to saved locations only when the fragment allows showing them
      // and its ignoreChanges flag is set.
      if (fragment.screenState.value != USER_LOCATIONS
          && fragment.canShowUserLocations && fragment.ignoreChanges
      ) {
        with(fragment) {
          screenState.value =
              USER_LOCATIONS
            viewModel.setScreenState(USER_LOCATIONS)

        }
      }
    }
    // Returning false from both callbacks leaves the SearchView's default handling in place.
    return false

  }
}

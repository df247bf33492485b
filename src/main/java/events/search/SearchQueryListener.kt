/*
 * Reacts to search view input: every edit and every submit is forwarded to the view model's
 * considerSearch, with the flag true only on submit.
 */
package events.search

import android.view.View
import androidx.appcompat.widget.SearchView
import com.telraren.events.search.SearchEventsFragment
import timber.log.Timber

class SearchQueryListener(private val fragment: SearchEventsFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.viewModel.considerSearch(query ?: "", true)

        // Returning false lets SearchView run its default submit handling after the view model is
        // told.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Timber.d("Search events query text change $newText")
        fragment.viewModel.considerSearch(newText ?: "", false)
        // A null text counts as length 0, and trimming means "  ab " counts as 2. Three or more
        // characters hide the popular-search views and switch to the search list.
        if (newText?.trim()?.length ?: 0 >= 3) {
            fragment.binding.popularSearchLabel.visibility = View.GONE
            fragment.binding.separatorPopularSearches.visibility = View.GONE
            fragment.binding.recyclerView.visibility = View.GONE
            fragment.showSearchList()
        } else if (fragment.binding.popularSearchLabel.visibility != View.VISIBLE) {
            fragment.binding.popularSearchLabel.visibility = View.VISIBLE
            fragment.binding.separatorPopularSearches.visibility = View.VISIBLE
            fragment.binding.recyclerView.visibility = View.VISIBLE
            fragment.binding.emptyView.visibility = View.GONE
            fragment.showPopularList()
        }
        return false
    }
}

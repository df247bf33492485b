/*
 * Applies the search text to the contacts adapter's filter whenever it changes, then jumps back to
 * the top of the list.
 */
package app.contacts.ui

import androidx.appcompat.widget.SearchView
import com.telraren.contacts.ContactsListFragment

class SearchQueryListener(private val fragment: ContactsListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.apply {
            contactsAdapter.filter.filter(newText)
            // Filter.filter publishes its results asynchronously, so this count reflects the list
            // before this query's results arrive.
            if (contactsAdapter.itemCount > 0) {
                binding.rvContacts.scrollToPosition(0)
            }
        }

        return false
    }
}

/*
 * Puts focus on the search view and asks the input method manager to show the soft keyboard for
 * the focused view.
 */
package events.search

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.telraren.events.search.SearchEventsFragment

class ShowKeyboardRunnable(private val fragment: SearchEventsFragment) : Runnable {
    override fun run() {
        fragment.binding.searchView.requestFocusFromTouch()
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(fragment.binding.searchView.findFocus(), 0)
    }
}

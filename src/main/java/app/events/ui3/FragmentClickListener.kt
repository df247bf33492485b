/*
 * Handles two clicks chosen by selector. Selector 0 marks checkout as started on the bag sheet,
 * sets a shared fetch timestamp ten minutes ahead and dismisses the sheet. Any other value opens
 * the home fragment's filter drawer from the end edge.
 */
package app.events.ui3

import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.telraren.datasource.InMemoryDataSource
import com.telraren.events.home.CheckoutBagBottomSheetFragment
import com.telraren.events.home.HomeFragment
import com.telraren.events.home.HomeViewModel
import org.joda.time.Duration
import org.joda.time.Minutes

class FragmentClickListener(private val fragment: Fragment, private val selector: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (selector) {
            0 -> {
                val fr = fragment as CheckoutBagBottomSheetFragment
                fr.checkoutStarted = true
                val homeViewModel = fr.viewModel as HomeViewModel
                // Minutes.minutes(10).minutes is 10, and 10 times 60000 gives 600000 ms; wrapping
                // that in a Duration and reading millis returns the same number.
                val timeout = Duration(Minutes.minutes(10).minutes * 60000L).millis
                // Fails fast when the data source has not been injected yet
                homeViewModel.inMemoryDataSource
                // The timestamp is a static on InMemoryDataSource, so every reader of that class
                // sees it.
                InMemoryDataSource.fetchTimestamp = System.currentTimeMillis() + timeout
                fr.dismiss()
            }
            else -> (fragment as HomeFragment).filterDrawer.openDrawer(GravityCompat.END)
        }
    }
}

/*
 * Observes LiveData values. For selectors 0 to 2 it forwards each value to a callback. For any
 * other selector it reads the value as an active event reviews state for the home fragment. In
 * that case, a list of active review ids that are not all already stored replaces the fragment's
 * ids and opens details for the first one.
 */
package app.events.ui3

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.telraren.events.home.HomeFragment
import com.telraren.events.reviews.EventReviewsViewModel.ActiveEventReviewsState

class ChangeObserver(private val param: Any, private val selector: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (selector) {
            0 -> (param as Function1<Any?, Unit>).invoke(it)
            1->   (param as Function1<Any?, Unit>).invoke(it)
            2-> (param as Function1<Any?, Unit>).invoke(it)
            else -> {
                val fr = param as HomeFragment
                // Any value that is not an ActiveEventReviewsState throws ClassCastException here.
                it as ActiveEventReviewsState
                when (it) {
                    is ActiveEventReviewsState.ActiveEventReviews -> {
                        // Because containsAll is used, a new list that is a subset of the stored
                        // ids is ignored, and an empty list is too. With stored ids [1, 2], new
                        // [2] does nothing, while new [3] navigates.
                        if (!fr.eventIds.containsAll(it.eventIds)) {
                            fr.eventIds = it.eventIds
                            val eventId = it.eventIds.firstOrNull()
                            eventId?.let {
                                // addToCalendar is true only when more than one id arrived, so ids
                                // [5, 7] open event 5 with it true.
                                val addToCalendar = fr.eventIds.size > 1
                                val action =
                                    ActionHomeFragmentToEventDetailsFragment(eventId, addToCalendar)
                                fr.findNavController().navigate(action)
                            }
                        }
                    }

                    // Failed, loading and offline states leave the screen unchanged.
                    ActiveEventReviewsState.Failed -> {}
                    ActiveEventReviewsState.Loading -> {}
                    ActiveEventReviewsState.NoConnectivity -> {}
                }
            }
        }
    }
}

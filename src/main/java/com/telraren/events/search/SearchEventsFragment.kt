/*
 * Runs an event search screen that shows popular events until a query is typed, then paged search
 * results, both in one RecyclerView whose adapter and divider are swapped as the content changes.
 * Setup waits for the view model's location: only then are the query listener, cancel button and
 * both state observers wired, and popular events requested if the query is blank. Search results
 * arrive as a Listing whose paged list, empty, refresh and network LiveData are each observed
 * separately. View-model dependencies are injected in onAttach.
 */
package com.telraren.events.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentSearchEventsBinding
import com.telraren.events.home.ErrorType
import com.telraren.events.home.Listing
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.search.adapters.PagedSearchEventAdapter
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import com.telraren.viewBinding
import com.google.android.material.snackbar.Snackbar
import eventsearch.ActionSearchToEventDetails
import events.search.SearchQueryListener
import events.search.ShowKeyboardRunnable
import app.ui2.KeyboardUtils
import timber.log.Timber
import app.pelrivel.PopularEventsAdapter

class SearchEventsFragment : Fragment(R.layout.fragment_search_events) {

    internal val binding by viewBinding(FragmentSearchEventsBinding::bind)
    internal val viewModel: SearchEventsViewModel by viewModels()

    /**
     * Popular rows only report clicks, which open the event details.
     */
    private val popularEventsAdapter: PopularEventsAdapter = PopularEventsAdapter(::onEventClicked)

    /**
     * Search rows also report favorite toggles, with the row position so a failed update can
     * redraw just that row.
     */
    private val searchAdapter: PagedSearchEventAdapter = PagedSearchEventAdapter(
        ::onEventClicked,
        { event, pos -> updateFavoriteFlag(event, pos) }
    )

    /**
     * Each call adds a new observer on the returned LiveData; a false result inverts the flag on
     * the shared Event object again, redraws that row and shows a Snackbar, while a true result
     * changes nothing here.
     */
    private fun updateFavoriteFlag(event: Event, pos: Int) {
        viewModel.updateFavoriteFlag(event).observe(viewLifecycleOwner, Observer {
            if (it.not()) {
                event.favorite = event.favorite.not()
                searchAdapter.notifyItemChanged(pos)
                Snackbar.make(requireView(), getString(R.string.unable_update_event), Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun setupNavigation() {
        binding.searchView.setOnQueryTextListener(SearchQueryListener(this))
        binding.cancelButton.setOnClickListener { findNavController().navigateUp() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every location emission repeats the wiring below, so a second emission registers the
        // observers a second time.
        viewModel.getLocation().observe(viewLifecycleOwner, Observer {
            setupNavigation()
            startObservingPopularSearchedEvents()
            startObservingSearchedEvents()

            // Popular searches are only shown while no query has been entered
            if (binding.searchView.query.isBlank()) {
                viewModel.getPopularSearchedEvents()
            } else {
                binding.popularSearchLabel.visibility = View.GONE
                binding.separatorPopularSearches.visibility = View.GONE
            }
        })
    }

    private fun startObservingPopularSearchedEvents() {
        viewModel.popularEventsState.observe(viewLifecycleOwner, Observer { state ->
            Timber.d("Search popular events view state: $state")
            // While loading, only the spinner is visible; the list, empty view and popular header
            // are all hidden.
            if (state is ViewState.Loading) {
                binding.loadingView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
                binding.popularSearchLabel.visibility = View.GONE
                binding.separatorPopularSearches.visibility = View.GONE
            } else if (state is ViewState.LoadingError || state is ViewState.LoadingSuccessful) {
                binding.loadingView.visibility = View.GONE
                binding.popularSearchLabel.visibility = View.VISIBLE
                binding.separatorPopularSearches.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                Timber.d("Search popular events add to list ${popularEventsAdapter.itemCount}")
                if (state is ViewState.LoadingSuccessful) {
                    val data = state.data
                    // The state data is untyped, so the list is accepted only if every element is
                    // an Event: for example, five items with one non-Event give 4 filtered against
                    // 5 and nothing is shown.
                    if (data is List<*>) {
                        val events = data.filterIsInstance<Event>()
                        // Only show the list when every item is an event
                        if (events.size == data.size) {
                            Timber.d("Search popular events list: ${events.size}")
                            showPopularList()
                            // The backing list is replaced in place and the whole adapter is
                            // refreshed, since no per-item diff is computed.
                            popularEventsAdapter.events.clear()
                            popularEventsAdapter.events.addAll(events)
                            popularEventsAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    private fun startObservingSearchedEvents() {
        viewModel.searchResultsState.observe(viewLifecycleOwner, Observer { state ->
            Timber.d("Search events view state: $state")
            // Only successful states are handled here; loading and error states for search are not
            // reflected in the views.
            if (state is ViewState.LoadingSuccessful) {
                val listing = state.data
                if (listing is Listing<*>) {
                    binding.loadingView.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    showSearchList()
                    // The Listing is star-projected, so its paged list must be cast to PagedList
                    // of Event before the adapter accepts it.
                    listing.pagedList.observe(viewLifecycleOwner, Observer {
                        @Suppress("UNCHECKED_CAST")
                        searchAdapter.submitList(it as PagedList<Event>)
                    })
                    // emptyState is optional; when it is null the empty view keeps whatever
                    // visibility it had before.
                    listing.emptyState?.observe(viewLifecycleOwner, Observer { isEmpty ->
                        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
                    })
                    // The spinner follows the initial or refresh load only, not loads of later
                    // pages.
                    listing.refreshState.observe(viewLifecycleOwner, Observer { networkState ->
                        binding.loadingView.visibility =
                            if (networkState.status == Status.RUNNING) View.VISIBLE else View.GONE
                    })
                    // Only failures get UI: a missing connection offers a retry through the
                    // listing, any other error shows the generic dialog, and other statuses are
                    // only logged.
                    listing.networkState.observe(viewLifecycleOwner, Observer { networkState ->
                        when (networkState.status) {
                            Status.FAILED -> {
                                if (networkState.errorType == ErrorType.NO_INTERNET_CONNECTION) {
                                    showNoInternetConnection { listing.retry() }
                                } else {
                                    showGenericErrorDialog(null)
                                }
                            }
                            else -> Timber.d("Not handling")
                        }
                    })
                }
            }
        })
    }

    /**
     * The activity's application is cast to PassesApplication, so this fragment assumes it is
     * attached to an activity in that app.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject the view model's dependencies
        val application = activity?.application as PassesApplication
        application.appComponent.inject(viewModel)
    }

    /**
     * The keyboard is hidden before super.onPause while the search view is still bound.
     */
    override fun onPause() {
        // Hide the keyboard
        KeyboardUtils.hideKeyboard(binding.searchView)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested 200 ms after resume through a posted runnable rather than
        // right away.
        binding.searchView.postDelayed(ShowKeyboardRunnable(this), 200)
    }

    /**
     * Every existing decoration is removed first so that switching between the two lists never
     * stacks dividers; if the drawable cannot be loaded, the divider keeps its default drawable.
     */
    internal fun showPopularList() {
        val recyclerView = binding.recyclerView
        recyclerView.adapter = popularEventsAdapter
        // Remove item decorator if any
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // Show item decorator
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_1_white_20_op)?.let {
                setDrawable(it)
            }
        })
    }

    /**
     * Mirrors showPopularList but installs the search adapter and the transparent divider.
     */
    internal fun showSearchList() {
        val recyclerView = binding.recyclerView
        recyclerView.adapter = searchAdapter
        // Remove item decorator if any
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // Show item decorator
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_8_transparent)?.let {
                setDrawable(it)
            }
        })
    }

    /**
     * Both adapters route row clicks here, passing only the event id to the details destination.
     */
    private fun onEventClicked(eventId: Long) {
        findNavController().navigate(ActionSearchToEventDetails(eventId))
    }
}

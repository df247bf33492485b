/*
 * Shows the events of one experience type, named and identified by the navigation arguments, as a
 * paged list. On the first view creation with an empty adapter, it gets a listing from the view
 * model's repository and observes its paged list and network state to fill the adapter and hide
 * the loading view. Row taps open the event details by id. Favorite toggles go through the view
 * model and are rolled back if the update reports failure.
 */
package com.telraren.events.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEventsByExperienceBinding
import com.telraren.events.home.adapters.EventsAdapter
import com.telraren.events.model.Event
import com.telraren.extensions.showGenericError
import com.telraren.viewBinding
import decoration.SpacingItemDecoration
import app.events.ui3.ActionEventsListFragmentToEventDetailsFragment
import app.events.ui3.BackPressClickListener
import app.events.ui3.EventsListFragmentArgs
import app.events.ui3.EventsListScrollListener

class EventsListFragment : Fragment(R.layout.fragment_events_by_experience) {

    private val viewModel by viewModels<HomeViewModel>()

    internal val binding by viewBinding(FragmentEventsByExperienceBinding::bind)

    private val navArgs by navArgs<EventsListFragmentArgs>()

    private val onEventClicked: (Long) -> Unit = { eventId ->
        findNavController().navigate(
            ActionEventsListFragmentToEventDetailsFragment(null, false, eventId)
        )
    }

    private val onEventFavoriteStatusChanged: (Event, Int) -> Unit = { event, position ->
        viewModel.updateFavoriteFlag(event).observe(viewLifecycleOwner) { status ->
            if (!status) {
                // Revert the optimistic toggle when the update fails
                event.favorite = !event.favorite
                // The row is redrawn at the position reported when the toggle happened, so it
                // shows the restored flag.
                adapter.notifyItemChanged(position)
                showGenericError(R.string.unable_update_event, null)
            }
        }
    }

    /**
     * Held as a fragment field rather than per view, so its items outlive view recreation.
     */
    private val adapter = EventsAdapter(onEventClicked, onEventFavoriteStatusChanged)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).run {
            // Injects the view model's dependencies, such as the eventsRepository used in
            // onViewCreated; reading viewModel here also creates it.
            appComponent.inject(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_back)
            .setOnClickListener(BackPressClickListener(this))
        binding.tvEventsTitle.text = navArgs.experienceTypeName

        binding.rvEvents.run {
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val spacePx = resources.getDimension(R.dimen.margin_16).toInt()
            val spacePxSmall = resources.getDimension(R.dimen.margin_8).toInt()
            addItemDecoration(SpacingItemDecoration(spacePx, spacePxSmall, spacePx, spacePxSmall, 1, 1))
            addOnScrollListener(EventsListScrollListener(this@EventsListFragment))
            adapter = this@EventsListFragment.adapter
        }

        // Loads only when the adapter is empty, so returning to this fragment with a retained
        // adapter keeps the shown items instead of reloading them.
        if (adapter.itemCount == 0) {
            binding.loadingView.visibility = View.VISIBLE
            val listing =
                viewModel.eventsRepository.getEventsByExperienceType(viewModel.viewModelScope, navArgs.experienceTypeId)
            listing.pagedList.observe(viewLifecycleOwner) {
                binding.loadingView.visibility = View.GONE
                adapter.submitList(it)
            }
            // Whichever stream arrives first hides the loading view; a FAILED status also shows an
            // error, and the adapter is handed every state.
            listing.networkState.observe(viewLifecycleOwner) { networkState ->
                binding.loadingView.visibility = View.GONE
                adapter.setState(networkState)
                if (networkState.status == Status.FAILED) {
                    showGenericError(R.string.error_events_ws, null)
                }
            }
            // Starts loading through the listing, and the observers above receive its results.
            listing.refresh()
        }
    }
}

/*
 * Shows a vertical list of unrated events and lets the user open one for review. onAttach injects
 * the view model first. onViewCreated then sets up the back icon, the list with its divider and
 * scroll listener, and an adapter whose click handler compares the tapped id with the id this
 * screen was opened with. Last, it observes the view model's unrated state and only then asks for
 * the data. Each state swaps the loading animation, an error dialog or the adapter contents.
 */
package com.telraren.events.reviews

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEventUnratedReviewBinding
import com.telraren.events.model.UnratedEvent
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.common.ViewState
import com.telraren.viewBinding
import app.ui.widgets.DividerBelowItemsDecoration
import app.events.reviews.ActionEventUnratedToEventReview
import app.events.reviews.EventUnratedReviewFragmentArgs
import app.events.reviews.UnratedReviewScrollListener

class EventUnratedReviewFragment :
    Fragment(
        R.layout.fragment_event_unrated_review
    ) {
    /**
     * Filled in by the application component in onAttach, before onViewCreated observes it or asks
     * it to load.
     */
    private val viewModel: EventReviewsViewModel by viewModels()

    /**
     * Assigned only inside the context check in onViewCreated. The observer below reads it, so it
     * must exist before a LoadingSuccessful state arrives.
     */
    private lateinit var eventsAdapter: EventUnratedReviewAdapter

    internal val binding by viewBinding(FragmentEventUnratedReviewBinding::bind)
    /**
     * Supplies the eventId of the event this screen was reached from, used by the adapter's click
     * handler.
     */
    private val safeArgs: EventUnratedReviewFragmentArgs by navArgs()

    /**
     * The cast assumes the hosting application is PassesApplication; any other application type
     * throws here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((activity?.application as PassesApplication).appComponent).inject(viewModel)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.setOnClickListener { findNavController().popBackStack() }
        with(binding.recyclerView) {
            layoutManager =
                LinearLayoutManager(this@EventUnratedReviewFragment.context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)

            // Built only when a context exists; a null result skips adding any divider.
            val itemDecoration =
                this@EventUnratedReviewFragment.context?.let { DividerBelowItemsDecoration(it) }?.apply {
                    drawable =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.divider_vertical
                        )
                }

            itemDecoration?.run { addItemDecoration(itemDecoration) }
        }

        context?.let {
            // Example: opened with eventId 7, tapping event 7 pops back to the existing review
            // instead of stacking a second one, while tapping event 9 navigates to its review.
            eventsAdapter =
                EventUnratedReviewAdapter(
                    arrayListOf()
                ) { eventId ->
                    if (safeArgs.eventId == eventId) {
                        findNavController().popBackStack()
                    } else {
                        findNavController().navigate(
                            ActionEventUnratedToEventReview(eventId)
                        )
                    }
                }
            binding.recyclerView.adapter = eventsAdapter
            // The listener is handed this fragment rather than the adapter.
            binding.recyclerView.addOnScrollListener(
                UnratedReviewScrollListener(this@EventUnratedReviewFragment)
            )
        }

        with(viewModel) {
            // Scoped to viewLifecycleOwner so binding is touched only while the view exists.
            unratedStateData.observe(
                viewLifecycleOwner,
                Observer {
                    when (it) {
                        // Matched by equality, so this branch runs only for an error equal to
                        // LoadingError(null); other states not listed reach else and change
                        // nothing.
                        ViewState.LoadingError(null) -> {
                            binding.lottieView.visibility = View.GONE
                            this@EventUnratedReviewFragment.showGenericErrorDialog(null)
                        }
                        // The animation stays visible while the state is Idle.
                        ViewState.Idle -> binding.lottieView.visibility = View.VISIBLE
                        is ViewState.LoadingSuccessful -> {
                            binding.lottieView.visibility = View.GONE
                            // A payload that is not an ArrayList becomes an empty list, which
                            // clears the adapter.
                            val list =
                                it.data as? ArrayList<UnratedEvent>
                                    ?: arrayListOf()
                            eventsAdapter.items = list
                            // The whole list is replaced, so the adapter redraws every row.
                            eventsAdapter.notifyDataSetChanged()
                        }
                        else -> Unit
                    }
                }
            )
            // Called after the observer is registered so the resulting state is delivered to it.
            unratedEventReviews()
        }
    }
}

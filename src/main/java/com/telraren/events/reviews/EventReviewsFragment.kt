/*
 * Shows an event's reviews in one of two modes chosen from the navigation arguments: a growing
 * RecyclerView list, or one user review in a detail view. In list mode, onViewCreated wires an
 * EndlessScrollListener and a UserReviewAdapter, may insert a header item, and then calls
 * reloadReviews for the first batch. The view model's reviewsStateData delivers results, which are
 * appended straight into the adapter's mutable items list with manual notify calls. The listener's
 * currentItemCount is shared state: each successful batch advances it, every request sends it, and
 * reloadReviews and sort changes reset it to 0.
 */
package com.telraren.events.reviews

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.events.reviews.EndlessScrollListener
import app.events.reviews.EventReviewsFragmentArgs
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEventReviewsBinding
import com.telraren.events.model.EventReview
import com.telraren.events.model.ReviewSearch
import com.telraren.extensions.bindUserReview
import com.telraren.ui.common.ViewState
import com.telraren.viewBinding

class EventReviewsFragment: Fragment(R.layout.fragment_event_reviews) {

    private val viewModel by viewModels<EventReviewsViewModel>()

    private val binding by viewBinding(FragmentEventReviewsBinding::bind)

    private var adapter: UserReviewAdapter? = null

    private var scrollListener: EndlessScrollListener? = null

    private var sortOption = ReviewSortOption.RECENT

    private val args by navArgs<EventReviewsFragmentArgs>()

    /**
     * Scroll-triggered load: the request carries the listener's current counter (0 if no listener
     * yet), a fixed 5 and the active sort key.
     */
    private val onLoadMoreListener: () -> Unit = {
        viewModel.getEventReviews(args.eventId, ReviewSearch(scrollListener?.currentItemCount ?: 0, 5, sortOption.sortKey))
    }

    private val onClickSortingReviews: () -> Unit = {
        showSortOptionFragment(sortOption)
    }

    /**
     * The view model is resolved from the fragment here, so its dependencies are injected before
     * onViewCreated starts observing it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (binding) {
            btnBackTop.setOnClickListener { requireActivity().onBackPressed() }
        }

        with (viewModel) {

            reviewsStateData.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is ViewState.Idle -> adapter?.let {
                        // Queues the refresh on the main looper rather than running it inside the
                        // observer callback.
                        Handler(Looper.getMainLooper()).post {
                            it.notifyDataSetChanged()
                        }
                    }
                    is ViewState.LoadingSuccessful -> {
                        val pagedData = state.data
                        if (pagedData is EventReview) {
                            pagedData.userReviews?.let { userReviews ->
                                val oldItems = userReviews.map {
                                    UserReviewAdapter.UserReviewItem.ReviewItem(it)
                                }
                                // The listener's previousItemCount is set from the response's
                                // totalPages.
                                scrollListener?.previousItemCount = pagedData.totalPages
                                adapter?.let { reviewAdapter ->
                                    with (reviewAdapter.items) {
                                        // A loading placeholder is taken out before the new
                                        // reviews are appended, but only when it sits after
                                        // position 0.
                                        val loadingItem = this.firstOrNull { it is UserReviewAdapter.UserReviewItem.LoadingItem }
                                        loadingItem?.let {
                                            val loadingItemIndex = indexOf(loadingItem)
                                            if (loadingItemIndex > 0) {
                                                removeAt(loadingItemIndex)
                                            }
                                        }
                                        addAll(oldItems)
                                        // A full refresh is needed because items were removed and
                                        // appended in the same step.
                                        reviewAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                            // Runs once per EventReview response, even when userReviews is null.
                            // Example: after a reload the counter is 0, the first batch makes it
                            // 1, and the next scroll request sends 1.
                            scrollListener?.let { it.currentItemCount = it.currentItemCount + 1 }
                        }
                        // Cleared on every successful state, EventReview or not, so the listener
                        // can ask for more.
                        scrollListener?.loading = false
                    }
                    else -> {
                        adapter?.let {
                            Handler(Looper.getMainLooper()).post {
                                it.notifyDataSetChanged()
                            }
                        }
                        // Idle does not clear the loading flag, but every other non-success state
                        // does.
                        scrollListener?.loading = false
                    }
                }
            }

        }

        // List mode applies when a header review was passed or the event id is non-zero. Otherwise
        // only the single userReview argument is shown.
        if (args.eventReview != null || args.eventId != 0L) {
            binding.svUserReviewDetail.visibility = View.GONE
            binding.itemEventReview.root.visibility = View.GONE
            binding.rvReviewsList.visibility = View.VISIBLE

            with (binding.rvReviewsList) {

                setHasFixedSize(true)
                // Without an item animator, the notifyDataSetChanged and notifyItemChanged calls
                // redraw with no change animation.
                itemAnimator = null
                val layoutManager = LinearLayoutManager(activity)
                setLayoutManager(layoutManager)

                val endlessScrollListener = EndlessScrollListener(layoutManager, onLoadMoreListener)
                scrollListener = endlessScrollListener

                addOnScrollListener(endlessScrollListener)

                val reviewAdapter = UserReviewAdapter(onClickSortingReviews)
                this@EventReviewsFragment.adapter = reviewAdapter
                setAdapter(reviewAdapter)

                val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
                val divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_16_transparent)
                divider?.let { dividerItemDecoration.setDrawable(it) }
                addItemDecoration(dividerItemDecoration)
            }

            args.eventReview?.let { review ->
                adapter?.let {
                    with (it) {
                        // The header goes in at index 0 before the first load, and reloadReviews
                        // keeps that slot.
                        items.add(0, UserReviewAdapter.UserReviewItem.HeaderItem(review, sortOption))
                        notifyItemInserted(0)
                    }
                }
            }

            reloadReviews()
        } else {
            binding.svUserReviewDetail.visibility = View.VISIBLE
            binding.itemEventReview.root.visibility = View.VISIBLE
            binding.rvReviewsList.visibility = View.GONE

            args.userReview?.let { binding.itemEventReview.root.bindUserReview(it, showAll = true) }
        }

    }

    /**
     * Passes the current option to the sort picker under "extra.sort.option". The picker is shown
     * only while the fragment has an activity.
     */
    private fun showSortOptionFragment(reviewSortOption: ReviewSortOption) = ReviewsSortOptionFragment().apply {
        arguments = Bundle().apply { putSerializable("extra.sort.option", reviewSortOption) }
    }.run {
        this@EventReviewsFragment.activity?.let { show(it.supportFragmentManager, "ReviewsSortOptionFragment") }
        // On a choice, the new option becomes the active sort, the list is reloaded from scratch
        // and the header is told which option is now selected.
        this.onSortSelected = { selectedSortOption ->
            this@EventReviewsFragment.sortOption = selectedSortOption
            this@EventReviewsFragment.reloadReviews()
            this@EventReviewsFragment.adapter?.let { reviewAdapter ->
                val headerItem = reviewAdapter.items.firstOrNull {
                    it is UserReviewAdapter.UserReviewItem.HeaderItem
                } as? UserReviewAdapter.UserReviewItem.HeaderItem
                headerItem?.let {
                    it.selectedSortOption = selectedSortOption
                    // The header object itself is sent as the change payload, so the adapter can
                    // update the bound row in place.
                    reviewAdapter.notifyItemChanged(reviewAdapter.items.indexOf(it), it)
                }
            }
        }
    }

    /**
     * Starts the list over: resets the counter, drops every review row while keeping a leading
     * header, and asks for the first batch.
     */
    private fun reloadReviews() {
        scrollListener?.currentItemCount = 0
        adapter?.let { reviewAdapter ->
            with (reviewAdapter.items) {
                // The header item, when present, stays at the top of the list
                val containsMainItem = this.firstOrNull() is UserReviewAdapter.UserReviewItem.HeaderItem
                // Example: items [Header, R1, R2, R3] give fromPosition 1 and removedCount 3.
                // Positions 1–3 are cleared, leaving [Header].
                val fromPosition = if (containsMainItem) 1 else 0
                val removedCount = size - fromPosition
                subList(fromPosition, size).clear()
                // The count is read before clear() because size shrinks afterwards.
                reviewAdapter.notifyItemRangeRemoved(fromPosition, removedCount)
            }
        }
        // Since the counter was just reset, this request always sends 0 when a listener exists.
        viewModel.getEventReviews(args.eventId, ReviewSearch(scrollListener?.currentItemCount ?: 0, 5, sortOption.sortKey))
    }

}

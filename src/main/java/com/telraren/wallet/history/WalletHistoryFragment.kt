/*
 * Shows the user's wallet history as a paged list, and tapping an event opens its details.
 * onAttach injects the view model's dependencies, which must happen before onViewCreated asks the
 * repository for a paged listing. That listing exposes LiveData streams, and each is observed on
 * the view lifecycle: pages go to the adapter, emptyState toggles the empty group, refreshState
 * drives the loading view, and networkState raises error dialogs, with a retry offered only when
 * there is no internet connection.
 */
package com.telraren.wallet.history

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.SimpleItemAnimator
import timber.log.Timber
import app.navigation.WalletToEventDetailsDirections
import app.ui.binding.EmptyStateBinding
import com.telraren.databinding.FragmentMyWalletHistoryBinding
import app.viewmodel.RepositoryViewModel
import app.wallet.history.HistoryAdapter
import wishlist.ItemSpacing
import wishlist.WishlistItemDecoration
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.events.home.ErrorType
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.viewBinding

class WalletHistoryFragment : Fragment(R.layout.fragment_my_wallet_history) {
    private val binding by viewBinding(FragmentMyWalletHistoryBinding::bind)

    /**
     * findNavController is resolved on each click, not when this field is created, so the lambda
     * can exist before the fragment has a view.
     */
    private val onEventClicked: (Event) -> Unit = { event ->
        findNavController().navigate(WalletToEventDetailsDirections(event.id))
    }

    /**
     * The adapter is a fragment field, so it outlives each view; the observer below detaches it
     * when the view lifecycle is destroyed.
     */
    private val adapter = HistoryAdapter(onEventClicked)

    private val viewModel by viewModels<RepositoryViewModel>()

    /**
     * The view model's dependencies are injected here, before onViewCreated reads
     * viewModel.telrarenRepository. The cast throws if the activity is missing or its application is
     * not a PassesApplication.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnExploreEvents.setOnClickListener(RoutedClickListener(this, 22))

        // Setup recycler
        (binding.rvHistory.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Spacing is looked up by view tag string, so header rows get margin_20 and event rows
        // margin_12, both with margin_8 as the second value.
        mapOf(
            getString(R.string.view_top_header_tag) to ItemSpacing(R.dimen.margin_20, R.dimen.margin_8),
            getString(R.string.view_activity_event_tag) to ItemSpacing(R.dimen.margin_12, R.dimen.margin_8)
        ).let { spacing ->
            binding.rvHistory.addItemDecoration(WishlistItemDecoration(spacing))
        }
        binding.rvHistory.setHasFixedSize(true)
        binding.rvHistory.adapter = adapter
        // The RecyclerView is held in a local so that the onDestroy callback below clears the
        // adapter from this view instance.
        val list = binding.rvHistory
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                list.adapter = null
            }
        })

        // Empty state
        EmptyStateBinding.bind(binding.cardEmptyState.root).run {
            emptyStateIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_sad_smile
                )
            )
            emptyStateText.text = getString(R.string.empty_history_message)
        }

        // The loading view is shown before refreshState has emitted anything; the refreshState
        // observer hides it once the status is no longer RUNNING.
        binding.loadingView.visibility = View.VISIBLE

        // Data handling
        val listing = viewModel.repository.getUserHistoryPaged(viewModel.viewModelScope)

        // All observers use viewLifecycleOwner, so they stop with the view while the listing stays
        // in the view model's scope.
        listing.pagedList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // When emptyState is null, the empty group keeps the visibility set in the layout.
        listing.emptyState?.let { state ->
            state.observe(viewLifecycleOwner) {
                if (it) {
                    binding.emptyGroup.visibility = View.VISIBLE
                } else {
                    binding.emptyGroup.visibility = View.GONE
                }
            }
        }

        listing.refreshState.observe(viewLifecycleOwner) {
            if (it.status == Status.RUNNING) {
                binding.loadingView.visibility = View.VISIBLE
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }

        // Only FAILED is acted on; a missing connection offers listing.retry(), other errors show
        // a generic dialog without retry, and other statuses are just logged.
        listing.networkState.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.FAILED -> {
                    if (it.errorType == ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            listing.retry()
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                else -> Timber.d("Not handling")
            }
        }
    }
}

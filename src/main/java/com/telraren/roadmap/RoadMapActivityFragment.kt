/*
 * Shows a paged list of the user's activities for the view model's roadMap, with loading, empty
 * and error states. On each resume it asks the repository for a fresh listing and first detaches
 * the observers of the previous one. It then feeds the paged list into the adapter, toggles the
 * empty card and spinner from the listing's states, and shows a dialog when the network state
 * fails. onViewCreated must run before onResume, because the paged-list observer uses the lateinit
 * adapter built there.
 */
package com.telraren.roadmap

import app.roadmap.UserActivityAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentRoadmapActivityBinding
import com.telraren.events.home.ErrorType
import com.telraren.events.home.Status
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.viewBinding
import app.events.location.MarginDimens
import app.events.location.TaggedItemOffsetDecoration
import timber.log.Timber

class RoadMapActivityFragment : Fragment(R.layout.fragment_roadmap_activity) {

  private val binding by viewBinding(FragmentRoadmapActivityBinding::bind)

  private val emptyStateBinding by lazy {
    binding.cardEmptyState
  }

  /**
   * Scoped to the host activity, so the injected repository and roadMap are shared with other
   * fragments of that activity.
   */
  private val viewModel by activityViewModels<RoadMapViewModel>()

  private lateinit var activitiesAdapter: UserActivityAdapter

  /**
   * Closure that detaches the last listing's four observers; null until the first resume.
   */
  private var removeListingObservers: (() -> Unit)? = null

  override fun onAttach(context: Context) {
    // Injection runs on attach, before onResume reads viewModel.telrarenRepository; the cast
    // requires the application to be a PassesApplication.
    super.onAttach(context)
    (activity?.application as PassesApplication).appComponent
      .inject(viewModel)
  }

  override fun onResume() {
    super.onResume()
    // Spinner is shown at once; the refreshState observer hides it again once a refresh stops
    // running.
    binding.loadingView.isVisible = true
    // Detach the old listing before building a new one, otherwise its LiveData would keep pushing
    // pages and states into the same views.
    removeListingObservers?.invoke()
    val listing = viewModel.telrarenRepository
      .getUserActivitiesPaged(viewModel.viewModelScope, viewModel.roadMap)
    // Captures this listing so the next resume removes exactly these streams.
    removeListingObservers = {
      listing.pagedList.removeObservers(viewLifecycleOwner)
      listing.emptyState?.removeObservers(viewLifecycleOwner)
      listing.refreshState.removeObservers(viewLifecycleOwner)
      listing.networkState.removeObservers(viewLifecycleOwner)
    }
    listing.pagedList.observe(viewLifecycleOwner) {
      activitiesAdapter.submitList(it)
    }

    // emptyState is nullable, so the empty card is toggled only when the listing provides one.
    listing.emptyState?.observe(viewLifecycleOwner) {
      emptyStateBinding.root.isVisible = it
    }

    // List and spinner are mutually exclusive: RUNNING hides the list and shows loading, and any
    // other status does the reverse.
    listing.refreshState.observe(viewLifecycleOwner) {
      binding.activityRecycler.isVisible = it.status != Status.RUNNING
      binding.loadingView.isVisible = it.status == Status.RUNNING
    }

    listing.networkState.observe(viewLifecycleOwner) { networkState ->
      when (networkState.status) {
        Status.FAILED -> {
          // Only a no-connection failure offers a retry, which re-runs the listing's retry; other
          // failures get a generic dialog without one.
          if (networkState.errorType == ErrorType.NO_INTERNET_CONNECTION) {
            showNoInternetConnection {
              listing.retry.invoke()
            }
          } else {
            showGenericErrorDialog(null)
          }
        }
        else -> Timber.d("Not handling")
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The second argument is an empty lambda, so that callback does nothing here.
    activitiesAdapter = UserActivityAdapter(viewModel.telrarenRepository, {

    })
    binding.activityRecycler.adapter = activitiesAdapter

    // Offsets are chosen per view tag: profile-tagged items get the 20/16/20/2 margin resources
    // and event-tagged items 12/8/12/16, in MarginDimens' argument order.
    val itemDecoration = TaggedItemOffsetDecoration(
        mapOf(
            getString(R.string.view_activity_profile_tag) to MarginDimens(
                R.dimen.margin_20,
                R.dimen.margin_16,
                R.dimen.margin_20,
                R.dimen.margin_2
            ),
            getString(R.string.view_activity_event_tag) to MarginDimens(
                R.dimen.margin_12,
                R.dimen.margin_8,
                R.dimen.margin_12,
                R.dimen.margin_16
            ),
        )
    )
    binding.activityRecycler.addItemDecoration(itemDecoration)

    // The empty card's content is set once here; only its visibility changes later, driven by
    // emptyState.
    emptyStateBinding.emptyStateIcon.setImageDrawable(
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_sad_smile
        )
    )
    emptyStateBinding.emptyStateText.setText(getString(R.string.msg_empty_activities))
  }
}

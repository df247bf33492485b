/*
 * Shows the user's notification history as a paged list and opens a notification's link in
 * MainActivity when one is tapped. Dependencies are injected into the view model when the fragment
 * attaches. When the view is created, the fragment sets up the adapter and list, then asks the
 * view model's repository for a listing. It observes that listing's network, page, empty and
 * refresh states against the view lifecycle.
 */
package com.telraren.events.notificationcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.PagedList
import com.telraren.events.model.NotificationHistory
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentNotificationCenterBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.home.ErrorType
import com.telraren.events.home.Status
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.activities.MainActivity
import com.telraren.viewBinding
import timber.log.Timber
import notifications.NotificationAdapter
import app.notifications.NotificationCenterViewModel

class NotificationCenterFragment : Fragment(R.layout.fragment_notification_center) {

    /**
     * Kept as the Lazy itself rather than a delegate, so onAttach can pass its value to the
     * injector and onViewCreated can read the same instance later.
     */
    private val viewModelLazy = viewModels<NotificationCenterViewModel>()

    private val binding by viewBinding(FragmentNotificationCenterBinding::bind)

    private lateinit var notificationAdapter: NotificationAdapter

    /**
     * Reading viewModelLazy.value here creates the view model and injects into it, so its
     * repository is set before onViewCreated uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity?.application as PassesApplication).appComponent.inject(viewModelLazy.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        val userName = SecurePrefsDataSource.getUserName()
        // Only notifications with a non-null link react to a tap: the link goes in the "branch"
        // extra, along with a flag forcing a new session.
        notificationAdapter = NotificationAdapter(userName) { notification ->
            notification.link?.let {
                val activityIntent = Intent(context, MainActivity::class.java)
                activityIntent.putExtra("branch", it)
                activityIntent.putExtra("branch_force_new_session", true)
                startActivity(activityIntent)
            }
        }
        binding.recyclerViewNotifications.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = notificationAdapter
        }

        if (notificationAdapter.itemCount == 0) {
            // Shown before the request starts; the refreshState observer below clears it.
            binding.loadingView.isVisible = true
            val viewModel = viewModelLazy.value
            viewModel.telrarenRepository.getNotificationHistory(viewModel.viewModelScope).apply {
                // On FAILED, a missing connection offers retry() on this listing and any other
                // error shows a generic dialog; all other statuses are only logged.
                networkState.observe(viewLifecycleOwner) { networkState ->
                    when (networkState.status) {
                        Status.FAILED -> {
                            if (networkState.errorType == ErrorType.NO_INTERNET_CONNECTION) {
                                showNoInternetConnection { retry() }
                            } else {
                                showGenericErrorDialog(null)
                            }
                        }
                        else -> Timber.d("Not handling")
                    }
                }

                pagedList.observe(viewLifecycleOwner) {
                    // The listing is untyped; the notification history source pages only
                    // NotificationHistory items.
                    @Suppress("UNCHECKED_CAST")
                    notificationAdapter.submitList(it as PagedList<NotificationHistory>)
                }

                // The listing may carry no emptyState, and then the empty layout is never shown.
                emptyState?.observe(viewLifecycleOwner) { isEmptyState ->
                    binding.emptyStateLayout.root.isVisible = isEmptyState
                }

                refreshState.observe(viewLifecycleOwner) {
                    // Visible only while the refresh is RUNNING, so both success and failure hide
                    // it.
                    binding.loadingView.isVisible = it.status == Status.RUNNING
                }
            }
        }
    }
}

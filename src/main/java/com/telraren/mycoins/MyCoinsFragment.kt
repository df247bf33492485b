/*
 * Shows the user's coin history as a paged list and routes its taps to other screens.
 * onViewCreated wires the RecyclerView, loads page 0 and renders every state the view model emits,
 * while a scroll listener asks for further pages. The page and isLoading fields, shared by the
 * listener and the state observer, stop a page from being requested twice. onAttach injects the
 * view model's dependencies, which happens before onViewCreated issues the first request.
 */
package com.telraren.mycoins

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coins.ui.ActionMyCoinsToEventDetails
import app.coins.ui.ActionMyCoinsToGetCoins
import app.coins.ui.ActionMyCoinsToRankings
import app.coins.ui.DividerDecoration
import app.coins.ui.MyCoinsToContactsListDirections
import coins.history.model.CoinHistoryHeaderModel
import coins.history.model.CoinsHistory
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.databinding.FragmentMyCoinsBinding
import com.telraren.extensions.getSavedStateLiveData
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment
import com.telraren.setBottomNavigationVisible
import com.telraren.viewBinding

class MyCoinsFragment : Fragment(R.layout.fragment_my_coins) {
    private val binding by viewBinding(FragmentMyCoinsBinding::bind)
    private val viewModel: MyCoinsViewModel by viewModels()
    /**
     * Index of the last page requested; it is stepped by the scroll listener and reset to 0 when
     * the view is rebuilt.
     */
    private var page = 0
    /**
     * Set when a page is requested and cleared only when an Available state arrives, so scroll
     * events in between request nothing.
     */
    private var isLoading = false
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Built once per fragment instance, so it outlives view recreation; each lambda resolves the
     * activity or nav controller only when tapped. The fourth callback does nothing.
     */
    private val adapter = CoinsHistoryAdapter(
        exclusiveClicked = { MainActivity.Navigator.openHome(requireActivity()) },
        totalCoinsClicked = { findNavController().navigate(ActionMyCoinsToRankings(it)) },
        purchaseClicked = { historyPurchase ->
            findNavController().navigate(
                ActionMyCoinsToEventDetails(historyPurchase.eventId)
            )
        }, {}
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext())
        binding.myCoinsRecyclerView.layoutManager = layoutManager
        binding.myCoinsRecyclerView.adapter = adapter
        val dividerItemDecoration = DividerDecoration(requireContext(), binding.myCoinsRecyclerView)
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        binding.myCoinsRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.myCoinsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Request the next page once the list is scrolled close to its end
                if (!isLoading && lastVisibleItemPosition + 5 >= totalItemCount && viewModel.hasMore) {
                    page++
                    isLoading = true
                    viewModel.getUserHistory(page)
                }
            }
        })
        binding.getCoins.setSafeOnClickListener {
            // Passes the total as it stands on the view model at the moment of the tap.
            findNavController().navigate(
                ActionMyCoinsToGetCoins(
                    viewModel.totalCoins
                )
            )
        }
        // Fires when the contacts picker sends coins and writes this key into the saved state; the
        // call can return null, and then nothing is observed.
        getSavedStateLiveData<Boolean>(ContactListType.PICK_FRIENDS_SEND_COINS.keyListType)?.observe(
            viewLifecycleOwner
        ) { updateCoins ->
            if (updateCoins) {
                val fragmentResultMessage = getString(R.string.confirmation_send_invite)
                ConfirmationBottomSheetFragment.newInstance(fragmentResultMessage)
                    .show(childFragmentManager, "ConfirmationBottomSheet")
            }
            // Removing the key stops a later observer from getting the same true value again and
            // reopening the confirmation sheet.
            val key = ContactListType.PICK_FRIENDS_SEND_COINS.keyListType
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>(key)
        }
        // The fragment instance survives returning from another screen while its view is rebuilt,
        // so paging starts over from the first page.
        page = 0
        viewModel.getUserHistory(0)
        viewModel.state.observe(viewLifecycleOwner) { result ->
            when (result) {
                // Empty is handled like Loading: the loading view is shown and the list is hidden.
                CoinsHistory.Loading, CoinsHistory.Empty -> {
                    binding.loadingView.isVisible = true
                    binding.myCoinsRecyclerView.isVisible = false
                }

                is CoinsHistory.CoinsHistoryAvailable -> {
                    // sendToFriends is shown here, then hidden again below when the header reports
                    // no unused coins.
                    binding.sendToFriends.isVisible = true
                    binding.getCoins.isVisible = true
                    binding.loadingView.isVisible = false
                    binding.myCoinsRecyclerView.isVisible = true
                    isLoading = false
                    val historyList = result.history.toMutableList()
                    adapter.submitList(historyList)
                    // Available carries its own copy of the loaded list, the header first, so a
                    // start over (getUserHistory(0) on return) doesn't empty it before first().
                    val lastItem = result.history.first()
                    // The header model is the first item (the view model puts it before the
                    // rows), and it holds the unused coin count.
                    if (lastItem is CoinHistoryHeaderModel) {
                        binding.sendToFriends.isVisible = lastItem.unusedCoins > 0
                        // The listener is set again on each emission so the navigation argument
                        // carries the latest unused coin count.
                        binding.sendToFriends.setSafeOnClickListener {
                            val action = MyCoinsToContactsListDirections(
                                ContactsListConfig(ContactListType.PICK_FRIENDS_SEND_COINS),
                                lastItem.unusedCoins
                            )
                            findNavController().navigate(action)
                        }
                    }
                }

                is CoinsHistory.Error -> showGenericErrorDialog {
                    findNavController().popBackStack()
                }

                CoinsHistory.Idle -> Unit
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = requireActivity().application as PassesApplication
        // viewModels() creates the view model on first access, so it exists here and gets its
        // dependencies before onViewCreated calls getUserHistory.
        app.appComponent.inject(viewModel)
        // The background is set on the activity's window, so it applies beyond this fragment's own
        // views.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.bg_blurred)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom navigation comes back after returning from a screen
        // that hid it.
        setBottomNavigationVisible(true)
    }
}

/*
 * Lists the user's billing addresses, loaded as ViewState values from BillingAddressViewModel's
 * LiveData. It lets the user open the edit screen for an existing or new address, or mark one
 * address as main. onAttach injects the view model before onViewCreated builds the list and starts
 * loading. Each ViewState toggles the loading view and then fills the sorted list, shows an error
 * dialog with a retry, or redirects to adding an address when there are none. makeCurrent sets the
 * main flag optimistically and settles it from the update result.
 */
package com.telraren.ui.profile.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.profile.ActionBillingAddressFragmentToEditBillingAddress
import app.profile.BillingAddressClickListener
import app.profile.BillingAddressComparator
import app.profile.BillingAddressScrollListener
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui2.ChildAttachListener
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentBillingAddressBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.models.ProfileBillingAddress
import com.telraren.ui.common.ViewState
import com.telraren.ui.profile.adapters.BillingAddressAdapter
import com.telraren.ui.profile.viewmodels.BillingAddressViewModel
import com.telraren.viewBinding

class BillingAddressFragment : Fragment(R.layout.fragment_billing_address) {

    private val viewModel: BillingAddressViewModel by viewModels()
    internal val binding by viewBinding(FragmentBillingAddressBinding::bind)
    /**
     * Starts with an empty list. The first callback edits the tapped address, and the second opens
     * the same edit action with no address, so a new one is created.
     */
    private val adapter = BillingAddressAdapter(
        arrayListOf(),
        { billingAddress ->
            findNavController().navigate(
                ActionBillingAddressFragmentToEditBillingAddress(
                    billingAddress = billingAddress
                )
            )
        },
        {
            findNavController().navigate(
                ActionBillingAddressFragmentToEditBillingAddress(
                    billingAddress = null
                )
            )
        }
    )

    // Set once an empty list has sent the user to add a first address; a second empty result closes the screen.
    private var redirectedToAddNew = false

    /**
     * Reading viewModel here creates it lazily, so its dependencies are injected before loadData
     * asks for addresses. The application must be a PassesApplication for the cast to succeed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent
            .inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Tells RecyclerView that its own size does not change with adapter content.
        binding.dataRecycler.setHasFixedSize(true)
        binding.dataRecycler.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical)?.let { setDrawable(it) }
            }
        )
        binding.dataRecycler.adapter = adapter
        val dataRecycler = binding.dataRecycler
        // The click listener receives this fragment, and the attach listener wires it to rows as
        // they attach to the recycler.
        dataRecycler.addOnChildAttachStateChangeListener(
            ChildAttachListener(
                dataRecycler,
                BillingAddressClickListener(this)
            )
        )
        binding.dataRecycler.addOnScrollListener(BillingAddressScrollListener(this))
        loadData()
    }

    private fun loadData() {
        viewModel.getBillingAddresses().observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.LoadingSuccessful -> {
                    binding.loadingView.isVisible = false
                    // Null or non-list data is treated as an empty list, which takes the redirect
                    // path below.
                    val addresses = it.data as? List<ProfileBillingAddress> ?: mutableListOf()
                    if (addresses.isNotEmpty()) {
                        // A sorted copy replaces the items, and every row is then redrawn.
                        adapter.items = ArrayList(addresses.sortedWith(BillingAddressComparator()))
                        adapter.notifyDataSetChanged()
                    } else {
                        // The flag lives on the fragment instance, which survives while only its
                        // view is recreated. The first empty result sets it and opens the add
                        // screen. When the user returns, onViewCreated loads again, and a
                        // still-empty list pops this screen.
                        if (redirectedToAddNew) {
                            findNavController().popBackStack()
                        } else {
                            redirectedToAddNew = true
                            findNavController().navigate(
                                ActionBillingAddressFragmentToEditBillingAddress(
                                    billingAddress = null
                                )
                            )
                        }
                    }
                }
                is ViewState.LoadingError -> {
                    binding.loadingView.isVisible = false
                    when (it.errorType) {
                        ViewState.ErrorType.NO_INTERNET_CONNECTION -> {
                            // The retry runs loadData again, which observes a fresh request.
                            showNoInternetConnection {
                                loadData()
                            }
                        }
                        else -> {
                            showGenericErrorDialog()
                        }
                    }
                }
                // Idle shows the spinner, and any other state is ignored.
                ViewState.Idle -> {
                    binding.loadingView.isVisible = true
                }
                else -> Unit
            }
        }
    }

    // Marks the address at the given position as the main one, reverting the flag if the update fails.
    fun makeCurrent(position: Int) {
        // An out-of-range position is ignored, and so is an address that is already main.
        adapter.items.getOrNull(position)?.let { current ->
            if (!current.main) {
                // The flag is set before the update so the request carries the new main address.
                current.main = true
                viewModel.updateBillingAddresses(current)
                    .observe(viewLifecycleOwner) {
                        when (it) {
                            is ViewState.LoadingSuccessful -> {
                                // Only the chosen position keeps the flag. For example, position 2
                                // in a four-item list gives false, false, true, false.
                                adapter.items.forEachIndexed { index, address ->
                                    address.main = index == position
                                }
                                adapter.notifyDataSetChanged()
                                binding.loadingView.isVisible = false
                            }
                            is ViewState.LoadingError -> {
                                // The optimistic flag is reverted so the list matches the server
                                // again.
                                current.main = false
                                binding.loadingView.isVisible = false
                                when (it.errorType) {
                                    ViewState.ErrorType.NO_INTERNET_CONNECTION -> {
                                        showNoInternetConnection {
                                            // Because the flag was reset to false, the retry
                                            // passes the not-main check and sends the update
                                            // again.
                                            makeCurrent(position)
                                        }
                                    }
                                    else -> {
                                        showGenericErrorDialog()
                                    }
                                }
                            }
                            ViewState.Idle -> {
                                binding.loadingView.isVisible = true
                            }
                            else -> Unit
                        }
                    }
            }
        }
    }
}

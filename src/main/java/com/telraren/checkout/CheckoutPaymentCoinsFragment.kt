/*
 * Shows the receipts of a coin payment after checkout, with a chat-with-vendor bottom sheet
 * beneath them. On view creation it hides the bottom navigation, installs the chat sheet in a
 * hidden state and prepares the receipts list. After a 500 ms delay it submits the grouped
 * tickets, which starts a chain of item animators: slide in, then a resubmission that slides up,
 * then an appended action item under a plain animator. At the end of that chain, a single-buyer
 * ticket set expands the chat sheet. A shared view model's live data drives navigation into chat.
 */
package com.telraren.checkout

import adapters.ReceiptsAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import u1.BaseItemAnimator
import u1.SlideInAnimator
import u1.SlideUpAnimator
import com.telraren.R
import com.telraren.databinding.FragmentCheckoutPaymentCoinsBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.extensions.groupTickets
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.alerts.ChatVendorBottomSheetFragment
import com.telraren.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.decoration.SpacingItemDecoration
import app.nav.ChatNavigationAction
import kotlinx.coroutines.delay
import timber.log.Timber
import app.checkout.CheckoutPaymentCoinsFragmentArgs
import app.ui.payment.TicketsViewModel

class CheckoutPaymentCoinsFragment : Fragment(R.layout.fragment_checkout_payment_coins) {

    private val binding by viewBinding(FragmentCheckoutPaymentCoinsBinding::bind)
    /**
     * Pops back to the home destination, keeping it on the stack, and then asks the activity to
     * open the bag.
     */
    private val viewAllReceiptsClicked: () -> Unit = {
        Timber.d("Checkout -> View All Tickets clicked")
        findNavController().popBackStack(R.id.homeFragment, false)
        MainActivity.openBag(requireActivity(), true)
    }
    /**
     * Property initializers run in order, so the click lambda above must be declared first or the
     * adapter would receive null.
     */
    private val receiptsAdapter = ReceiptsAdapter(viewAllReceiptsClicked)
    private val args: CheckoutPaymentCoinsFragmentArgs by navArgs()
    /**
     * Activity-scoped, so fragments in the same activity share this instance and its live data.
     */
    private val paymentViewModel by activityViewModels<TicketsViewModel>()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setBottomNavigationVisible(false)
        // Stays hidden until the end of the animation chain decides whether to expand it.
        BottomSheetBehavior.from(binding.chatVendorFragment).state = BottomSheetBehavior.STATE_HIDDEN
        val orderNumber = args.orderNumber
        val chatVendorFragment = ChatVendorBottomSheetFragment()
        chatVendorFragment.arguments = Bundle().apply {
            putString("arg_order_number", orderNumber)
        }
        childFragmentManager.beginTransaction()
            .replace(
                R.id.chat_vendor_fragment,
                chatVendorFragment
            )
            .commit()

        val recyclerView = binding.rvReceipts

        val itemMargin = recyclerView.resources.getDimension(R.dimen.margin_32).toInt()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Only the last spacing argument is nonzero; getDimension returns pixels as a float, which
        // toInt truncates.
        recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0, 0, 0, itemMargin))
        // After the first animation, the receipts are replaced and animated again; then the action item is appended
        recyclerView.itemAnimator = SlideInAnimator(recyclerView, itemMargin) {
            recyclerView.itemAnimator = SlideUpAnimator(recyclerView, itemMargin) {
                recyclerView.itemAnimator = BaseItemAnimator()
                // The adapter's currentList cannot be modified, so it is copied into a new list
                // before the action item is appended and the list is resubmitted.
                val currentList = mutableListOf<ReceiptsAdapter.ListItem>().also { it.addAll(receiptsAdapter.currentList) }
                currentList.add(ReceiptsAdapter.ListItem.ActionItem)
                receiptsAdapter.submitList(currentList)

                val phoneNo = SecurePrefsDataSource.phoneNumber()

                // Expands the chat sheet only when isSingleBuyerTicketSet accepts the stored phone
                // number and the tickets.
                if (TicketsViewModel.isSingleBuyerTicketSet(phoneNo, 1, args.tickets.toList())) {
                    BottomSheetBehavior.from(binding.chatVendorFragment).state = BottomSheetBehavior.STATE_EXPANDED
                    // The tutorial is shown unless the preference says it was already seen; it is
                    // not dismissable by the user.
                    if (!checkoutViewModel.prefsDataSource.preferences()
                            .getBoolean("paymentTutorialAlreadySeen", false)
                    ) {
                        PaymentSuccessTutorialFragment().apply {
                            isCancelable = false
                        }.show(childFragmentManager, "PaymentSuccessTutorialFragment")
                    }
                }

            }
            // Runs when the slide-in finishes. It resubmits copies of the grouped tickets, and the
            // slide-up animator set just above animates them.
            receiptsAdapter.submitList(
                args.tickets.toList().groupTickets()
                    .map { it.copy() }
                    .map { ReceiptsAdapter.ListItem.ReceiptItem(it, args.usedCoins.toString(), null, true) }
            )
        }
        recyclerView.adapter = receiptsAdapter

        // Waits 500 ms once the fragment is started. The first submission then plays under the
        // slide-in animator.
        lifecycleScope.launchWhenStarted {
            delay(500)
            receiptsAdapter.submitList(
                args.tickets.toList().groupTickets()
                    .map { ReceiptsAdapter.ListItem.ReceiptItem(it, args.usedCoins.toString(), null, true) }
            )
        }

        paymentViewModel.liveData.observe(viewLifecycleOwner) {
            if (it != null) {
                Timber.d("Go to chat for order number $it")
                // Navigates to the chat rooms first, popping back to home, and then opens the
                // specific chat for the emitted order number on top.
                findNavController().navigate(
                    ActionOnlyNavDirections(R.id.action_checkoutPaymentFragment_to_fragmentChatRooms3),
                    NavOptions.Builder()
                        .setPopUpTo(R.id.homeFragment, false).build()
                )
                findNavController().navigate(
                    ChatNavigationAction(it, null, null)
                )
            }
            // Resets the value so a later observer does not navigate again. The null emission that
            // follows is skipped by the check above.
            paymentViewModel.liveData.postValue(null)
        }
    }
}

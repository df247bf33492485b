/*
 * Runs the checkout payment screen: the user picks a saved card in a pager and pays by tapping the
 * action button or swiping the card, and a MotionLayout animation then ends with the receipts
 * list. The pager's cards are rebuilt from viewModel.checkoutInfo by submitCards, with one
 * placeholder page appended as the last page for adding a card. Order numbers come back either
 * from payNow's own LiveData or from the shared paymentState stream, and both paths set
 * orderNumber and hasPendingPayment. PayAnimationTransitionListener moves the animation forward
 * and calls back into payNow, startPOSAnimation and setReceipts. The receipts list's item
 * animators then chain on to the chat slider and a one-time tutorial.
 */
package com.telraren.checkout

import adapters.CardListAdapter
import adapters.ReceiptsAdapter
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import u1.BaseItemAnimator as ReceiptsItemAnimator
import u1.SlideInAnimator
import u1.SlideUpAnimator
import app.checkout.AddCardDirections
import app.checkout.BillingAddressDirections
import com.telraren.checkout.CheckoutPaymentFragmentArgs as Bookmark
import app.checkout.OffsetPageTransformer
import app.checkout.SwipeDeleteCallback
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentCheckoutPaymentBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.extensions.groupTickets
import com.telraren.extensions.setSafeOnClickListener as onClick
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.alerts.ChatVendorBottomSheetFragment
import com.telraren.ui.alerts.ErrorPaymentBottomSheetFragment
import com.telraren.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.decoration.SpacingItemDecoration
import app.nav.ChatNavigationAction
import timber.log.Timber
import app.exchange.PaymentCard
import app.ticket.model.TicketReceipt
import app.ui.payment.TicketsViewModel
import java.util.UUID

class CheckoutPaymentFragment :
    Fragment(R.layout.fragment_checkout_payment) {

    /**
     * Internal so PayAnimationTransitionListener can reach loadingView, the motion layout and the
     * ripple background.
     */
    internal val binding by viewBinding(FragmentCheckoutPaymentBinding::bind)
    /**
     * Snapshot of the motion layout's state taken in onViewCreated before any transition runs;
     * resetPaymentUi restores it to put the card back after a failed payment.
     */
    private var transitionState: Bundle? = null
    /**
     * Set from margin_32 in onViewCreated, before the receipts decoration and slide animators that
     * use it are built.
     */
    private var dividerMargin: Int = 0
    /**
     * Becomes true once a non-blank order number arrives; backPressedCallback then sends the
     * "checkoutKey" result and navigates up instead of passing the back press on.
     */
    private var hasPendingPayment = false
    /**
     * Last non-blank order number from payNow or PaymentComplete; read when the receipts animation
     * chain finishes, to open the chat slider for that order.
     */
    private var orderNumber: String = ""

    /**
     * Second stage of the pay animation: swaps the transition to pay_complete -> pay_complete_pos,
     * runs it, and re-enables paging that startPayAnimation turned off;
     * PayAnimationTransitionListener posts it with a 500 ms delay.
     */
    internal val startPOSAnimation: () -> Unit = {
        binding.mlCheckout.root.setTransition(R.id.pay_complete, R.id.pay_complete_pos)
        binding.mlCheckout.root.transitionToEnd()
        binding.mlCheckout.vpCheckoutCards.isUserInputEnabled = true
    }

    /**
     * Swiping is allowed only while the payment spinner is hidden and the card on the current
     * pager page is not expired; it indexes currentList by the pager's current position.
     */
    private val canDrag: () -> Boolean = {
        binding.mlCheckout.btnCheckoutPaymentActionLoading.visibility != View.VISIBLE &&
                (cardsAdapter.currentList[binding.mlCheckout.vpCheckoutCards.currentItem]).isExpired.not()
    }

    /**
     * A finished swipe starts the animation with loading = true, so the charge is made by the
     * listener once the card reaches pay_complete, not before.
     */
    private val swipeCallback = object : SwipeDeleteCallback(canDrag) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            Timber.d("On swiped")
            startPayAnimation(binding.mlCheckout.icCardDraggableSwipe, true)
        }
    }

    /**
     * The last pager page is the add-card placeholder, so the button opens the add-card flow
     * there; on any other page it pays with the spinner shown and starts the animation only after
     * an order number comes back.
     */
    private val actionButtonClickListener = View.OnClickListener {
        val position = binding.mlCheckout.vpCheckoutCards.currentItem
        if (position == cardsAdapter.itemCount - 1) {
            addNewCardClicked(position)
        } else {
            payNow(true) {
                startPayAnimation(binding.mlCheckout.icCardDraggable, false)
            }
        }
    }

    /**
     * The position argument is ignored; the result of addCardAndPay arrives through paymentState.
     */
    private val addNewCardClicked: (Int) -> Unit = {
        Timber.d("Checkout -> Add New Card clicked")
        viewModel.addCardAndPay()
    }


    /**
     * The second lambda makes the tapped card primary and, on success, rebuilds the pages from
     * checkoutInfo through submitCards; on failure it shows the generic error dialog.
     */
    private val cardsAdapter = CardListAdapter(
        addNewCardClicked,
        { card ->

            viewModel.makePrimaryCard(card.uuid).observe(viewLifecycleOwner) { success ->
                if (success) {
                    submitCards()
                } else {
                    showGenericErrorDialog(null)
                }
            }

        },
        null
    )




    /**
     * Pops the back stack down to homeFragment, keeping homeFragment itself, and then opens the
     * bag through MainActivity.
     */
    private val viewAllReceiptsClicked: () -> Unit = {
        Timber.d("Checkout -> View All Tickets clicked")
        findNavController().popBackStack(R.id.homeFragment, false)
        MainActivity.openBag(requireActivity(), false)
    }

    internal val viewModel: CheckoutViewModel by activityViewModels()
    private val paymentViewModel: TicketsViewModel by activityViewModels()

    private val receiptsAdapter = ReceiptsAdapter(
        viewAllReceiptsClicked
    )

    /**
     * Lazy because requireActivity only works once the fragment is attached; it is first read in
     * onViewCreated.
     */
    private val onBackPressedDispatcher: OnBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    /**
     * With nothing pending, it disables itself and re-dispatches the back press so the next
     * callback or the default handling runs; it is never re-enabled, so later back presses skip
     * it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (hasPendingPayment) {
                setFragmentResult("checkoutKey", bundleOf("checkoutKey" to hasPendingPayment))
                findNavController().navigateUp()
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
    /**
     * Only eventId is read, for the single-buyer check once the receipts have animated in.
     */
    private val navArgs: Bookmark by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab bar would cover the terminal and Pay (the destination listener's own case for it).
        (activity as? MainActivity)?.setBottomNavigationVisible(false)
        viewModel.analyticsLogger.logYourTicketScreen()
        dividerMargin = resources.getDimension(R.dimen.margin_32).toInt()
        // The on-screen back button goes through the dispatcher, so it gets the same
        // pending-payment handling as the system back.
        binding.mlCheckout.btnCheckoutBack.onClick { onBackPressedDispatcher.onBackPressed() }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        (BottomSheetBehavior.from(binding.chatVendorFragment)).state = BottomSheetBehavior.STATE_HIDDEN

        // Taken before any transition runs, which gives resetPaymentUi the untouched starting
        // state.
        transitionState = binding.mlCheckout.root.transitionState


        // The fee is added only when ratesNo is above 1: with ratesNo 3, fee 2.5 and
        // selectedAmount 40, the terminal shows 42.5 formatted; with ratesNo 1 it shows 40. The
        // observed value itself is ignored and totalPrice.value is read instead.
        viewModel.totalPrice.observe(viewLifecycleOwner) {
            val extraPrice = if (viewModel.ratesNo > 1) {
                viewModel.totalPrice.value?.fee ?: 0.0
            } else 0.0
            binding.mlCheckout.terminal.setPrice(
                viewModel.formatTicketPrice(
                    extraPrice + viewModel.selectedAmount(),
                    resources
                )
            )
        }

        binding.mlCheckout.vpCheckoutCards.apply {
            adapter = cardsAdapter
            // Keeps the neighbouring pages laid out, so they can show at the sides under the
            // offset page transformer.
            offscreenPageLimit = 1
            val horizontalMargin = resources.getDimension(R.dimen.margin_20).toInt()
            val itemDecoration = SpacingItemDecoration(
                horizontalMargin,
                0,
                horizontalMargin,
                0,
                resources.getDimension(R.dimen.margin_20).toInt()
            )
            addItemDecoration(itemDecoration)

            // The offset handed to OffsetPageTransformer is the sum of the margin_16 and margin_12
            // dimensions.
            val paging =
                resources.getDimension(R.dimen.margin_16) + resources.getDimension(R.dimen.margin_12)

            setPageTransformer(OffsetPageTransformer(paging))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Each page change updates the button text, its enabled state and the hint below
                // the cards; the last page (itemCount - 1) is the add-card placeholder.
                override fun onPageSelected(position: Int) {
                    val addCard = position == cardsAdapter.itemCount - 1
                    binding.mlCheckout.btnCheckoutPaymentAction.text =
                        getString(if (addCard) R.string.add_new_card else R.string.pay_now)
                    val selectedCard =
                        cardsAdapter.currentList[binding.mlCheckout.vpCheckoutCards.currentItem]
                    // Enabled on the add-card page or on any card that is not expired, which
                    // matches the check canDrag makes for swipes.
                    binding.mlCheckout.btnCheckoutPaymentAction.isEnabled =
                        addCard || selectedCard.isExpired.not()
                    binding.mlCheckout.tvCheckoutCardSwipeLabel.text =
                        if (!addCard && selectedCard.isExpired) HtmlCompat.fromHtml(
                            resources.getString(R.string.msg_card_expired),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                        else {
                            val actionTitle =
                                getString(if (addCard) R.string.add_a_new_one else R.string.swipe_up_label)
                            // I need to color the title, so I use the string value for that
                            val finalString = resources.getString(
                                if (addCard) R.string.tap_to_add_card else R.string.choose_your_card_to_confirm,
                                actionTitle
                            )
                            val spannable = SpannableString(String.format(finalString))
                            // Colors only the first match of actionTitle; if the translated
                            // template does not contain it word for word, indexStart is -1 and the
                            // hint stays uncolored.
                            val indexStart =
                                spannable.indexOf(actionTitle, ignoreCase = false, startIndex = 0)
                            if (indexStart > -1) {
                                val spanColor = ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.app_yellow
                                    )
                                )
                                spannable.setSpan(
                                    spanColor,
                                    indexStart,
                                    indexStart + actionTitle.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            spannable
                        }
                }
            })
        }
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and the swipe
        // helper has to attach to that RecyclerView to see drags on a card page.
        itemTouchHelper.attachToRecyclerView(binding.mlCheckout.vpCheckoutCards.getChildAt(0) as RecyclerView)
        // Called after the adapter is set, so the first page change callback finds a filled
        // currentList.
        submitCards()
        binding.mlCheckout.piCheckoutCardsIndicator.apply {
            setViewPager2(binding.mlCheckout.vpCheckoutCards)
        }

        binding.mlCheckout.btnCheckoutPaymentAction.setOnClickListener(actionButtonClickListener)

        binding.mlCheckout.rvReceipts.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.setHasFixedSize(true)
            // Only the sixth spacing argument is non-zero here, so the receipt rows get only
            // dividerMargin spacing.
            val itemDecoration = SpacingItemDecoration(0, 0, 0, 0, 0, dividerMargin)
            it.addItemDecoration(itemDecoration)
            // on item added animation
            it.itemAnimator = SlideInAnimator(it, dividerMargin) {
                binding.mlCheckout.terminal.animate().alpha(0f)
                it.itemAnimator = SlideUpAnimator(it, dividerMargin) {
                    it.itemAnimator = ReceiptsItemAnimator()
                    // Copies the current rows and adds ActionItem as the last row, so the
                    // submitted list differs and the adapter adds just that row.
                    val items = ArrayList<ReceiptsAdapter.ListItem>()
                    items.addAll(receiptsAdapter.currentList)
                    items.add(ReceiptsAdapter.ListItem.ActionItem)
                    receiptsAdapter.submitList(items)
                    // Reads the order number set earlier by payNow or PaymentComplete.
                    val currentOrderNumber = orderNumber
                    val userId = SecurePrefsDataSource.userId()
                    // The chat slider and tutorial appear only when isSingleBuyerTicketSet holds
                    // for this user, event and ticket set.
                    if (TicketsViewModel.isSingleBuyerTicketSet(userId, navArgs.eventId, viewModel.currentTickets)) {
                        showChatSlider(currentOrderNumber)
                        // The tutorial shows while the "paymentTutorialAlreadySeen" preference is
                        // false or missing; this code never writes that flag.
                        if (!viewModel.prefsDataSource.preferences()
                                .getBoolean("paymentTutorialAlreadySeen", false)
                        ) {
                            val tutorialFragment = PaymentSuccessTutorialFragment()
                            // Not cancelable, so back or an outside tap cannot dismiss the
                            // tutorial.
                            tutorialFragment.isCancelable = false
                            tutorialFragment.show(childFragmentManager, "PaymentSuccessTutorialFragment")
                        }
                    }
                }
                // Submits the grouped tickets again as fresh copies while SlideUpAnimator is
                // installed, which sets off the second animation stage.
                setReceipts(viewModel.currentTickets.groupTickets().map { receipt -> receipt.copy() })
            }
            it.adapter = receiptsAdapter
        }
        // For an order number, it clears the back stack to homeFragment on the way to the chat
        // rooms and then opens the chat for that order.
        paymentViewModel.liveData.observe(viewLifecycleOwner) { orderNo ->
            orderNo?.let {
                Timber.d("Go to chat for order number $orderNo")
                val navController = findNavController()
                navController.navigate(
                    ActionOnlyNavDirections(R.id.action_checkoutPaymentFragment_to_fragmentChatRooms3),
                    NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()
                )
                navController.navigate(ChatNavigationAction(orderNo, null, null))
            }
            paymentViewModel.liveData.postValue(null)
        }

        // Each state object is handled once: active is set on the object itself, so a state
        // delivered again to a re-created view is skipped.
        viewModel.paymentState.observe(viewLifecycleOwner) {
            // each state is handled only once
            if (it.active.not()) {
                it.active = true
                when (it) {
                    is PaymentState.AddCard -> {
                        setPaymentLoading(false)
                        val response = it.info
                        val formUrl = response.formUrl
                        val orderNumber = response.orderNo
                        // Navigates to the add-card form only when the response has both a form
                        // URL and an order number.
                        if (formUrl != null && orderNumber != null) {
                            findNavController().navigate(
                                AddCardDirections(formUrl, orderNumber)
                            )
                        } else {
                            showGenericErrorDialog(null)
                        }
                    }
                    is PaymentState.Error -> {
                        setPaymentLoading(false)
                        showGenericErrorDialog(null)
                    }
                    is PaymentState.Idle -> {
                        setPaymentLoading(false)
                        // The Idle state opens the billing address screen; a true "billingKey"
                        // result then pays with the new card.
                        val billingDirections = (BillingAddressDirections(null))
                        findNavController().navigate(billingDirections)
                        setFragmentResultListener("billingKey") { _: String, bundle: Bundle ->
                            if (bundle.getBoolean("billingKey")) {
                                Timber.d("Billing added")
                                viewModel.payWithNewCard()
                            }
                        }
                    }
                    PaymentState.Initial -> {
                        setPaymentLoading(false)
                        // The Initial state is shown as a lost connection, and the retry calls
                        // addCardAndPay again.
                        showNoInternetConnection {
                            viewModel.addCardAndPay()
                        }
                    }
                    is PaymentState.Loading -> {
                        setPaymentLoading(true)
                    }
                    is PaymentState.PaymentComplete -> {
                        val orderNo = it.orderNumber
                        // A non-blank order number records the order like payNow does and plays
                        // the animation without loading; a blank one shows the payment error
                        // sheet, where both actions retry addCardAndPay.
                        if (orderNo.isNullOrBlank()
                                .not()
                        ) {
                            orderNumber = orderNo.toString()
                            hasPendingPayment = true

                            viewModel.fetchBagStatus()

                            startPayAnimation(binding.mlCheckout.icCardDraggable, false)

                        } else {
                            setPaymentLoading(false)
                            ErrorPaymentBottomSheetFragment.show(
                                childFragmentManager,
                                { viewModel.addCardAndPay() },
                                { viewModel.addCardAndPay() }, getString(R.string.msg_error_card_payment)
                            )
                        }
                    }
                }
            }
        }

    }


    /**
     * Flattens the cards of every payment method, copies each one, and appends one placeholder as
     * the add-card page: with 2 saved cards, pages 0 and 1 pay and page 2 adds a card. With no
     * checkoutInfo only the placeholder remains. The placeholder gets a new random uuid on every
     * call.
     */
    private fun submitCards() {
        val paymentCards =
            viewModel.checkoutInfo.value?.payment?.methods?.map { payment -> payment.cards.orEmpty() }
                ?.flatten()
                ?.map { card -> card.copy() }
                ?.toList()
                ?: emptyList()
        val uuid = UUID.randomUUID().toString()
        val mutablePaymentCards = paymentCards.toList().toMutableList()
        // trailing placeholder card used as the add-card page
        mutablePaymentCards.add(PaymentCard(uuid, 0L, "Your name", "a", false, null))
        cardsAdapter.submitList(mutablePaymentCards.toMutableList())
    }

    /**
     * Every row gets the same formatted selectedAmount, whichever receipt it holds, plus the
     * formatted fee only when ratesNo is above 1 and the fee is above 0; otherwise that slot is
     * null.
     */
    internal fun setReceipts(list: List<TicketReceipt>) {
        val receiptItems = ArrayList<ReceiptsAdapter.ListItem>(list
            .map { receipt ->
                val extraPrice = if (viewModel.ratesNo > 1) {
                    viewModel.totalPrice.value?.fee ?: 0.0
                } else 0.0
                val fees = viewModel.selectedAmount()
                ReceiptsAdapter.ListItem.ReceiptItem(
                    receipt,
                    viewModel.formatTicketPrice(fees, resources),
                    if (extraPrice > 0.0) viewModel.formatTicketPrice(
                        extraPrice,
                        resources
                    ) else null, false
                )

            })
        receiptsAdapter.submitList(receiptItems)

    }

    /**
     * Pays with the card on the current page. A non-blank order number is recorded, marks the
     * payment pending, refreshes the bag status and runs onDone; a null or blank one resets the
     * card and shows the error sheet. Each call observes a new LiveData from payTickets.
     */
    internal fun payNow(withLoading: Boolean, onDone: () -> Unit) {
        if (withLoading) setPaymentLoading(true)
        val cardId = cardsAdapter.currentList[binding.mlCheckout.vpCheckoutCards.currentItem].uuid

        viewModel.payTickets(cardId)
            .observe(viewLifecycleOwner) {
                // Hidden on every result, because the swipe path shows loadingView before calling
                // here with withLoading false.
                binding.loadingView.visibility = View.GONE
                if (withLoading) {
                    setPaymentLoading(false)
                }
                if (it.isNullOrBlank()
                        .not()
                ) {
                    orderNumber = it.toString()
                    hasPendingPayment = true
                    viewModel.fetchBagStatus()
                    onDone()
                } else {
                    resetPaymentUi()
                    showError()
                }
            }
    }

    /**
     * Rewinds the motion layout to progress 0 and its saved state, clears the dragged card images,
     * re-enables paging, hides the blocking overlay and rebuilds the card pages.
     */
    private fun resetPaymentUi() {
        with(binding) {
            mlCheckout.root.progress = 0.0f
            mlCheckout.root.setTransitionState(transitionState)
            mlCheckout.icCardDraggable.setImageDrawable(null)
            mlCheckout.vpCheckoutCards.isUserInputEnabled = true
            mlCheckout.icCardDraggableSwipe.setImageDrawable(null)
            paymentAnimationBlockActionsView.visibility = View.GONE
            submitCards()
            cardsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The first action resends the payment details with the current paymentType and ratesNo. On
     * success it retries payNow with the spinner and then animates; on failure it resets and shows
     * this sheet again. The second action does nothing.
     */
    private fun showError() {
        ErrorPaymentBottomSheetFragment.show(childFragmentManager, {
            viewModel.sendPaymentDetails(
                viewModel.paymentType, viewModel.ratesNo
            ).observe(viewLifecycleOwner) { isSuccess ->
                if (isSuccess) {
                    payNow(true) {
                        startPayAnimation(binding.mlCheckout.icCardDraggable, false)
                    }
                } else {
                    resetPaymentUi()
                    showError()
                }
            }
        }, {}, getString(R.string.msg_error_card_payment))
    }

    /**
     * launchWhenStarted holds the transaction until the lifecycle is at least STARTED, then puts
     * the chat fragment with the order number into the chat_vendor_fragment container and expands
     * the sheet that onViewCreated hid.
     */
    private fun showChatSlider(orderNumber: String) {
        lifecycleScope.launchWhenStarted {
            val transaction = childFragmentManager.beginTransaction()
            val chatFragment = ChatVendorBottomSheetFragment()
            val arguments = Bundle()
            arguments.putString("arg_order_number", orderNumber)
            chatFragment.arguments = arguments
            transaction.replace(R.id.chat_vendor_fragment, chatFragment).commit()
            BottomSheetBehavior.from(binding.chatVendorFragment).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    private fun startPayAnimation(imageView: AppCompatImageView, loading: Boolean) {
        // The overlay is shown here and hidden by the listener at pay_complete_pos_card_down or by
        // resetPaymentUi, and it blocks taps while the animation runs.
        binding.paymentAnimationBlockActionsView.visibility = View.VISIBLE
        // Sends a true "checkoutKey" result as soon as the animation starts, before the listener's
        // payment in the swipe path.
        setFragmentResult("checkoutKey", bundleOf("checkoutKey" to true))
        binding.mlCheckout.vpCheckoutCards.isUserInputEnabled = false
        // Posting defers setting the listener and starting the transition to a later pass of the
        // main thread. A new listener replaces the old one on every call, so its loading flag
        // matches the current path.
        binding.mlCheckout.vpCheckoutCards.post {
            binding.mlCheckout.root.setTransitionListener(
                PayAnimationTransitionListener(imageView, this, loading)
            )
            binding.mlCheckout.root.transitionToEnd()
        }

    }

    /**
     * While loading, the click listener is removed so taps do nothing, the button is dimmed to
     * half alpha and the spinner is shown; false undoes all three.
     */
    private fun setPaymentLoading(loading: Boolean) {
        if (loading) {
            binding.mlCheckout.btnCheckoutPaymentAction.setOnClickListener(null)
            binding.mlCheckout.btnCheckoutPaymentAction.animate().alpha(0.5f)
            binding.mlCheckout.btnCheckoutPaymentActionLoading.visibility = View.VISIBLE
        } else {
            binding.mlCheckout.btnCheckoutPaymentAction.setOnClickListener(actionButtonClickListener)
            binding.mlCheckout.btnCheckoutPaymentAction.animate().alpha(1.0f)
            binding.mlCheckout.btnCheckoutPaymentActionLoading.visibility = View.GONE
        }
    }

    /**
     * The activity-scoped viewModel gets its dependencies injected from the application's
     * appComponent in onAttach, before onViewCreated reads viewModel.analyticsLogger and
     * prefsDataSource.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (activity?.application as PassesApplication).appComponent
        appComponent.inject(viewModel)
    }

}

/*
 * Shows the user's saved payment cards as a horizontally paged carousel with a dot indicator, and
 * lets them make a card primary, delete it or start adding a new one. The view model's card list
 * LiveData drives the pager through refreshCards, and each page change recalculates the delete
 * button and hint from the selected card. Adding a card follows the states on
 * addCardStateLiveData: Idle sends the user to the billing address screen, whose positive result
 * calls addCard(false), and AddCard then opens the card form with the returned URL and order
 * number. Loading, making a card primary and removing a card each return their own LiveData,
 * observed for the view's lifetime, and each offers a retry on a connection error.
 */
package com.telraren.ui.profile.fragments

import adapters.CardListAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.exchange.PaymentCard
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.checkout.PaymentState
import com.telraren.databinding.FragmentPaymentMethodsBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import com.telraren.ui.profile.viewmodels.PaymentMethodsViewModel
import com.telraren.viewBinding
import decoration.SpacingItemDecoration
import app.profile.ActionPaymentMethodsFragmentToAddCardFragment
import app.profile.ActionPaymentMethodsFragmentToEditBillingAddress
import timber.log.Timber

class PaymentMethodsFragment : Fragment(R.layout.fragment_payment_methods) {

    /**
     * Created lazily on first access; onAttach reaches it first to inject its dependencies, so it
     * exists before any view is built.
     */
    internal val viewModel by viewModels<PaymentMethodsViewModel>()

    internal val bindings by viewBinding(FragmentPaymentMethodsBinding::bind)

    /**
     * Ignores the Int the adapter passes and starts the add-card flow just as the add button does,
     * with true.
     */
    private val addNewCardClicked: (uuid: Int) -> Unit = {
        Timber.d("PaymentMethodsFragment -> Add New Card clicked")
        viewModel.addCard(true)
    }

    /**
     * Built at construction, before any view exists; the second callback makes a tapped card
     * primary by its uuid, and the third slot is left null.
     */
    internal val cardsAdapter = CardListAdapter(
        addNewCardClicked,
        { card ->
            makePrimaryCard(card.uuid)
        },
        null,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindings.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            },
        )

        bindings.btnBack.setOnClickListener { view: View ->
            findNavController().navigateUp()
        }

        with(bindings.vpCards) {
            adapter = cardsAdapter
            // Keeps one page built on each side, so the neighbours are already laid out when they
            // peek in.
            offscreenPageLimit = 1
            // Page margin and offset both come from margin_20, so they always match.
            val pageMargin = resources.getDimension(R.dimen.margin_20).toInt()
            val offset = resources.getDimension(R.dimen.margin_20).toInt()
            addItemDecoration(SpacingItemDecoration(pageMargin, 0, pageMargin, 0, offset))
            val nextItemVisible = resources.getDimension(R.dimen.margin_16)
            // Each page moves by its position times this sum: a page at position 1 moves left by
            // the whole sum, one at -1 moves right by it, and the selected page at 0 stays put.
            val pageTranslationX = resources.getDimension(R.dimen.margin_12) + nextItemVisible
            // Shifts the neighbouring pages so that they peek in from the sides
            setPageTransformer { page, position ->
                page.translationX = -pageTranslationX * position
            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Each selected page re-runs onPageChanged, which reads the card at that index
                // from the adapter's current list.
                override fun onPageSelected(position: Int) {
                    onPageChanged(position)
                }
            })
        }

        // The pager's first child is its internal RecyclerView; nested scrolling is enabled on it
        // so it works inside the surrounding NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(bindings.vpCards.getChildAt(0), true)
        val pager: ViewPager2 = bindings.vpCards
        // The indicator follows this pager; refreshCards redraws its dots after every new list.
        bindings.piCardsIndicator.setViewPager2(pager)

        bindings.deleteBtn.setOnClickListener {
            // Removes the card on the page showing at the time of the tap, looked up in the
            // adapter's current list.
            removeCard(cardsAdapter.currentList[bindings.vpCards.currentItem])
        }

        bindings.addButton.setOnClickListener {
            viewModel.addCard(true)
        }

        // Each new card list resubmits the cards; the emitted value is ignored and read back from
        // the LiveData inside refreshCards.
        viewModel.paymentMethodsLiveData.observe(viewLifecycleOwner) { this@PaymentMethodsFragment.refreshCards() }
        viewModel.addCardStateLiveData.observe(viewLifecycleOwner) { paymentState: PaymentState ->
            // Each state is handled only once
            if (paymentState.active) return@observe
            // The flag lives on the state object, so a value the LiveData replays to a recreated
            // view is skipped rather than navigating again.
            paymentState.active = true
            when (paymentState) {
                is PaymentState.AddCard -> {
                    bindings.loadingView.visibility = View.GONE
                    val paymentPageInfo = paymentState.info
                    val formUrl = paymentPageInfo.formUrl
                    val orderNo = paymentPageInfo.orderNo
                    // Without both a form URL and an order number the card form cannot be opened,
                    // so an error dialog is shown instead.
                    if (formUrl == null || orderNo == null) {
                        showGenericErrorDialog(null)
                    } else {
                        // Registered before navigating so the form's result is caught on return; a
                        // bundle without addCardResultSuccess reads as false and also shows the
                        // error.
                        setFragmentResultListener("addCardResult") { _, result: Bundle ->
                            val success = result.getBoolean("addCardResultSuccess")
                            if (!success) {
                                showGenericErrorDialog(null)
                            }
                        }
                        findNavController().navigate(
                            ActionPaymentMethodsFragmentToAddCardFragment(formUrl, orderNo),
                        )
                    }
                }
                is PaymentState.Idle -> {
                    bindings.loadingView.visibility = View.GONE
                    // A true resultKey from the billing address screen resumes the flow with
                    // addCard(false); false or a missing key does nothing.
                    setFragmentResultListener("resultKey") { _, result ->
                        val resultOK = result.getBoolean("resultKey")
                        if (resultOK) {
                            viewModel.addCard(false)
                        }
                    }
                    findNavController().navigate(
                        ActionPaymentMethodsFragmentToEditBillingAddress(
                            billingAddress = null,
                        ),
                    )
                }
                is PaymentState.Error -> {
                    bindings.loadingView.visibility = View.GONE
                    showGenericErrorDialog(null)
                }
                is PaymentState.Loading -> {
                    bindings.loadingView.visibility = View.VISIBLE
                }
                PaymentState.Initial -> {
                    bindings.loadingView.visibility = View.GONE
                    // The retry passes the view model's own saveCard value rather than a fixed
                    // flag.
                    showNoInternetConnection { viewModel.addCard(viewModel.saveCard) }
                }
                else -> {}
            }
        }

        loadData()
    }

    private fun loadData() {
        // Success only hides the loader, because the cards themselves arrive through
        // paymentMethodsLiveData; a connection error retries by calling loadData again.
        viewModel.getPaymentMethods().observe(viewLifecycleOwner) { state: ViewState ->
            when (state) {
                is ViewState.LoadingSuccessful -> {
                    bindings.loadingView.visibility = View.GONE
                }
                is ViewState.LoadingError -> {
                    bindings.loadingView.visibility = View.GONE
                    if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            loadData()
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                ViewState.Idle -> {
                    bindings.loadingView.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * The hint is shown only when the selected card is main, not expired and not on the last page:
     * with three pages, a valid main card on page 0 shows it, while the same card on page 2 does
     * not. The shader is keyed on the passed position i, not on currentItem.
     */
    fun onPageChanged(i: Int) {
        updateDeleteButton()
        val currentItem = bindings.vpCards.currentItem
        val card: PaymentCard =
            cardsAdapter.currentList[currentItem]
        val l = cardsAdapter
        var showDeleteInfo = true
        if (currentItem == l.itemCount - 1) {
            showDeleteInfo = false
        }
        if (!card.main) {
            showDeleteInfo = false
        }
        if (card.isExpired) {
            showDeleteInfo = false
        }

        bindings.tvCardDeleteInfo.visibility = if (showDeleteInfo) View.VISIBLE else View.GONE
        // The text is rebuilt from the HTML string resource on every page change.
        bindings.tvCardDeleteInfo.text =
            HtmlCompat.fromHtml(getString(R.string.msg_card_delete_info), HtmlCompat.FROM_HTML_MODE_LEGACY)
        bindings.addNewShader.visibility = if (i == l.itemCount - 1) View.VISIBLE else View.GONE
    }

    /**
     * The button hides only on the last page when that card is not expired. Elsewhere it stays
     * visible, but a main, unexpired card disables it and dims it to half alpha: a valid main card
     * on page 0 of 3 gives a visible, disabled button at 0.5, while an expired main card always
     * gets a visible, enabled button.
     */
    private fun updateDeleteButton() {
        val i: Int = bindings.vpCards.getCurrentItem()
        val card: PaymentCard =
            cardsAdapter.getCurrentList()
                .get(i)
        var buttonEnabled = true
        bindings.deleteBtn.setVisibility(
            if (i != cardsAdapter.getItemCount() - 1 || card.isExpired) View.VISIBLE else View.GONE,
        )
        // A main card can only be removed once it has expired
        if (!card.isExpired && card.main) {
            buttonEnabled = false
        }
        bindings.deleteBtn.setEnabled(buttonEnabled)
        bindings.deleteBtn.setAlpha(if (buttonEnabled) 1.0f else 0.5f)
    }

    /**
     * On success the delete controls are recalculated, the list is resubmitted and every item is
     * rebound so the new primary shows. On error the items are rebound and the page transform
     * reapplied before the dialog, and a connection error retries with the same uuid.
     */
    internal fun makePrimaryCard(uuid: String) {
        viewModel.makePrimaryCard(uuid).observe(viewLifecycleOwner) { state: ViewState ->
            when (state) {
                is ViewState.LoadingSuccessful -> {
                    updateDeleteButton()
                    refreshCards()
                    cardsAdapter.notifyDataSetChanged()
                }
                is ViewState.LoadingError -> {
                    cardsAdapter.notifyDataSetChanged()
                    bindings.vpCards.requestTransform()
                    if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            makePrimaryCard(uuid)
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The card is captured, so a retry after a connection error removes that same card even if the
     * pager has moved. The loader shows while Idle and hides on success or error.
     */
    private fun removeCard(card: PaymentCard) {
        viewModel.removeCard(card.uuid)
            .observe(
                viewLifecycleOwner,
                Observer { state: ViewState ->
                    when (state) {
                        is ViewState.LoadingSuccessful -> {
                            bindings.loadingView.visibility = View.GONE
                        }
                        is ViewState.LoadingError -> {
                            bindings.loadingView.visibility = View.GONE
                            if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                                showNoInternetConnection { removeCard(card) }
                            } else {
                                showGenericErrorDialog(null)
                            }
                        }
                        ViewState.Idle -> {
                            bindings.loadingView.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                },
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject the view model's dependencies
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    companion object {
        /**
         * A private extension in the companion object, so it can be called only from this file and
         * reaches the fragment's members through the receiver.
         */
        private fun PaymentMethodsFragment.refreshCards() {
            // toList copies the current value, or an empty list when it is null, so ListAdapter
            // gets a new list instance and diffs it instead of skipping an identical reference.
            cardsAdapter.submitList(viewModel.paymentMethodsLiveData.value.orEmpty().toList())
            bindings.piCardsIndicator.refreshDots()
            // The transform is requested 100 ms later so it runs after the submitted list has been
            // laid out.
            // The pager is taken now: the view may be gone by then (the user has moved on).
            val pager = bindings.vpCards
            pager.postDelayed({
                pager.requestTransform()
            }, 100)
        }
    }
}

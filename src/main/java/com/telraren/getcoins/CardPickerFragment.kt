/*
 * Shows the user's saved payment cards in a swiping pager that ends with an extra "add new card"
 * page, and returns the chosen card's uuid to the previous screen as a fragment result. Each
 * resume asks the view model for payment methods, and its state LiveData drives everything else:
 * loading, filling the pager, errors, navigation to add-card or billing screens, and finishing a
 * pick. Card taps and the action button only post CardPicked, so every selection ends in the same
 * observer branch. If the fragment detaches without a pick, onDetach sends a null result under the
 * same key.
 */
package com.telraren.getcoins

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.exchange.PaymentCard
import adapters.CardListAdapter
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentCardPickerBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.viewBinding
import decorations.SpacingItemDecoration
import navargs.ActionCardPickerFragmentToAddBillingGetCoins
import navargs.ActionCardPickerFragmentToAddCardFragment2
import navargs.CardPickerFragmentArgs
import navargs.ParallaxPageTransformer
import states.CardPickerState

class CardPickerFragment : Fragment(R.layout.fragment_card_picker) {
    internal val binding by viewBinding(FragmentCardPickerBinding::bind)
    internal val viewModel by viewModels<CardPickerViewModel>()
    /**
     * Set from the navigation args in onCreate and cleared on the first PaymentMethods state, so
     * only the first load jumps to the add page, not the reloads on later resumes.
     */
    private var scrollToLastOnLoad: Boolean = false
    /**
     * Set just before a card result is sent, so onDetach does not follow it with a null result.
     */
    private var resultPicked = false
    private val args by navArgs<CardPickerFragmentArgs>()
    /**
     * The set-as-primary lambda reads setPrimaryCardListener only when clicked, after all
     * properties are initialized, and observes it with the view lifecycle so it stops with the
     * view.
     */
    internal val paymentsCardAdapter =
        CardListAdapter(addNewCardClick = { viewModel.addNewCard() }, setAsPrimaryClick = {
            viewModel.makePrimaryCard(it.uuid)
                .observe(viewLifecycleOwner, setPrimaryCardListener)
        }, onCardClick = {
            viewModel.mutableState.postValue(CardPickerState.CardPicked(it.uuid))
        })

    /**
     * Injecting here creates the lazily built view model early, so it has its dependencies before
     * onResume fetches payment methods.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }

    /**
     * The adapter is redrawn on success and on failure alike; only false also shows the generic
     * error dialog.
     */
    private val setPrimaryCardListener: (Boolean) -> Unit = { result ->
        paymentsCardAdapter.notifyDataSetChanged()
        if (result.not()) {
            showGenericErrorDialog(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollToLastOnLoad = args.showAddCard
    }

    override fun onDetach() {
        super.onDetach()
        // Covers leaving by the back button or any other path without a pick: the caller still
        // gets a result for the key, with a null value.
        if (resultPicked.not()) {
            setFragmentResult(
                CARDS_LOCAL_RESULT_KEY, bundleOf(CARDS_LOCAL_RESULT_KEY to null)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the add-card or billing screens reloads the list
        // and shows any new card.
        viewModel.getPaymentMethods()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.cardsViewPager.apply {
            adapter = paymentsCardAdapter
            // Keeps the neighbouring page laid out so the page transformer can show part of the
            // next card.
            offscreenPageLimit = 1

            val sideMargin = resources.getDimension(R.dimen.margin_20).toInt()
            val itemMargin = resources.getDimension(R.dimen.margin_20).toInt()
            addItemDecoration(SpacingItemDecoration(sideMargin, 0, sideMargin, 0, itemMargin))

            // The visible part of the next card is margin_16 plus margin_12, given to the
            // transformer as one float.
            val nextItemVisibleOffset = resources.getDimension(R.dimen.margin_16) +
                    resources.getDimension(R.dimen.margin_12)
            setPageTransformer(ParallaxPageTransformer(nextItemVisibleOffset))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The last position is always the empty placeholder page; with 3 cards
                    // itemCount is 4 and position 3 selects the add-new-card state.
                    if (position == paymentsCardAdapter.itemCount - 1) {
                        binding.cardActionButton.text = getString(R.string.add_new_card)
                        binding.cardActionButton.isEnabled = true

                        val annotation = SpannableString(getString(R.string.add_new_card_label)).apply {
                            val searchWord = "add a new one"
                            // Case-insensitive search; if the string resource does not contain the
                            // phrase, indexOf gives -1 and no highlight is set.
                            val spanIndex = indexOf(searchWord, 0, true)
                            if (spanIndex >= 0) {
                                setSpan(
                                    ForegroundColorSpan(
                                        ResourcesCompat.getColor(
                                            this@CardPickerFragment.resources,
                                            R.color.default_text_highlight,
                                            requireContext().theme
                                        )
                                    ), spanIndex, spanIndex + searchWord.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        binding.cardMessage.text = annotation
                        binding.cardMessageContainer.isVisible = true
                    } else {
                        binding.cardActionButton.text = getString(if (args.isForStarBt) {
                            R.string.convert_star_bt_points
                        } else {
                            R.string.buy_coins
                        })
                        val currentItem =
                            paymentsCardAdapter.currentList[binding.cardsViewPager.currentItem]

                        // An expired card disables the action button and shows the HTML expired
                        // message instead of the choose-card prompt.
                        binding.cardActionButton.isEnabled = currentItem.isExpired.not()
                        if (currentItem.isExpired) {
                            val message = HtmlCompat.fromHtml(
                                resources.getString(R.string.msg_card_expired),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            binding.cardMessage.text = message
                            binding.cardMessageContainer.isVisible = true
                        } else {
                            val annotation = if (args.isForStarBt) {
                                SpannableString(getString(R.string.choose_your_card_bt_star))
                            } else {
                                SpannableString(getString(R.string.choose_your_card))
                            }.apply {
                                // Only the star BT prompt gets a highlighted phrase; the coins
                                // prompt is shown plain.
                                if (args.isForStarBt) {
                                    val searchWord = "star bt card"
                                    val spanIndex = indexOf(searchWord, 0, true)
                                    if (spanIndex >= 0) {
                                        setSpan(
                                            ForegroundColorSpan(
                                                ResourcesCompat.getColor(
                                                    this@CardPickerFragment.resources,
                                                    R.color.default_text_highlight,
                                                    requireContext().theme
                                                )
                                            ), spanIndex, spanIndex + searchWord.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }
                            binding.cardMessage.text = annotation
                            binding.cardMessageContainer.isVisible = true
                        }
                    }
                }
            })
        }
        binding.cardActionButton.setOnClickListener {
            val position = binding.cardsViewPager.currentItem
            // Same last-index rule as the page callback: on the placeholder page the button starts
            // adding a card instead of picking.
            if (position == paymentsCardAdapter.itemCount - 1) {
                viewModel.addNewCard()
            } else {
                // Posting CardPicked instead of setting the result here sends button picks down
                // the same observer path as card taps.
                viewModel.mutableState.postValue(
                    CardPickerState.CardPicked(paymentsCardAdapter.currentList[position].uuid)
                )
            }
        }

        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {

                is CardPickerState.Refreshing, is CardPickerState.Loading -> {
                    binding.loadingView.isVisible = true
                }

                is CardPickerState.PaymentMethods -> {
                    binding.loadingView.isVisible = false
                    binding.cardMessage.isVisible = true

                    // Cards from every vault are joined into one list; null methods or cards count
                    // as empty, so with no cards the pager holds only the placeholder page.
                    val cardList =
                        it.paymentMethods.methods.orEmpty()
                            .flatMap { vault -> vault.cards.orEmpty() }
                            .toMutableList()
                    // Empty trailing item backs the "add new card" page
                    cardList.add(PaymentCard("", 0, "", "", false, null))
                    paymentsCardAdapter.submitList(cardList)
                    // Attached after submitting the list so the indicator counts the current
                    // pages, placeholder included.
                    binding.pageIndicator.setViewPager2(binding.cardsViewPager)
                    if (scrollToLastOnLoad) {
                        scrollToLastOnLoad = false
                        // The last index is the add page, for example 2 cards plus the placeholder
                        // gives size 3 and item 2.
                        binding.cardsViewPager.setCurrentItem(cardList.size - 1)
                    }
                }

                is CardPickerState.Error -> {
                    binding.loadingView.isVisible = false
                    // Shows the cause's localized message when there is one, otherwise the state's
                    // own message.
                    Toast.makeText(
                        requireContext(),
                        it.cause?.localizedMessage ?: it.message,
                        Toast.LENGTH_SHORT,
                    ).show()
                }

                is CardPickerState.OpenUrl -> {
                    // Resetting to Loading before navigating keeps LiveData from giving OpenUrl
                    // again to the new observer when the view is recreated on return.
                    viewModel.mutableState.postValue(CardPickerState.Loading)
                    findNavController().navigate(
                        ActionCardPickerFragmentToAddCardFragment2(it.url, it.orderNumber)
                    )
                }

                is CardPickerState.BillingRequired -> {
                    viewModel.mutableState.postValue(CardPickerState.Loading)
                    findNavController().navigate(ActionCardPickerFragmentToAddBillingGetCoins(null))
                    // Registered after navigating; a true value under "billingKey" from the
                    // billing screen restarts adding a card, and anything else is ignored.
                    setFragmentResultListener("billingKey") { _, bundle ->
                        val result = bundle.getBoolean("billingKey")
                        if (result) {
                            viewModel.addNewCard()
                        }
                    }
                }

                is CardPickerState.CardPicked -> {
                    // Must come before setFragmentResult and popBackStack, because popping
                    // detaches the fragment and onDetach would otherwise replace the pick with a
                    // null result.
                    resultPicked = true
                    setFragmentResult(
                        CARDS_LOCAL_RESULT_KEY,
                        bundleOf(CARDS_LOCAL_RESULT_KEY to it.selectedCardUuid)
                    )
                    findNavController().popBackStack()
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Used as both the fragment result request key and the bundle key, so the listening screen
         * reads the uuid, or null, under this one name.
         */
        const val CARDS_LOCAL_RESULT_KEY = "pickCardResult"
    }
}

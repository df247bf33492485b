/*
 * Runs one slider screen for three flows chosen by the config in its navigation arguments: buying
 * coins with a card, converting star points, and sending coins to a contact. The view model's
 * state LiveData drives it: each state that arrives is turned into slider bounds, visible views,
 * button actions or navigation to a card picker or an error sheet. Idle is posted when the view is
 * created unless the flow is Processing, and from Idle the send flow sets up at once while the
 * other two fetch the exchange first. Results from the card picker and the error sheet come back
 * through fragment result listeners, registered just before each navigation, which launch view
 * model work or post Idle to start over.
 */
package com.telraren.getcoins

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.exchange.CoinsExchange
import androidx.lifecycle.viewModelScope
import app.coinslider.CoinSliderState
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentCoinSliderBinding
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.getcoins.model.CoinSliderConfig
import com.telraren.setBottomNavigationVisible
import com.telraren.viewBinding
import java.text.NumberFormat
import navargs.ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment
import navargs.ActionBuyCoinsToCardPickerDirections
import navargs.CoinSliderFragmentArgs
import navargs.GetCoinsViewModel
import kotlinx.coroutines.launch

class CoinSliderFragment : Fragment(R.layout.fragment_coin_slider) {

    /**
     * Created lazily on first access; onAttach touches it first to inject it, so its dependencies
     * are in place before onViewCreated starts observing state.
     */
    internal val viewModel: GetCoinsViewModel by viewModels()
    private val args: CoinSliderFragmentArgs by navArgs()
    internal val binding by viewBinding(FragmentCoinSliderBinding::bind)

    /**
     * Lazy, so the activity is only asked for its dispatcher when the view is created, after the
     * fragment is attached.
     */
    private val backPressedDispatcher by lazy { requireActivity().onBackPressedDispatcher }
    /**
     * Enabled from the start; it is added with the view's lifecycle owner, so it is removed
     * whenever the view is destroyed and added again on the next view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackAction()
        }
    }

    /**
     * Coin balance shown in the buy flow; taken from args, or from a BalanceUpdate state when args
     * hold -1.
     */
    internal var balance: Int = 0
    /**
     * Last value the slider listener reported, read when the button is pressed or a picked card
     * comes back; it starts at 0, and no code here copies a range's initial value into it.
     */
    internal var selectedCoins: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
        // Changes the background of the whole activity window, not just this fragment's view.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.bg_blurred)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back gestures and the close button both go through handleBackAction, so both act the
        // same.
        backPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        binding.closeButton.setOnClickListener { handleBackAction() }

        // Sets only the label text; the send branch below also sets the button's own text.
        when (args.config) {
            is CoinSliderConfig.BuyCoinsConfig -> binding.buttonText.text =
                getString(R.string.buy_coins)
            is CoinSliderConfig.StarPointsConfig -> binding.buttonText.text =
                getString(R.string.convert_star_bt_points)
            is CoinSliderConfig.SendCoinsConfig -> binding.buttonText.text = getString(R.string.send_coins)
        }

        setBottomNavigationVisible(false)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                CoinSliderState.Idle -> {
                    // A balance of -1 means none was passed, so it is fetched; when the fetched
                    // balance arrives as BalanceUpdate it is stored and the exchange is fetched
                    // next.
                    if (args.balance == -1) {
                        // Launched in the view model's scope, so the call goes on if the view is
                        // destroyed and its state reaches whichever view is observing then.
                        viewModel.viewModelScope.launch { viewModel.getUnusedCoins() }
                    } else {
                        balance = args.balance
                        // The send flow needs no exchange rate: its range comes only from the
                        // balance.
                        if (args.config is CoinSliderConfig.SendCoinsConfig) {
                            val balCoin = balance
                            binding.bonusIcon.visibility = View.GONE
                            binding.divider.visibility = View.GONE
                            binding.leftIcon.visibility = View.GONE
                            binding.valueText.visibility = View.GONE

                            val minCoin = 1
                            // Starts halfway when that is above one, else at the full balance: 10
                            // starts at 5, 3 gives 3/2 = 1 and so starts at 3, and 2 starts at 2.
                            val initialValue = if (balCoin / 2 > 1) balCoin / 2 else balCoin
                            val stepSize = 1
                            // Range runs from one coin up to the whole balance, in steps of one.
                            binding.coinsRangeBar.setRange(
                                minCoin,
                                balCoin,
                                initialValue,
                                stepSize
                            )
                            // Plural form is chosen by the count, which is also passed as the
                            // format argument.
                            val minLabel =
                                resources.getQuantityString(R.plurals.coins, minCoin, minCoin)
                            binding.coinsRangeBar.setMinLabel(minLabel)
                            val maxLabel =
                                resources.getQuantityString(R.plurals.coins, balCoin, balCoin)
                            binding.coinsRangeBar.setMaxLabel(maxLabel)
                            // A bound reference to the new listener's invoke, so the listener
                            // object receives each slider value.
                            binding.coinsRangeBar.setListener(SendCoinsValueListener(this@CoinSliderFragment)::invoke)

                            binding.bonusGroup.visibility = View.VISIBLE
                            binding.footerText.visibility = View.GONE
                            binding.timeText.visibility = View.VISIBLE
                            binding.leftText.visibility = View.GONE
                            // In the send flow only the time text, bonus group, contact name and
                            // picture remain of the text and icon views.
                            binding.valueText.visibility = View.GONE
                            binding.iconImage.visibility = View.GONE
                            binding.countText.visibility = View.GONE
                            binding.titleText.visibility = View.GONE

                            binding.timeText.text = getString(R.string.balance_coins, balCoin)

                            // The check on the config above ensures this cast succeeds.
                            val contact = (args.config as CoinSliderConfig.SendCoinsConfig).target.contactDetails

                            binding.actionText.text = contact.contactName

                            // Contact picture is loaded only when a photo key exists, and set only
                            // when the looked-up result has a signed URL; otherwise the image view
                            // keeps what the layout gives it.
                            contact.photoKey?.let { photoKey ->
                                PhotoKeyMemoryCache.getPhotoUrlByPhotoKey(
                                    viewModel.telrarenRepository,
                                    photoKey
                                ) { photoUrl ->
                                    photoUrl?.signedUrl?.let { binding.contactImage.setImageURI(Uri.parse(it)) }
                                }
                            }

                            binding.button.text = getString(R.string.send_coins)

                            // Contact is read again at click time, and the amount is whatever
                            // selectedCoins holds at that moment.
                            binding.button.setOnClickListener {
                                val friend = (args.config as CoinSliderConfig.SendCoinsConfig).target.contactDetails
                                viewModel.viewModelScope.launch { viewModel.sendCoins(friend, selectedCoins) }
                            }
                            // Content shows and the loader hides only once everything above is set
                            // up.
                            binding.contentGroup.visibility = View.VISIBLE
                            binding.loadingView.visibility = View.GONE
                        } else {
                            // Buy and star point flows both need the exchange before they can show
                            // a range.
                            viewModel.viewModelScope.launch { viewModel.getExchangeRate() }
                        }
                    }
                }
                // Shared by every flow while work is pending; any later state that shows content
                // makes it visible again.
                CoinSliderState.Processing -> {
                    binding.contentGroup.visibility = View.GONE
                    binding.loadingView.visibility = View.VISIBLE
                }
                is CoinSliderState.ExchangeReady -> {
                    // Kept in the view model for StarPointsReady, so a screen recreated on rotation
                    // still has it. A StarPointsReady that arrives before any ExchangeReady would
                    // throw UninitializedPropertyAccessException.
                    viewModel.exchange = state.exchange
                    // Buy flow: range bounds and start come from the exchange's coin config, which
                    // must be non-null or the !! throws.
                    if (args.config is CoinSliderConfig.BuyCoinsConfig) {
                        binding.bonusIcon.visibility = View.GONE
                        binding.divider.visibility = View.GONE
                        binding.leftIcon.visibility = View.GONE
                        // Balance known at this moment, from args or the last BalanceUpdate.
                        binding.valueText.text = balance.toString()

                        val minCoin = state.exchange.coinsConfig!!.min
                        val balCoin = state.exchange.coinsConfig!!.max
                        val initialValue = state.exchange.coinsConfig!!.initial
                        // Step is the bar's own tick interval, not one as in the send flow.
                        binding.coinsRangeBar.setRange(
                            minCoin,
                            balCoin,
                            initialValue,
                            binding.coinsRangeBar.tickInterval
                        )
                        // Replaces any listener set earlier, so only selectedCoins is updated.
                        binding.coinsRangeBar.setListener { value -> selectedCoins = value }
                        val minLabel =
                            resources.getQuantityString(
                                R.plurals.coins,
                                state.exchange.coinsConfig!!.min,
                                state.exchange.coinsConfig!!.min
                            )
                        binding.coinsRangeBar.setMinLabel(minLabel)
                        val maxLabel =
                            resources.getQuantityString(
                                R.plurals.coins,
                                state.exchange.coinsConfig!!.max,
                                state.exchange.coinsConfig!!.max
                            )
                        binding.coinsRangeBar.setMaxLabel(maxLabel)

                        setupTermsLinks()

                        // Exchange is captured now, so the purchase uses the exchange from this
                        // state even if another arrives later.
                        binding.button.setOnClickListener { requestPickCard(this@CoinSliderFragment, state.exchange) }
                        binding.contentGroup.visibility = View.VISIBLE
                        binding.loadingView.visibility = View.GONE
                    } else if (args.config is CoinSliderConfig.StarPointsConfig) {
                        // Star points flow shows no slider yet: the card is picked first, and its
                        // result bundle is sent to getStarPoints.
                        setFragmentResultListener("pickCardResult") { _, bundle ->
                            viewModel.viewModelScope.launch { viewModel.getStarPoints(bundle) }
                        }

                        // Reset comes before navigating, so a state left from before is not acted
                        // on again when the view comes back.
                        viewModel.resetState()
                        findNavController().navigate(
                            ActionBuyCoinsToCardPickerDirections(
                                true,
                                false
                            )
                        )
                    }
                }
                is CoinSliderState.StarPointsReady -> {
                    // Under one star point nothing can be converted, so the error sheet is shown
                    // instead of the slider.
                    if (state.balance.starPoints < 1.0) {
                        // All three listeners are registered before navigating so the sheet's
                        // answer is caught: the positive button restarts from Idle, and the other
                        // two leave.
                        setFragmentResultListener("PositiveClicked") { _, _ ->
                            viewModel.stateLiveData.postValue(CoinSliderState.Idle)
                        }
                        setFragmentResultListener("NegativeClicked") { _, _ ->
                            findNavController().popBackStack(R.id.buyCoinsFragment, true)
                        }
                        setFragmentResultListener("Dismiss") { _, _ ->
                            findNavController().popBackStack(R.id.buyCoinsFragment, true)
                        }
                        findNavController().navigate(
                            ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment(
                                getString(R.string.insufficient_star_points),
                                getString(R.string.buy_coins),
                                getString(R.string.enter_new_card_label)
                            )
                        )
                    } else {
                        val exchange = viewModel.exchange

                        // Unlike the buy flow, the bonus row is shown here with the star balance
                        // in yellow and a star icon.
                        binding.bonusIcon.visibility = View.VISIBLE
                        binding.divider.visibility = View.VISIBLE
                        binding.leftIcon.visibility = View.VISIBLE
                        binding.coinsRangeBar.setListener { value -> selectedCoins = value }
                        setupTermsLinks()
                        binding.valueText.text =
                            NumberFormat.getInstance().format(state.balance.starPoints)
                        binding.valueText.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.app_yellow
                            )
                        )

                        binding.iconImage.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_yellow_star
                            )
                        )
                        // Range is chosen by comparing coinsRequired with the star config's min,
                        // max and initial values, each of which must be non-null.
                        if (state.balance.coinsRequired <= exchange.starConfig!!.min) {
                            // Enough for the minimum: range is one up to all whole star points,
                            // starting at the top. With 42.7 points it is 1 to 42, starting at 42.
                            binding.coinsRangeBar.setRange(
                                1,
                                state.balance.starPoints.toInt(),
                                state.balance.starPoints.toInt(),
                                1
                            )
                            val minLabel =
                                resources.getQuantityString(
                                    R.plurals.cost_star_bt,
                                    1,
                                    "1"
                                )
                            binding.coinsRangeBar.setMinLabel(minLabel)
                            val maxLabel =
                                resources.getQuantityString(
                                    R.plurals.cost_star_bt,
                                    state.balance.starPoints.toInt(),
                                    state.balance.starPoints.toInt().toString()
                                )
                            binding.coinsRangeBar.setMaxLabel(maxLabel)
                        } else if (state.balance.coinsRequired < exchange.starConfig!!.max) {
                            // Lower bound is the rate times the config minimum, cut to Int: rate
                            // 2.5 and min 10 give 25.
                            val lowerLimit =
                                (exchange.buyCoinWithStarBtExchangeRate * exchange.starConfig!!.min).toInt()
                            // Below the config's initial value the slider starts at the whole star
                            // balance.
                            if (state.balance.coinsRequired < exchange.starConfig!!.initial) {
                                binding.coinsRangeBar.setRange(
                                    lowerLimit,
                                    state.balance.starPoints.toInt(),
                                    state.balance.starPoints.toInt(),
                                    binding.coinsRangeBar.tickInterval
                                )
                                val minLabel =
                                    resources.getQuantityString(
                                        R.plurals.cost_star_bt,
                                        lowerLimit,
                                        lowerLimit.toString()
                                    )
                                binding.coinsRangeBar.setMinLabel(minLabel)
                                val maxLabel =
                                    resources.getQuantityString(
                                        R.plurals.cost_star_bt,
                                        state.balance.starPoints.toInt(),
                                        state.balance.starPoints.toInt().toString()
                                    )
                                binding.coinsRangeBar.setMaxLabel(maxLabel)
                            } else {
                                // Otherwise it starts at rate times initial: rate 2.5 and initial
                                // 40 start at 100.
                                val upperLimit =
                                    (exchange.buyCoinWithStarBtExchangeRate * exchange.starConfig!!.initial).toInt()
                                binding.coinsRangeBar.setRange(
                                    lowerLimit,
                                    state.balance.starPoints.toInt(),
                                    upperLimit,
                                    binding.coinsRangeBar.tickInterval
                                )
                                val minLabel =
                                    resources.getQuantityString(
                                        R.plurals.cost_star_bt,
                                        lowerLimit,
                                        lowerLimit.toString()
                                    )
                                binding.coinsRangeBar.setMinLabel(minLabel)
                                val maxLabel =
                                    resources.getQuantityString(
                                        R.plurals.cost_star_bt,
                                        state.balance.starPoints.toInt(),
                                        state.balance.starPoints.toInt().toString()
                                    )
                                binding.coinsRangeBar.setMaxLabel(maxLabel)
                            }
                        } else {
                            // Required at or above the max: bounds are rate times min and rate
                            // times max, starting at rate times initial. Rate 2.0 with min 10, max
                            // 100 and initial 50 gives 20 to 200, starting at 100.
                            val lowestLimit =
                                (exchange.buyCoinWithStarBtExchangeRate * exchange.starConfig!!.min).toInt()
                            val middleLimit =
                                (exchange.buyCoinWithStarBtExchangeRate * exchange.starConfig!!.max).toInt()
                            val highestLimit =
                                (exchange.buyCoinWithStarBtExchangeRate * exchange.starConfig!!.initial).toInt()
                            binding.coinsRangeBar.setRange(
                                lowestLimit,
                                middleLimit,
                                highestLimit,
                                binding.coinsRangeBar.tickInterval
                            )
                            val minLabel =
                                resources.getQuantityString(
                                    R.plurals.cost_star_bt,
                                    lowestLimit,
                                    lowestLimit.toString()
                                )
                            binding.coinsRangeBar.setMinLabel(minLabel)
                            val maxLabel =
                                resources.getQuantityString(
                                    R.plurals.cost_star_bt,
                                    middleLimit,
                                    middleLimit.toString()
                                )
                            binding.coinsRangeBar.setMaxLabel(maxLabel)
                        }

                        // Sends the selected amount and that amount times the rate, cut to Int: 7
                        // at rate 2.5 sends 7 and 17.
                        binding.button.setOnClickListener {
                            viewModel.viewModelScope.launch { viewModel.convertStarPoints(
                                selectedCoins,
                                (exchange.buyCoinWithStarBtExchangeRate * selectedCoins).toInt()
                            ) }
                        }
                        binding.contentGroup.visibility = View.VISIBLE
                        binding.loadingView.visibility = View.GONE
                    }
                }
                // Closing the generic error dialog leaves the screen.
                CoinSliderState.Unavailable -> {
                    showGenericErrorDialog { findNavController().popBackStack() }
                }
                CoinSliderState.StarBtNotAvailable -> {
                    // Same three answers as with too few star points, with a different message.
                    setFragmentResultListener("NegativeClicked") { _, _ ->
                        findNavController().popBackStack(R.id.buyCoinsFragment, true)
                    }
                    setFragmentResultListener("PositiveClicked") { _, _ ->
                        viewModel.stateLiveData.postValue(CoinSliderState.Idle)
                    }
                    setFragmentResultListener("Dismiss") { _, _ ->
                        findNavController().popBackStack(R.id.buyCoinsFragment, true)
                    }
                    findNavController().navigate(
                        ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment(
                            getString(R.string.not_star_bt_message),
                            getString(R.string.buy_coins),
                            getString(R.string.enter_new_card_label)
                        )
                    )
                }
                is CoinSliderState.PaymentError -> {
                    // The sheet's third label depends on whether the failed payment was with star
                    // points.
                    setFragmentResultListener("NegativeClicked") { _, _ ->
                        findNavController().popBackStack(R.id.buyCoinsFragment, true)
                    }
                    setFragmentResultListener("PositiveClicked") { _, _ ->
                        viewModel.stateLiveData.postValue(CoinSliderState.Idle)
                    }
                    setFragmentResultListener("Dismiss") { _, _ ->
                        findNavController().popBackStack(R.id.buyCoinsFragment, true)
                    }
                    findNavController().navigate(
                        ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment(
                            getString(R.string.msg_error_card_payment),
                            getString(R.string.add_new_card),
                            if (state.btStarsPayment)
                                getString(R.string.buy_coins)
                            else
                                getString(R.string.lbl_try_again)
                        )
                    )
                }
                is CoinSliderState.ConfirmationPromptA -> {
                    // Dismissing the confirmation leaves the screen. The message names the amount
                    // the purchase was made for (the slider is set again when the view returns).
                    ConfirmationBottomSheetDialogFragment.Launcher.show(
                        childFragmentManager,
                        { findNavController().popBackStack() },
                        {
                            SpannableString(
                                getString(
                                    R.string.confirmation_prompt_coins,
                                    state.amount
                                )
                            )
                        }
                    )
                }
                is CoinSliderState.BalanceUpdate -> {
                    // Stored before the exchange is fetched, so the buy flow's value text shows it
                    // once the exchange is ready.
                    balance = state.balance
                    viewModel.viewModelScope.launch { viewModel.getExchangeRate() }
                }
                is CoinSliderState.ConfirmationPromptB -> {
                    ConfirmationBottomSheetDialogFragment.Launcher.show(
                        childFragmentManager,
                        { findNavController().popBackStack() },
                        {
                            // Message is built from the contact's name and the coin count in this
                            // state.
                            SpannableString(
                                getString(
                                    R.string.confirmation_prompt_convert_coins,
                                    state.name,
                                    state.coins
                                )
                            )
                        }
                    )
                }
                is CoinSliderState.Done -> {
                    // Content is shown again behind the generic dialog, which gets no close
                    // action.
                    binding.contentGroup.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    showGenericErrorDialog(null)
                }
                else -> {}
            }
        }
        // Re-posting Idle on every view creation restarts the flow from args. postValue is
        // delivered later, so the observer may first see the last retained state and then Idle.
        // A flow back from its card picker (Processing) waits for what the picked card gives (the
        // purchase's answer, the card's star points) instead of starting again over it.
        if (viewModel.state.value != CoinSliderState.Processing) {
            viewModel.stateLiveData.postValue(CoinSliderState.Idle)
        }
    }

    /**
     * Both terms must appear in the full text: indexOf gives -1 for a missing term, and setSpan
     * rejects a negative start.
     */
    private fun setupTermsLinks() {
        val fullText = getString(R.string.terms_and_conditions)
        val spannableString = SpannableString.valueOf(fullText)

        val term1 = getString(R.string.terms_of_use_agreement)
        val term2 = getString(R.string.electronic_records_terms)

        val start1 = fullText.indexOf(term1)
        val start2 = fullText.indexOf(term2)

        val appYellow = ResourcesCompat.getColor(resources, R.color.app_yellow, requireContext().theme)

        // Each span opens a view intent only when an app can resolve it; otherwise the click does
        // nothing.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/"))
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                }
            }

            // Draws the linked term yellow and underlined instead of the default link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = appYellow
                ds.isUnderlineText = true
            }
        }, start1, start1 + term1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Second span covers the electronic records term, built the same way as the first.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/"))
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = appYellow
                ds.isUnderlineText = true
            }
        }, start2, start2 + term2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Without a link movement method, clickable spans in a text view get no clicks.
        binding.leftText.movementMethod = LinkMovementMethod()
        binding.leftText.text = spannableString
    }

    internal fun handleBackAction() {
        // In the star points flow, back from a shown result restarts the flow from Idle instead of
        // leaving; from Idle or Processing it leaves the screen.
        if (args.config is CoinSliderConfig.StarPointsConfig && viewModel.state.value != CoinSliderState.Idle && viewModel.state.value != CoinSliderState.Processing) {
            viewModel.stateLiveData.postValue(CoinSliderState.Idle)
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Holds the buy action as a function taking the fragment, so it works on the instance passed
     * rather than an enclosing one.
     */
    companion object {
        /**
         * The buy button's action: opens the card picker, whose pick buys the selected coins at
         * [exchange]. The result listener is registered on each click, just before opening the
         * picker; a new listener for the same key replaces the old one, and it reads selectedCoins
         * only when the picker returns its result.
         */
        fun requestPickCard(fragment: CoinSliderFragment, exchange: CoinsExchange) = with(fragment) {
            // A later click replaces this listener, so only the last opened picker's result is
            // handled.
            setFragmentResultListener("pickCardResult") { _, bundle ->
                // Left without a pick, the slider shows again.
                if (bundle.getString(CardPickerFragment.CARDS_LOCAL_RESULT_KEY).isNullOrEmpty()) {
                    viewModel.stateLiveData.postValue(CoinSliderState.Idle)
                    return@setFragmentResultListener
                }
                // selectedCoins is read when the result arrives, not when the button was pressed.
                viewModel.viewModelScope.launch { viewModel.buyCoins(exchange, selectedCoins, bundle) }
            }
            // As in the star points flow: Processing until the picked card's purchase answers.
            viewModel.resetState()
            // Arguments differ from the star points flow's picker call, which passes true first.
            findNavController().navigate(ActionBuyCoinsToCardPickerDirections(false, false))
        }
    }
}

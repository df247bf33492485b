/*
 * Runs the checkout sheet that sits inside a bottom sheet behaviour. It reads totals and checkout
 * info from the activity-scoped CheckoutViewModel and bag contents from the parent fragment's
 * MyBagViewModel. Each checkout-info emission rebuilds a coin-range bar chart with its slider and
 * a rate-plan seek bar. The sheet's state controls which buttons show, where the price label sits,
 * and when choices are reset. onViewCreated must run first, because every other method reads the
 * lateinit behaviour it assigns. The companion's confirmation handler either pays with coins alone
 * or requests checkout info and hands the result to a handler.
 */
package com.telraren.checkout

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.warkiz.widget.Builder
import com.warkiz.widget.IndicatorSeekBar
import app.checkout.CheckoutFragmentClickListener
import app.checkout.CheckoutMultiObserver
import app.checkout.CheckoutSheetClickListener
import app.checkout.CoinsSwitchListener
import app.checkout.PaymentPlanSwitchListener
import app.checkout.PriceRangeChart
import app.checkout.RatesSeekBarController
import app.checkout.SeekBarChangeListener
import app.checkout.SeekPinUpdater
import app.checkout.ThumbScrollListener
import app.checkout.TotalPrice
import com.telraren.R
import com.telraren.bag.MyBagViewModel
import com.telraren.databinding.FragmentCheckoutBottomSheetBinding
import com.telraren.events.model.EventTicket
import com.telraren.ui.alerts.BuyWithCoinsBottomSheetFragment
import com.telraren.viewBinding
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.kotlin.util.DimensionUtils
import app.country.CountryUtils
import kotlin.math.roundToInt
import app.ui.widgets.RoundedBarRenderer

/**
 * Needs a parent fragment, because MyBagViewModel is scoped to requireParentFragment(). The root
 * view's parent must carry a BottomSheetBehavior, or BottomSheetBehavior.from throws
 * IllegalArgumentException.
 */
class CheckoutConfirmBottomSheet : Fragment(R.layout.fragment_checkout_bottom_sheet) {

    val binding by viewBinding(FragmentCheckoutBottomSheetBinding::bind)
    /**
     * Assigned in onViewCreated. updateCheckoutButton, updateTicketPriceBias and the observers
     * read it, so calling any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var checkoutBannerBehavior: BottomSheetBehavior<View>

    /**
     * Set only when the coin slider is actually built, and it stays null otherwise. Collapsing the
     * sheet uses it to move the pin back to index 0.
     */
    var coinsSliderController: PriceRangeChart? = null
    /**
     * Kept across checkout-info emissions, so the previous controller's defaultProgress can seed
     * the next seek bar before this field is replaced.
     */
    var paymentPlanController: RatesSeekBarController? = null
    val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Shares the view model instance held by the parent fragment, so both fragments see the same
     * bag.
     */
    val myBagViewModel: MyBagViewModel by viewModels({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet behaviour is attached to the parent view, not to this fragment's root.
        val parent = binding.root.parent as View
        checkoutBannerBehavior = BottomSheetBehavior.from(parent)
        // Enabled from the start. If the sheet is expanded, back only collapses it. Otherwise the
        // callback disables itself and re-dispatches, so the next handler or the activity receives
        // the press. Nothing here turns the callback back on.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val needToCloseSheet =
                    checkoutBannerBehavior.state == BottomSheetBehavior.STATE_EXPANDED
                if (needToCloseSheet) {
                    checkoutBannerBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        // Each settled state refreshes the buttons and the price layout. Collapsing also posts
        // null to checkoutInfoLiveData; postValue delivers it later on the main thread.
        checkoutBannerBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                updateCheckoutButton()

                updateTicketPriceBias(newState)
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Because this uses postValue, the null arrives after updateTicketPriceBias
                    // has already reset the checkboxes for the collapsed state.
                    checkoutViewModel.checkoutInfoLiveData.postValue(null)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // The same listener classes are reused later for the full-price and in-rates cards, with a
        // second argument of 1 instead of 0.
        binding.apply {
            checkoutCoinsInfo.setOnClickListener(CheckoutSheetClickListener(this@CheckoutConfirmBottomSheet, 0))
            ticketsGetCoinsButton.setOnClickListener(CheckoutFragmentClickListener(this@CheckoutConfirmBottomSheet, 0))
            ticketsCheckoutButton.setOnClickListener(CheckoutClickListener(this@CheckoutConfirmBottomSheet, 0))
            paymentInfoButton.setOnClickListener(CheckoutInfoClickListener(this@CheckoutConfirmBottomSheet))
            nextButton.setOnClickListener(ConfirmPayClickListener(this@CheckoutConfirmBottomSheet))
            // Legacy HTML mode renders the markup inside the string resource as styled text.
            checkoutPaymentTitle.text =
                HtmlCompat.fromHtml(getString(R.string.msg_pay_in_rates_or_full), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Example: netAmount 12.5, ticketsCoins 30 and coinsDiscount 10 show the price, the plus
        // label and "40" coins. With netAmount 0 only the coin group shows. The price text is
        // still set even when it is hidden.
        checkoutViewModel.totalPrice.observe(viewLifecycleOwner) { amounts: TotalPrice ->

            binding.eventTicketPriceValue.text =
                getString(
                    R.string.ticket_price,
                    CountryUtils.formatAmount(amounts.netAmount),
                    amounts.currency
                )
            binding.eventTicketPriceValue.isVisible = amounts.netAmount > 0.0
            binding.eventTicketPlusLabel.isVisible =
                amounts.netAmount > 0.0 && (amounts.ticketsCoins + amounts.coinsDiscount > 0)
            binding.groupEventTicketCoins.isVisible = amounts.ticketsCoins + amounts.coinsDiscount > 0
            binding.eventTicketCoinsValue.text = "${amounts.ticketsCoins + amounts.coinsDiscount}"

            // The plural form is chosen from the number of tickets in the bag, not from the
            // amounts.
            val quantity = myBagViewModel.getAllTickets().size
            val message = resources.getQuantityString(
                R.plurals.lbl_x_tickets,
                quantity,
                quantity
            )
            binding.ticketsCount.text = message
            // Totals change whenever the bag changes, so the coin check behind the buttons is
            // refreshed here as well.
            updateCheckoutButton()
        }

        // A null emission, such as the one posted on collapse, is ignored by the let block, and
        // the sheet keeps its last built state.
        checkoutViewModel.checkoutInfo.observe(viewLifecycleOwner) { checkoutInfo ->
            checkoutInfo?.let {
                val availableCoins = myBagViewModel.getRemainingCoins()
                // Paying in rates is offered only when the info has rates and no ticket in the bag
                // uses coins.
                val paymentPlanVisible =
                    it.hasRates && !myBagViewModel.hasCoinsInBag()

                binding.checkoutPaymentTitle.isVisible = paymentPlanVisible
                binding.checkoutPaymentDescription.isVisible = paymentPlanVisible

                // The card background matches the checkbox as it is now. The listener is attached
                // afterwards, so later toggles are handled by CoinsSwitchListener.
                binding.fullPriceView.setCardBackground(
                    binding.fullPriceCheckbox.isChecked
                )
                binding.fullPriceCheckbox.setOnCheckedChangeListener(CoinsSwitchListener(this))

                binding.fullPriceView.setOnClickListener(CheckoutSheetClickListener(this, 1))

                // The fee row needs all four conditions: an expanded sheet, rates checked, a
                // visible payment plan and a positive fee.
                binding.groupCheckoutFee.isVisible =
                    checkoutBannerBehavior.state == BottomSheetBehavior.STATE_EXPANDED &&
                            binding.inRatesCheckbox.isChecked
                            && paymentPlanVisible
                            && it.fee > 0.0

                binding.inRatesView.setCardBackground(
                    binding.inRatesCheckbox.isChecked
                )
                binding.inRatesCheckbox.setOnCheckedChangeListener(
                    PaymentPlanSwitchListener(this, it, paymentPlanVisible)
                )

                binding.inRatesView.isVisible = paymentPlanVisible

                binding.inRatesView.setOnClickListener(CheckoutClickListener(this, 1))

                val coinsSlider = binding.checkoutCoinsSlider
                // This visibility can be overridden to GONE further down when the exchange rate is
                // zero or the user has no coins left.
                coinsSlider.root.isVisible = binding.fullPriceCheckbox.isChecked

                // Rejecting a zero exchange rate also prevents dividing by zero when priceMax is
                // computed.
                if ((checkoutViewModel.totalPrice.value?.coinsExchangeRate ?: 0f) != 0f
                    && availableCoins > 0
                ) {
                    val sliderController = PriceRangeChart(
                        requireContext(),
                        coinsSlider.barChartCoins,
                        coinsSlider.priceRangeInfoLabel,
                        coinsSlider.seekBarCoins,
                        coinsSlider.leftRangeText,
                        coinsSlider.rightRangeText,
                        CheckoutConfirmBottomSheetUpdateCoinsSliderLambda(this)
                    )
                    val priceRangeValue = checkoutViewModel.totalPrice.value?.ticketsCoins ?: 0
                    // coins that would cover the whole amount, capped by the coins the user still has
                    val priceMax = ((checkoutViewModel.totalPrice.value?.money ?: 0.0) /
                            (checkoutViewModel.totalPrice.value?.coinsExchangeRate ?: 0f)).roundToInt()
                    // Example: money 20.0 at rate 0.5 gives priceMax 40. With 25 coins available
                    // the cap is 25, and with ticketsCoins 30 the slider runs from 30 to 55.
                    val maxCoins = (checkoutViewModel.totalPrice.value?.ticketsCoins ?: 0) +
                            (if (priceMax < availableCoins) priceMax else availableCoins)
                    // Passed to the posted pin update together with the starting value.
                    val allowDiscount: Int = checkoutViewModel.totalPrice.value?.coinsDiscount ?: 0
                    coinsSlider.leftRangeText.text = "$priceRangeValue"
                    coinsSlider.rightRangeText.text = "$maxCoins"

                    val chart = coinsSlider.barChartCoins
                    // The chart is purely decorative. Touch, zoom, grid, axes, labels, borders,
                    // legend and description are all turned off. Both axes start at 0 so the bars
                    // of height 1 rise from the baseline, and the custom renderer draws them.
                    chart.setTouchEnabled(false)
                    chart.setDrawBarShadow(false)
                    chart.setDrawValueAboveBar(false)
                    chart.description.isEnabled = false
                    chart.setPinchZoom(false)
                    chart.setDrawGridBackground(false)
                    chart.axisRight.setDrawGridLines(false)
                    chart.axisRight.setDrawLabels(false)
                    chart.axisRight.setDrawAxisLine(false)
                    chart.setDrawBorders(false)
                    chart.axisLeft.setDrawLabels(false)
                    chart.axisLeft.setDrawGridLines(false)
                    chart.axisLeft.setDrawAxisLine(false)
                    chart.xAxis.setDrawLabels(false)
                    chart.xAxis.setDrawGridLines(false)
                    chart.xAxis.setDrawAxisLine(false)
                    chart.axisLeft.setAxisMinimum(0f)
                    chart.axisRight.setAxisMinimum(0f)
                    chart.legend.isEnabled = false
                    chart.renderer = RoundedBarRenderer(chart, chart.animator, chart.viewPortHandler)

                    coinsSlider.priceRangeInfoLabel.viewText = "$priceRangeValue"
                    val maxRange = maxCoins - priceRangeValue
                    // The tick count is capped at ten. A range of 25 coins gives 10 ticks, while a
                    // range of 4 gives 4.
                    val maxTickCount = if (maxRange < 10) maxRange.toFloat() else 10f
                    coinsSlider.seekBarCoins.setTickRange(priceRangeValue.toFloat(), maxCoins.toFloat(), maxTickCount)
                    // post runs the pin update later on the UI thread. The chart data built below
                    // therefore reads the seek bar's pin as it is at this moment.
                    coinsSlider.seekBarCoins.post(
                        SeekPinUpdater(sliderController, priceRangeValue, allowDiscount)
                    )

                    // 40 bars: the ones up to the selected pin are drawn as selected
                    val selectedEntries = ArrayList<BarEntry>()
                    val unselectedEntries = ArrayList<BarEntry>()
                    var selectedFraction = 0f
                    // Example: rightPinValue 3 and tickCount 11 give a fraction of 0.3. Bars with
                    // x ≤ 11.7, which are indexes 0 to 11, become the 12 selected bars and the
                    // other 28 are unselected. With rightIndex 0 the fraction stays 0, so only bar
                    // 0 is selected.
                    if (coinsSlider.seekBarCoins.rightIndex != 0) {
                        selectedFraction = coinsSlider.seekBarCoins.rightPinValue.toFloat() /
                                (coinsSlider.seekBarCoins.tickCount.toFloat() - 1)
                    }
                    for (index in 0 until 40) {
                        val x = index.toFloat()
                        if (x <= 39 * selectedFraction) {
                            selectedEntries.add(BarEntry(x, 1f))
                        } else {
                            unselectedEntries.add(BarEntry(x, 1f))
                        }
                    }
                    // The controller is kept only after its chart has data, so the collapse reset
                    // always finds a populated slider.
                    sliderController.setChartData(chart, unselectedEntries, selectedEntries)
                    coinsSliderController = sliderController
                } else {
                    // GONE also removes the slider's space, unlike the checkbox-driven visibility
                    // above it.
                    coinsSlider.root.visibility = View.GONE
                }

                val paymentPlanSlider = binding.checkoutPaymentPlanSlider
                // The rate slider shows only when a plan is offered and the in-rates option is
                // checked.
                paymentPlanSlider.root.isVisible = paymentPlanVisible && binding.inRatesCheckbox.isChecked

                if (paymentPlanVisible) {
                    // Read before the controller is replaced. It is null on the first build, and
                    // the progress then defaults to the longest plan.
                    val selectValue = paymentPlanController?.defaultProgress
                    val controller = RatesSeekBarController(
                        requireContext(),
                        it,
                        paymentPlanSlider.paymentScrollView,
                        paymentPlanSlider.monthlyRates,
                        paymentPlanSlider.seekBarContainer
                    )
                    val rates = controller.checkoutInfo.rates
                    // If the rates or either colour list is null, no seek bar is built. The
                    // controller is still stored and the fee labels are still set.
                    if (rates != null) {
                        val context = controller.context
                        val resources = context.resources
                        val tickMarksColors = ResourcesCompat.getColorStateList(
                            resources,
                            R.color.selector_tick_marks_color,
                            null
                        )
                        if (tickMarksColors != null) {
                            val tickTextsColors = ResourcesCompat.getColorStateList(
                                resources,
                                R.color.selector_tick_texts_color,
                                null
                            )
                            if (tickTextsColors != null) {
                                // Example: plans with ratesNo 3, 6 and 12 give 12. An empty list
                                // falls back to 2.
                                val maxRates = rates.maxByOrNull { rate -> rate.ratesNo }?.ratesNo ?: 2
                                val selectedMarksColors = intArrayOf(
                                    ContextCompat.getColor(context, R.color.gradient_pink1),
                                    ContextCompat.getColor(context, R.color.button_pink_dark)
                                )
                                val builder = Builder(context)
                                // With min 1 and tickCount equal to maxRates, the ticks fall on
                                // whole numbers. For 12, the spacing is 11 / 11 = 1, so the ticks
                                // are 1, 2, …, 12.
                                builder.max = maxRates.toString().toFloat()
                                builder.min = 1f
                                builder.minSeekable = 2f
                                builder.progress = selectValue?.toFloat() ?: maxRates.toFloat()
                                builder.tickCount = maxRates
                                builder.showTickMarksType = 1
                                // The labels are built for the same value the thumb starts on.
                                builder.tickTextsCustomArray = controller.getRateLabels(selectValue ?: maxRates)
                                builder.tickMarksColorStateList = tickMarksColors
                                // Sizes come from integer resources in dp or sp and are converted
                                // to pixels with the builder's context.
                                val tickMarkSize =
                                    resources.getInteger(R.integer.checkout_tick_mark_size_default).toFloat()
                                builder.tickMarksSize = DimensionUtils.dpToPx(builder.context, tickMarkSize)
                                builder.showTickText = true
                                builder.tickTextsColorStateList = tickTextsColors
                                builder.tickTextsSize = DimensionUtils.spToPx(
                                    builder.context,
                                    resources.getInteger(R.integer.checkout_tick_text_size_default).toFloat()
                                )
                                builder.tickTextsTypeFace = DimensionUtils.getTypeface(context)
                                builder.showIndicatorType = 0
                                builder.showThumbText = true
                                builder.thumbTextTypeface = DimensionUtils.loadTypeface(context)
                                builder.thumbTextSize = DimensionUtils.spToPx(
                                    builder.context,
                                    resources.getInteger(R.integer.checkout_thumb_text_size_default).toFloat()
                                )
                                builder.thumbTextColor = -1
                                builder.thumbColor = ContextCompat.getColor(context, R.color.pink)
                                builder.thumbSize = DimensionUtils.dpToPx(
                                    builder.context,
                                    resources.getInteger(R.integer.checkout_thumb_size_default).toFloat()
                                )
                                builder.trackProgressColor = ContextCompat.getColor(context, R.color.pink)
                                builder.trackProgressSize = DimensionUtils.dpToPx(
                                    builder.context,
                                    resources.getInteger(R.integer.checkout_seek_size).toFloat()
                                )
                                builder.trackBackgroundColor = ContextCompat.getColor(context, R.color.white_30_opacity)
                                builder.trackBackgroundSize = DimensionUtils.dpToPx(
                                    builder.context,
                                    resources.getInteger(R.integer.checkout_seek_size).toFloat()
                                )
                                val seekBar = IndicatorSeekBar(builder)
                                seekBar.id = 100
                                val container = controller.tabsLayout
                                // The container is emptied first, so rebuilding on each emission
                                // replaces the seek bar instead of stacking a new one.
                                container.removeAllViews()
                                container.addView(seekBar)
                                val params = seekBar.layoutParams as LinearLayout.LayoutParams
                                // wider seek bar for longer rate plans, scrolled horizontally
                                params.width = (Resources.getSystem().displayMetrics.widthPixels *
                                        (if (maxRates <= 5) 0.9 else if (maxRates <= 10) 1.2 else 1.5)).toInt()
                                seekBar.layoutParams = params
                                // System display metrics convert the 20 dp corner radius and the 5
                                // dp shadow radius to pixels.
                                val displayMetrics = Resources.getSystem().displayMetrics
                                seekBar.setTickSelectedMarksColors(selectedMarksColors)
                                seekBar.setTickTextBackgroundColor(
                                    ContextCompat.getColor(context, R.color.colorPrimaryDark_50_opacity)
                                )
                                seekBar.setTickSelectedTextBackgroundColor(
                                    ContextCompat.getColor(context, R.color.white)
                                )
                                seekBar.setTickTextsBackgroundCorners(displayMetrics.density * 20f)
                                seekBar.setTickTextsBgShadowRadius(5 * displayMetrics.density)
                                seekBar.drawTickTextsBackground = true
                                // The seek listener and the scroll listener both get the
                                // controller and this seek bar. controller.seekBar is set so the
                                // controller refers to the bar that is now on screen.
                                seekBar.setOnSeekChangeListener(SeekBarChangeListener(controller, seekBar))
                                controller.seekBar = seekBar
                                controller.scrollView.setOnScrollChangeListener(
                                    ThumbScrollListener(controller, seekBar)
                                )
                            }
                        }
                    }
                    paymentPlanController = controller
                    // The fee text is written even when it is zero. The label is hidden in that
                    // case, and checkoutFeeValue feeds the fee row shown only when expanded.
                    val fee = it.fee
                    val label = paymentPlanSlider.paymentFee
                    label.isVisible = fee > 0.0
                    label.text =
                        getString(R.string.rate_fee, CountryUtils.formatAmount(fee), it.currency)

                    binding.checkoutFeeValue.text =
                        getString(
                            R.string.param_space_param,
                            CountryUtils.formatAmount(fee),
                            it.currency
                        )
                }
                // The layout is reapplied for the current state. When collapsed, this also resets
                // the checkboxes and the coin pin on every emission.
                updateTicketPriceBias(checkoutBannerBehavior.state)
            }
        }

        // Any bag change can change the coin total, so the buttons are re-evaluated.
        myBagViewModel.bagItems.observe(viewLifecycleOwner) {
            updateCheckoutButton()
        }

        // Every emission of the remaining time runs the availability check again.
        myBagViewModel.remainingMillisData.observe(viewLifecycleOwner) {
            checkTicketsAvailability()
        }
    }

    /**
     * Equal totals count as enough: tickets with 20 and 15 coins against 35 user coins show
     * Checkout. Both buttons stay hidden unless the sheet is collapsed. Checkout is only made
     * invisible, keeping its space, and is made unclickable, while the get-coins option toggles
     * its shadow view.
     */
    fun updateCheckoutButton() {
        val totalCoins = myBagViewModel.getAllTickets().map { it.coins }.sum()
        val userCoins = myBagViewModel.userCoins
        val hasEnoughCoins = userCoins >= totalCoins
        val showCheckoutButton =
            hasEnoughCoins && checkoutBannerBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
        val showGetCoinsButton =
            !hasEnoughCoins && checkoutBannerBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
        binding.ticketsGetCoinsButtonShadow.isVisible = showGetCoinsButton
        binding.ticketsCheckoutButton.isInvisible = !showCheckoutButton
        binding.ticketsCheckoutButton.isClickable = showCheckoutButton
    }

    /**
     * Expanded moves the price label to the left with a bias of 0. Collapsed moves it right with a
     * bias of 1 and restores full price, rates off, the coin pin at index 0 and a hidden fee row.
     * Setting isChecked fires the checkbox listeners when the state actually changes. Dragging,
     * settling and other states leave everything as it is.
     */
    fun updateTicketPriceBias(state: Int) {
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Cloning the current constraints first keeps every other constraint when applyTo
                // writes the new bias back.
                val set = ConstraintSet()
                set.clone(binding.root)
                set.setHorizontalBias(
                    binding.eventTicketPriceValue.id,
                    0f
                )
                set.applyTo(binding.root)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                coinsSliderController?.rangeBar?.setSeekPinByIndex(0)
                binding.fullPriceCheckbox.isChecked = true
                binding.inRatesCheckbox.isChecked = false
                binding.groupCheckoutFee.isVisible = false
                val set = ConstraintSet()
                set.clone(binding.root)
                set.setHorizontalBias(
                    binding.eventTicketPriceValue.id,
                    1f
                )
                set.applyTo(binding.root)
            }
        }
    }

    fun checkTicketsAvailability() {
        // A new LiveData is requested and observed on each call, bound to the view lifecycle.
        myBagViewModel.checkTicketsAvailability().observe(
            viewLifecycleOwner,
            CheckoutMultiObserver(3, CheckTicketsAvailabilityHandler(this, null))
        )
    }

    /**
     * Example: tickets named A, A and B with 10, 10 and 5 coins and discount 0 give names [A, B]
     * and 25 coins. The dialog receives coins plus discount, and confirming runs
     * PayWithCoinsAction. Showing it in childFragmentManager ties it to this fragment.
     */
    fun payWithCoins(
        discount: Int,
        tickets: List<EventTicket>
    ) {
        val names = tickets.map { it.name }.distinct().toTypedArray()
        val coins = tickets.sumOf { it.coins }
        val callback = PayWithCoinsAction(discount, coins, this, tickets)
        val fragment = BuyWithCoinsBottomSheetFragment()
        fragment.arguments = Bundle().apply {
            putInt("arg_coins", coins + discount)
            putStringArray("arg_ticket_name", names)
        }
        fragment.onConfirm = callback
        fragment.show(childFragmentManager, "BuyWithCoinsBottomSheetFragment")
    }

    companion object {
        @JvmStatic
        fun handleCheckoutConfirmation(
            sheet: CheckoutConfirmBottomSheet
        ) {
            // toList takes a copy, so the tickets logged, paid or sent with the request are fixed
            // at this moment.
            val ticketsOnThisBag = sheet.myBagViewModel.getAllTickets().toList()
            val coins: Int = sheet.myBagViewModel.getRemainingCoins()
            sheet.checkoutViewModel.analyticsLogger.logTickets(ticketsOnThisBag)
            // tickets paid only with coins skip the checkout info request
            val hasAnyItemInBagPaidWithCoins =
                sheet.myBagViewModel.getAllTickets().sumOf { it.price } <= 0.0
                    && sheet.myBagViewModel.getAllTickets().sumOf { it.coins } > 0
            if (hasAnyItemInBagPaidWithCoins) {
                sheet.payWithCoins(0, ticketsOnThisBag)
            } else {
                // The button is dimmed to half opacity and the loader is shown while the checkout
                // info request runs. The handler receives the same ticket snapshot and coin count.
                sheet.binding.ticketsCheckoutButton.animate().alpha(0.5f)
                sheet.binding.ticketsCheckoutButtonLoading.isVisible = true
                val infoLiveData = sheet.checkoutViewModel.getCheckoutInfo(
                    coins,
                    ticketsOnThisBag
                )
                infoLiveData.observe(
                    sheet.viewLifecycleOwner, CheckoutMultiObserver(
                        2,
                        CheckoutConfirmationHandler(
                            sheet,
                            ticketsOnThisBag,
                            coins
                        )
                    )
                )
            }
        }

        @JvmStatic
        fun ConstraintLayout.setCardBackground(checked: Boolean) {
            setBackgroundResource(
                if (checked) R.drawable.shape_rounded_12_primary_dark_50_op
                else R.drawable.shape_rounded_12_primary_dark_20_op
            )
        }
    }
}

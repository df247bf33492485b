/*
 * Turns the inflated checkout bottom sheet root into its view binding after checking that each
 * listed child is present. Lookups run one by one from the root, and the children of the coins
 * slider and the payment plan slider are looked up inside those two included views. The first
 * absent view stops the process with a NullPointerException that names its resource. The root and
 * both included roots are cast to ConstraintLayout. Only when all checks pass does the root go to
 * the generated bind method.
 */
package com.telraren.checkout

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.telraren.ui.custom.chartAndSeek.PriceRangeWithCoinsLabel
import com.telraren.ui.custom.generic.ShadowLayout
import com.github.mikephil.charting.charts.BarChart
import com.roundedbagroundtextview.RoundedBgTextView
import app.ui.binding.ChartRangeBinding
import com.telraren.databinding.FragmentCheckoutBottomSheetBinding
import com.telraren.databinding.PaymentPlanSliderBinding

/**
 * A stateless singleton, so one instance can be passed anywhere a function from a View to this
 * binding is expected; it keeps no reference to the views it inspects.
 */
internal object CheckoutBindingFactory : Function1<View, FragmentCheckoutBottomSheetBinding> {

    // Error raised when a required child view is absent from the inflated layout
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException(
            "Missing required view with ID: ".plus(
                root.getResources().getResourceName(id)
            )
        )

    /**
     * Check order decides which error a broken layout reports: with both back_button and
     * paymentFee missing, the exception names back_button, because that lookup runs first and
     * throws before the rest.
     */
    override fun invoke(view: View): FragmentCheckoutBottomSheetBinding {
        // Each elvis throw turns a null lookup into the named error; missingView resolves the id
        // through the view's resources, so the message reads like package:id/back_button rather
        // than a raw number.
        val backButton = ViewBindings.findChildViewById<TextView>(view, R.id.back_button)
            ?: throw missingView(view, R.id.back_button)
        // Only a presence check: the found view is not kept, but a missing divider still fails the
        // whole binding.
        ViewBindings.findChildViewById<View>(view, R.id.checkout_bar_divider)
            ?: throw missingView(view, R.id.checkout_bar_divider)
        // Throws ClassCastException if the inflated root is any other layout type; this runs after
        // the first two checks, so a missing back button is reported before a wrong root type.
        val rootLayout = view as ConstraintLayout

        // The coins slider is an included layout; its children below are searched inside it rather
        // than from the root, so an id that exists elsewhere in the sheet but not under the slider
        // still fails.
        val coinsSlider = ViewBindings.findChildViewById<View>(view, R.id.checkout_coins_slider)
            ?: throw missingView(view, R.id.checkout_coins_slider)
        val chart = ViewBindings.findChildViewById<BarChart>(coinsSlider, R.id.bar_chart_coins)
            ?: throw missingView(coinsSlider, R.id.bar_chart_coins)
        val leftRangeText = ViewBindings.findChildViewById<TextView>(coinsSlider, R.id.left_range_text)
            ?: throw missingView(coinsSlider, R.id.left_range_text)
        val priceRangeInfoLabel =
            ViewBindings.findChildViewById<PriceRangeWithCoinsLabel>(coinsSlider, R.id.price_range_info_label)
                ?: throw missingView(coinsSlider, R.id.price_range_info_label)
        val rightRangeText = ViewBindings.findChildViewById<TextView>(coinsSlider, R.id.right_range_text)
            ?: throw missingView(coinsSlider, R.id.right_range_text)
        val seekBarCoins = ViewBindings.findChildViewById<RangeBar>(coinsSlider, R.id.seek_bar_coins)
            ?: throw missingView(coinsSlider, R.id.seek_bar_coins)
        // The spacer, the description text and the two background views are checked but not passed
        // into ChartRangeBinding, which receives only the slider root and five views.
        ViewBindings.findChildViewById<Space>(coinsSlider, R.id.space_real_money_and_coins_middle)
            ?: throw missingView(coinsSlider, R.id.space_real_money_and_coins_middle)
        ViewBindings.findChildViewById<TextView>(coinsSlider, R.id.tv_pay_with_money_coins_description)
            ?: throw missingView(coinsSlider, R.id.tv_pay_with_money_coins_description)
        ViewBindings.findChildViewById<View>(coinsSlider, R.id.v_real_money_and_coins_background)
            ?: throw missingView(coinsSlider, R.id.v_real_money_and_coins_background)
        ViewBindings.findChildViewById<View>(coinsSlider, R.id.v_real_money_and_coins_middle_background)
            ?: throw missingView(coinsSlider, R.id.v_real_money_and_coins_middle_background)
        // The included root must itself be a ConstraintLayout, otherwise this cast throws; the
        // argument order follows ChartRangeBinding's constructor: root first, then chart, left
        // text, label, right text and range bar.
        val coinsSliderBinding = ChartRangeBinding(
            coinsSlider as ConstraintLayout,
            chart,
            leftRangeText,
            priceRangeInfoLabel,
            rightRangeText,
            seekBarCoins
        )

        // Back on the root: the fee label is only checked, while the fee value and payment
        // description are kept as views.
        ViewBindings.findChildViewById<TextView>(view, R.id.checkout_fee_label)
            ?: throw missingView(view, R.id.checkout_fee_label)
        val checkoutFeeValue = ViewBindings.findChildViewById<TextView>(view, R.id.checkout_fee_value)
            ?: throw missingView(view, R.id.checkout_fee_value)
        val checkoutPaymentDescription =
            ViewBindings.findChildViewById<TextView>(view, R.id.checkout_payment_description)
                ?: throw missingView(view, R.id.checkout_payment_description)

        // Second included layout, the payment plan slider, whose four children are looked up
        // inside it and all four passed to PaymentPlanSliderBinding.
        val paymentPlanSlider = ViewBindings.findChildViewById<View>(view, R.id.checkout_payment_plan_slider)
            ?: throw missingView(view, R.id.checkout_payment_plan_slider)
        val monthlyRates = ViewBindings.findChildViewById<RoundedBgTextView>(paymentPlanSlider, R.id.monthlyRates)
            ?: throw missingView(paymentPlanSlider, R.id.monthlyRates)
        val paymentFee = ViewBindings.findChildViewById<TextView>(paymentPlanSlider, R.id.paymentFee)
            ?: throw missingView(paymentPlanSlider, R.id.paymentFee)
        val paymentScrollView =
            ViewBindings.findChildViewById<HorizontalScrollView>(paymentPlanSlider, R.id.paymentScrollView)
                ?: throw missingView(paymentPlanSlider, R.id.paymentScrollView)
        val seekBarContainer = ViewBindings.findChildViewById<LinearLayout>(paymentPlanSlider, R.id.seekBarContainer)
            ?: throw missingView(paymentPlanSlider, R.id.seekBarContainer)
        // Like the coins slider, the payment plan root must be a ConstraintLayout or this cast
        // throws.
        val paymentPlanBinding = PaymentPlanSliderBinding(
            paymentPlanSlider as ConstraintLayout,
            monthlyRates,
            paymentFee,
            paymentScrollView,
            seekBarContainer
        )

        // The remaining lookups mix kept views and presence-only checks; the price bar, price
        // label, coins icon, the full price and in-rates titles and descriptions, the sliders
        // view, the barrier, the checkout bar and the checkout icon are only verified to exist.
        val checkoutPaymentTitle = ViewBindings.findChildViewById<TextView>(view, R.id.checkout_payment_title)
            ?: throw missingView(view, R.id.checkout_payment_title)
        ViewBindings.findChildViewById<View>(view, R.id.checkout_total_price_bar)
            ?: throw missingView(view, R.id.checkout_total_price_bar)
        ViewBindings.findChildViewById<TextView>(view, R.id.checkout_total_price_label)
            ?: throw missingView(view, R.id.checkout_total_price_label)
        ViewBindings.findChildViewById<ImageView>(view, R.id.event_ticket_coins_icon)
            ?: throw missingView(view, R.id.event_ticket_coins_icon)
        val eventTicketCoinsValue = ViewBindings.findChildViewById<TextView>(view, R.id.event_ticket_coins_value)
            ?: throw missingView(view, R.id.event_ticket_coins_value)
        val eventTicketPlusLabel = ViewBindings.findChildViewById<TextView>(view, R.id.event_ticket_plus_label)
            ?: throw missingView(view, R.id.event_ticket_plus_label)
        val eventTicketPriceValue = ViewBindings.findChildViewById<TextView>(view, R.id.event_ticket_price_value)
            ?: throw missingView(view, R.id.event_ticket_price_value)
        val fullPriceCheckBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.full_price_check_box)
            ?: throw missingView(view, R.id.full_price_check_box)
        ViewBindings.findChildViewById<TextView>(view, R.id.fullPriceDescription)
            ?: throw missingView(view, R.id.fullPriceDescription)
        ViewBindings.findChildViewById<TextView>(view, R.id.fullPriceTitle)
            ?: throw missingView(view, R.id.fullPriceTitle)
        val fullPriceView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.full_price_view)
            ?: throw missingView(view, R.id.full_price_view)
        val groupCheckoutFee = ViewBindings.findChildViewById<Group>(view, R.id.group_checkout_fee)
            ?: throw missingView(view, R.id.group_checkout_fee)
        val groupEventTicketCoins = ViewBindings.findChildViewById<Group>(view, R.id.group_event_ticket_coins)
            ?: throw missingView(view, R.id.group_event_ticket_coins)
        val inRatesCheckBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.in_rates_check_box)
            ?: throw missingView(view, R.id.in_rates_check_box)
        ViewBindings.findChildViewById<TextView>(view, R.id.inRatesDescription)
            ?: throw missingView(view, R.id.inRatesDescription)
        ViewBindings.findChildViewById<TextView>(view, R.id.inRatesTitle)
            ?: throw missingView(view, R.id.inRatesTitle)
        val inRatesView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.in_rates_view)
            ?: throw missingView(view, R.id.in_rates_view)
        // Each button and its loading animation is required separately, so a layout that keeps
        // next_button but drops next_button_loading still fails.
        val nextButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.next_button)
            ?: throw missingView(view, R.id.next_button)
        val nextButtonLoading = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.next_button_loading)
            ?: throw missingView(view, R.id.next_button_loading)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.sliders_view)
            ?: throw missingView(view, R.id.sliders_view)
        ViewBindings.findChildViewById<Barrier>(view, R.id.tickets_buttons_barrier)
            ?: throw missingView(view, R.id.tickets_buttons_barrier)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.tickets_checkout_bar)
            ?: throw missingView(view, R.id.tickets_checkout_bar)
        val ticketsCheckoutButton =
            ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tickets_checkout_button)
                ?: throw missingView(view, R.id.tickets_checkout_button)
        val ticketsCheckoutButtonLoading =
            ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.tickets_checkout_button_loading)
                ?: throw missingView(view, R.id.tickets_checkout_button_loading)
        val ticketsCheckoutCount = ViewBindings.findChildViewById<TextView>(view, R.id.tickets_checkout_count)
            ?: throw missingView(view, R.id.tickets_checkout_count)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tickets_checkout_icon)
            ?: throw missingView(view, R.id.tickets_checkout_icon)
        val ticketsGetCoinsButton =
            ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tickets_get_coins_button)
                ?: throw missingView(view, R.id.tickets_get_coins_button)
        // Last lookup in the chain; reaching the return means every id above was found under its
        // expected parent.
        val ticketsGetCoinsButtonShadow =
            ViewBindings.findChildViewById<ShadowLayout>(view, R.id.tickets_get_coins_button_shadow)
                ?: throw missingView(view, R.id.tickets_get_coins_button_shadow)

        // The returned binding is produced by the generated bind method on the root layout.
        return FragmentCheckoutBottomSheetBinding.bind(rootLayout)
    }
}

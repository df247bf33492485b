/*
 * Builds the coin-slider screen's view binding from an inflated root view. Each of 48 required
 * children is looked up by id in a fixed order, and the results go, together with the root, into a
 * FragmentCoinSliderBinding. The first missing child stops the lookups at once and becomes an
 * exception naming that child's resource. The listeners in this package then reach views such as
 * coinsToPurchaseValue, purchaseValue, coinsBonus, plusIcon and targetIcon through the binding
 * this produces.
 */
package com.telraren.getcoins

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.widgets.GlowingBorderConstraintLayout
import com.telraren.databinding.FragmentCoinSliderBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A singleton function reference of arity one that names FragmentCoinSliderBinding.bind and its
 * JVM signature. The whole lookup runs in invoke below.
 */
object CoinSliderFragmentBinding2 : FunctionReferenceImpl(
    1,
    FragmentCoinSliderBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/telraren/databinding/FragmentCoinSliderBinding;",
    0
), Function1<View?, Any?> {
    /**
     * Returns a fully populated binding or throws. It never yields null or a partial binding,
     * because the only exits are the return inside the run block and the throw after it.
     */
    override fun invoke(p: View?): FragmentCoinSliderBinding {
        // A null root fails here with a NullPointerException before any lookup.
        val view = p!!
        // Every required child is looked up in turn; the first missing one is reported by its id.
        var id = R.id.btn_back
        // A miss in any lookup jumps out of this block through its elvis. That skips the
        // constructor call and falls through to the error at the end.
        run {
            // findChildViewById searches the root's descendants, not the root itself. Its result
            // is typed by the generic argument, so each type here must match the view class the
            // layout declares.
            val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            // Each id is assigned before its own lookup, never after. So when a lookup fails, the
            // variable still holds the id that was not found.
            id = R.id.buyCoinsButton
            val buyCoinsButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.buyCoinsContainer
            // GlowingBorderConstraintLayout and, below, ShadowLayout are custom layouts found like
            // any other child.
            val buyCoinsContainer = ViewBindings.findChildViewById<GlowingBorderConstraintLayout>(view, id) ?: return@run
            id = R.id.buyCoinsMessage
            val buyCoinsMessage = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.buyCoinsShader
            val buyCoinsShader = ViewBindings.findChildViewById<ShadowLayout>(view, id) ?: return@run
            id = R.id.coinsBalanceIcon
            val coinsBalanceIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.coinsBalanceLabel
            val coinsBalanceLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.coinsBalanceValue
            val coinsBalanceValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.coinsBonus
            // The buy-coins listener fills this with the bonus text and shows or hides it together
            // with plusIcon.
            val coinsBonus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.coinsRangeBar
            val coinsRangeBar = ViewBindings.findChildViewById<CoinsRangeBar>(view, id) ?: return@run
            id = R.id.coinsToPurchaseValue
            // Every slider listener writes the chosen amount into this view.
            val coinsToPurchaseValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.contentGroup
            // Group, Barrier and Guideline helpers are ConstraintLayout children too, so they are
            // looked up and required the same way.
            val contentGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.giftIcon
            val giftIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.loadingView
            val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@run
            id = R.id.plusIcon
            val plusIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.purchaseDetailsContainer
            val purchaseDetailsContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.purchaseValue
            // Both listeners that price a purchase write the cost text here.
            val purchaseValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.sendCoinsBalance
            val sendCoinsBalance = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.sendCoinsGroup
            val sendCoinsGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.sendCoinsIconContainer
            val sendCoinsIconContainer = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.sliderBarrier
            val sliderBarrier = ViewBindings.findChildViewById<Barrier>(view, id) ?: return@run
            id = R.id.starBtIcon
            val starBtIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.starDivider
            val starDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.starLogo
            val starLogo = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.targetIcon
            // FriendPhotoLoader and FriendPhotoTarget draw the friend's circular photo into this
            // view.
            val targetIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.termsAndConditionsLabel
            val termsAndConditionsLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.titleLabel
            val titleLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.toLabel
            val toLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.toValue
            val toValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.topBarGuide
            val topBarGuide = ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.totalPriceLabel
            val totalPriceLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tripleCoinsIcon
            val tripleCoinsIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            // The lookups from here on use ids in other naming styles but are just as required. A
            // layout lacking any one of them fails the whole bind.
            id = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.button_text
            val buttonText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.bonus_icon
            val bonusIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.leftIcon
            val leftIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.value_text
            val valueText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.bonus_group
            val bonusGroup = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.footer_text
            val footerText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.time_text
            val timeText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.left_text
            val leftText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.icon_image
            val iconImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.count_text
            val countText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.title_text
            val titleText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.action_text
            val actionText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.contact_image
            val contactImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.button
            val button = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            // Arguments follow the constructor's parameter order. Many neighbours share a type
            // such as TextView, so swapping two would still compile but bind the wrong view. The
            // root is cast to ConstraintLayout, so any other root class throws ClassCastException.
            return FragmentCoinSliderBinding(
                view as ConstraintLayout,
                btnBack,
                buyCoinsButton,
                buyCoinsContainer,
                buyCoinsMessage,
                buyCoinsShader,
                coinsBalanceIcon,
                coinsBalanceLabel,
                coinsBalanceValue,
                coinsBonus,
                coinsRangeBar,
                coinsToPurchaseValue,
                contentGroup,
                giftIcon,
                loadingView,
                plusIcon,
                purchaseDetailsContainer,
                purchaseValue,
                sendCoinsBalance,
                sendCoinsGroup,
                sendCoinsIconContainer,
                sliderBarrier,
                starBtIcon,
                starDivider,
                starLogo,
                targetIcon,
                termsAndConditionsLabel,
                titleLabel,
                toLabel,
                toValue,
                topBarGuide,
                totalPriceLabel,
                tripleCoinsIcon,
                closeButton,
                buttonText,
                bonusIcon,
                divider,
                leftIcon,
                valueText,
                bonusGroup,
                footerText,
                timeText,
                leftText,
                iconImage,
                countText,
                titleText,
                actionText,
                contactImage,
                button
            )
        }
        // Reached only after a miss. getResourceName gives the full package:type/entry name, so a
        // missing buyCoinsButton is reported by that entry name rather than a bare number.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

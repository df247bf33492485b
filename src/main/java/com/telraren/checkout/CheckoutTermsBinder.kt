/*
 * Builds the checkout terms view binding from an already inflated root view and fails fast when a
 * required child is missing. As an object usable as a function, it can be passed to the
 * viewBinding delegate, which calls it with the fragment's root. Views are looked up in a fixed
 * order, and the first absent one ends the search. Its resource name then goes into the thrown
 * exception's message.
 */
package com.telraren.checkout

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.databinding.FragmentCheckoutTermsBinding

object CheckoutTermsBinder : (View) -> FragmentCheckoutTermsBinding {
    override fun invoke(rootView: View): FragmentCheckoutTermsBinding {
        // Id of the first required view that is missing, checked in layout order
        val missingId: Int = run {
            val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.btn_back)
                ?: return@run R.id.btn_back
            val root = rootView as ConstraintLayout
            ViewBindings.findChildViewById<Guideline>(rootView, R.id.guidelineCenter)
                ?: return@run R.id.guidelineCenter
            ViewBindings.findChildViewById<Guideline>(rootView, R.id.guidelineLeft)
                ?: return@run R.id.guidelineLeft
            ViewBindings.findChildViewById<Guideline>(rootView, R.id.guidelineRight)
                ?: return@run R.id.guidelineRight
            ViewBindings.findChildViewById<Guideline>(rootView, R.id.guidelineTop)
                ?: return@run R.id.guidelineTop
            val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.loadingView)
                ?: return@run R.id.loadingView
            val termsTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.termsTitle)
                ?: return@run R.id.termsTitle
            ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_title)
                ?: return@run R.id.tv_title
            ViewBindings.findChildViewById<View>(rootView, R.id.v_top_bar)
                ?: return@run R.id.v_top_bar
            return FragmentCheckoutTermsBinding.bind(root)
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

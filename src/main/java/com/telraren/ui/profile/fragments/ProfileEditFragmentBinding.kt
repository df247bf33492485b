/*
 * Binds the profile-edit layout from its inflated root view. Each expected child id is looked up
 * in a fixed order, and the first one not found stops the call with an exception naming that id's
 * resource. Once every lookup succeeds, the root is passed to the generated binding class, which
 * builds the returned FragmentProfileEditBinding. The object is a plain View-to-binding function,
 * so it can be used wherever such a factory is expected.
 */
package com.telraren.ui.profile.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.databinding.FragmentProfileEditBinding
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.customArrows.GlowDownArrow
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.ui.custom.generic.SwitchView
import com.telraren.ui.onboarding.views.InfoResendCodeButton
import com.telraren.ui.profile.views.CircleBorderView
import com.google.android.material.card.MaterialCardView

internal object ProfileEditFragmentBinding : Function1<View, FragmentProfileEditBinding> {
    /**
     * No partial binding is ever returned: the call either throws NullPointerException from
     * missingView at the first absent id, or throws ClassCastException at the root cast, or
     * returns the full binding.
     */
    override fun invoke(view: View): FragmentProfileEditBinding {
        // Every view of the layout must be present; views only checked here are not kept in the binding.
        ViewBindings.findChildViewById<GlowDownArrow>(view, R.id.arrowDown)
            ?: missingView(view, R.id.arrowDown)
        ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
            ?: missingView(view, R.id.barrier)
        val birthdayInfoLabel = ViewBindings.findChildViewById<TextView>(view, R.id.birthdayInfoLabel)
            ?: missingView(view, R.id.birthdayInfoLabel)
        ViewBindings.findChildViewById<TextView>(view, R.id.birthdayLabel)
            ?: missingView(view, R.id.birthdayLabel)
        val birthdayLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.birthdayLayout)
            ?: missingView(view, R.id.birthdayLayout)
        val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_back)
            ?: missingView(view, R.id.btn_back)
        // Looked up as a plain View, so any view type carrying this id passes the check.
        ViewBindings.findChildViewById<View>(view, R.id.cameraBck)
            ?: missingView(view, R.id.cameraBck)
        val confirmationLoadingView =
            ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.confirmationLoadingView)
                ?: missingView(view, R.id.confirmationLoadingView)
        ViewBindings.findChildViewById<View>(view, R.id.dayDivider)
            ?: missingView(view, R.id.dayDivider)
        val dayTextView = ViewBindings.findChildViewById<TextView>(view, R.id.dayTextView)
            ?: missingView(view, R.id.dayTextView)
        ViewBindings.findChildViewById<TextView>(view, R.id.descriptionTextView)
            ?: missingView(view, R.id.descriptionTextView)
        ViewBindings.findChildViewById<InfoResendCodeButton>(view, R.id.emailConfirmationButton)
            ?: missingView(view, R.id.emailConfirmationButton)
        val emailConfirmationDescriptionLabel =
            ViewBindings.findChildViewById<TextView>(view, R.id.emailConfirmationDescriptionLabel)
                ?: missingView(view, R.id.emailConfirmationDescriptionLabel)
        val emailConfirmationLayout =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.emailConfirmationLayout)
                ?: missingView(view, R.id.emailConfirmationLayout)
        ViewBindings.findChildViewById<TextView>(view, R.id.emailConfirmationTitleLabel)
            ?: missingView(view, R.id.emailConfirmationTitleLabel)
        val emailEditText = ViewBindings.findChildViewById<EditText>(view, R.id.emailEditText)
            ?: missingView(view, R.id.emailEditText)
        ViewBindings.findChildViewById<TextView>(view, R.id.emailLabel)
            ?: missingView(view, R.id.emailLabel)
        val emailValidationLayout =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.emailValidationLayout)
                ?: missingView(view, R.id.emailValidationLayout)
        // The cast sits between the lookups. A root that is not a ConstraintLayout therefore fails
        // here only after every id above has been found, and the ids below are not checked in that
        // case.
        val root = view as ConstraintLayout
        val fullNameEditText = ViewBindings.findChildViewById<EditText>(view, R.id.fullNameEditText)
            ?: missingView(view, R.id.fullNameEditText)
        ViewBindings.findChildViewById<TextView>(view, R.id.fullNameLabel)
            ?: missingView(view, R.id.fullNameLabel)
        // Guidelines and the barrier are layout helpers that draw nothing of their own, but they
        // still count as required children and must be present under these ids.
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineEnd)
            ?: missingView(view, R.id.guidelineEnd)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineStart)
            ?: missingView(view, R.id.guidelineStart)
        val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loadingView)
            ?: missingView(view, R.id.loadingView)
        ViewBindings.findChildViewById<View>(view, R.id.monthDivider)
            ?: missingView(view, R.id.monthDivider)
        val monthTextView = ViewBindings.findChildViewById<TextView>(view, R.id.monthTextView)
            ?: missingView(view, R.id.monthTextView)
        val phoneEditText = ViewBindings.findChildViewById<EditText>(view, R.id.phoneEditText)
            ?: missingView(view, R.id.phoneEditText)
        ViewBindings.findChildViewById<TextView>(view, R.id.phoneLabel)
            ?: missingView(view, R.id.phoneLabel)
        ViewBindings.findChildViewById<CircleBorderView>(view, R.id.profileBorder)
            ?: missingView(view, R.id.profileBorder)
        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.profileCardBackground)
            ?: missingView(view, R.id.profileCardBackground)
        val profileImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.profileImage)
            ?: missingView(view, R.id.profileImage)
        ViewBindings.findChildViewById<SwitchView>(view, R.id.profileStatus)
            ?: missingView(view, R.id.profileStatus)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.publicLayout)
            ?: missingView(view, R.id.publicLayout)
        val saveButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.saveButton)
            ?: missingView(view, R.id.saveButton)
        ViewBindings.findChildViewById<CustomShadowView>(view, R.id.sendShader)
            ?: missingView(view, R.id.sendShader)
        ViewBindings.findChildViewById<ShadowLayout>(view, R.id.shaderSave)
            ?: missingView(view, R.id.shaderSave)
        // Ids in snake_case such as sv_main, btn_back and v_top_bar are checked under exactly
        // those resource names.
        val svMain = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.sv_main)
            ?: missingView(view, R.id.sv_main)
        ViewBindings.findChildViewById<TextView>(view, R.id.titleTextView)
            ?: missingView(view, R.id.titleTextView)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
            ?: missingView(view, R.id.tv_title)
        val vTopBar = ViewBindings.findChildViewById<View>(view, R.id.v_top_bar)
            ?: missingView(view, R.id.v_top_bar)
        val validateEmailButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.validateEmailButton)
            ?: missingView(view, R.id.validateEmailButton)
        val validateLabel = ViewBindings.findChildViewById<TextView>(view, R.id.validateLabel)
            ?: missingView(view, R.id.validateLabel)
        val validateLoadingView =
            ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.validateLoadingView)
                ?: missingView(view, R.id.validateLoadingView)
        val yearTextView = ViewBindings.findChildViewById<TextView>(view, R.id.yearTextView)
            ?: missingView(view, R.id.yearTextView)
        // The binding itself comes from the generated bind(), which holds every view of the layout.
        return FragmentProfileEditBinding.bind(view)
    }

    /**
     * Declared to return Nothing, so every elvis branch above ends the call and the looked-up
     * values keep non-null types. The message uses the root's resources, giving a full name such
     * as package:id/saveButton. getResourceName throws Resources.NotFoundException for an id it
     * does not know, and that exception would then surface instead of the NullPointerException.
     */
    private fun missingView(view: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }
}

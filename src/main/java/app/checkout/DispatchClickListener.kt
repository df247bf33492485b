/*
 * Routes clicks from many screens through one listener class: the integer given at construction
 * picks a branch, and that branch casts target to the type it expects and runs that screen's
 * close, navigate, submit or dismiss action. target and viewId are fixed once built, so each
 * screen creates its own instance with a matching pair. A mismatched pair fails the cast with a
 * ClassCastException only when the view is clicked.
 */
package app.checkout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.checkout.CheckoutTicketsFragment
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.details.tutorial.EventDetailsTutorialShowCaseFragment
import com.telraren.events.filter.TurnOffLocationDialog
import com.telraren.events.home.CheckoutBagBottomSheetFragment
import com.telraren.events.home.tutorial.TutorialShowCaseFragment
import com.telraren.events.reviews.EventCompletedReviewFragment
import com.telraren.events.reviews.EventUnratedReviewFragment
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.extensions.openAppStorePage
import com.telraren.mycoins.MyCoinsFragment
import com.telraren.onboarding.FragmentOnboarding
import com.telraren.ui.alerts.ErrorActionBottomSheetFragment
import com.telraren.ui.feedback.fragments.RateAppFragment
import com.telraren.ui.feedback.fragments.ShareExperienceFragment
import com.telraren.ui.feedback.fragments.SubmitExperienceFragment
import com.telraren.ui.feedback.fragments.UpdateAppFragment
import com.telraren.ui.maintenance.MaintenanceDialogFragment
import com.telraren.ui.profile.fragments.ProfileSettingsFragment
import com.telraren.ui.profile.views.DeletionBottomSheetFragment
import com.telraren.ui.profile.views.LogoutBottomSheetFragment
import com.telraren.wallet.tickets.RequestInvoiceDialogFragment
import app.util.SupportMailer

/**
 * Shared click listener: [viewId] selects which screen action runs on [target].
 */
class DispatchClickListener(
    val target: Any,
    val viewId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any id outside 0 to 20 reaches the else branch, which treats target as a
        // RequestInvoiceDialogFragment.
        when (viewId) {
            0 -> (target as CheckoutTicketsFragment).findNavController().navigateUp()
            // Id 1 takes a plain no-argument lambda as target and just calls it.
            1 -> (target as () -> Unit)()
            2 -> (target as EventDetailsTutorialShowCaseFragment).listener?.onCloseClicked()
            // Dismisses before invoking the callback; a null callback is skipped.
            3 -> (target as TurnOffLocationDialog).run {
                dismiss()
                onTurnOffCallback?.invoke()
            }
            4 -> (target as CheckoutBagBottomSheetFragment).loadBagItems()
            5 -> (target as TutorialShowCaseFragment).listener?.onClose()
            6 -> (target as EventCompletedReviewFragment).submitReview()
            7 -> (target as EventUnratedReviewFragment).findNavController().popBackStack()
            8 -> (target as TicketDescriptionDialogFragment).dismiss()
            9 -> (target as MyCoinsFragment).requireActivity().onBackPressed()
            // Stores the seen flag and logs completion before moving on to the favorites login
            // step.
            10 -> (target as FragmentOnboarding).run {
                viewModel.prefsDataSource.putBoolean("onboardingAlreadySeen", true)
                viewModel.analyticsLogger.logOnboardingCompleted()
                this.findNavController().navigate(
                    R.id.action_fragmentOnboarding_to_FavoriteExperiencesLogin
                )
            }
            11 -> (target as com.telraren.roadmap.tutorial.TutorialShowCaseFragment)
                .listener?.onNextClicked()
            // Runs the right-action callback, posts the RIGHT_ACTION_PRESSED result with an empty
            // Bundle and sets resultSent, all before dismiss, so the flag is already true when the
            // dismissal runs.
            12 -> (target as ErrorActionBottomSheetFragment).run {
                rightActionListener?.invoke(this)
                setFragmentResult("RIGHT_ACTION_PRESSED", Bundle())
                resultSent = true
                dismiss()
            }
            13 -> (target as RateAppFragment).run {
                dismiss()
                openAppStorePage()
            }
            // Marks feedback as complete, then picks the mail subject: EXPERIENCE_OK gives
            // lbl_okay, and any other state gives lbl_pretty_bad.
            14 -> (target as ShareExperienceFragment).run {
                viewModel.repository.prefsDataSource.putBoolean("feedback_feedbackComplete", true)
                dismiss()

                val mailSubject = when (screenState) {
                    ShareExperienceFragment.ScreenState.EXPERIENCE_OK -> R.string.lbl_okay
                    else -> R.string.lbl_pretty_bad
                }

                SupportMailer.composeSupportEmail(
                    requireActivity(),
                    32,
                    SecurePrefsDataSource.getReferralCode(),
                    getString(mailSubject)
                )
            }
            15 -> (target as SubmitExperienceFragment).submitExperience()
            16 ->
                (target as UpdateAppFragment).run {
                    dismiss()
                    // If the fragment has no context, nothing is opened after the dismiss.
                    context?.let { context ->
                        val appPackageName = "com.example.app"
                        val androidMarketUrl = "market://details?id=$appPackageName"
                        val playStoreUrl = "https://play.google.com/store/apps/details?id=$appPackageName"
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(androidMarketUrl)))
                        } catch (exception: android.content.ActivityNotFoundException) {
                            // Falling back to Play Store web page in browser if Google Play Store app
                            // is not installed on the device.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)))
                        }
                    }
                }
            // Counts quick taps: a tap within 2000 ms of the previous one adds one to retryCount,
            // and a slower tap resets it to 1. For example, taps at 0, 1500, 3000, 4200 and 5900
            // ms give counts 1 to 5, assuming the first tap comes long after any earlier one.
            // startMillis is updated on every tap, so each gap is measured from the previous tap.
            17 -> (target as MaintenanceDialogFragment).run {
                if (System.currentTimeMillis() - startMillis < 2000) {
                    startMillis = System.currentTimeMillis()
                    retryCount++
                } else {
                    retryCount = 1
                    startMillis = System.currentTimeMillis()
                }

                // The check is equality, so the action fires on the fifth tap only; later quick
                // taps raise the count past 5 without firing again until a pause resets it.
                if (retryCount == 5) {
                    maintenanceViewModel.prefsDataSource.putBoolean("deploy_state", true)
                    appViewModel.value.init()
                }
            }
            // showLogoutSheet is called with ProfileSettingsFragment's companion object in scope
            // as the receiver of with.
            18 -> with(ProfileSettingsFragment) { (target as ProfileSettingsFragment).showLogoutSheet() }
            19 -> (target as DeletionBottomSheetFragment).dismiss()
            // Dismisses first, then runs the dismissCallback if one is set.
            20 -> (target as LogoutBottomSheetFragment).run {
                dismiss()
                dismissCallback?.let { it() }
            }
            else -> {
                (target as RequestInvoiceDialogFragment).dismiss()
            }
        }
    }
}

package com.telraren.ui.profile.adapters

import android.view.View
import app.exchange.ProfileItem
import com.telraren.R

/**
 * The adapter's listener is read at click time, so a replaced listener takes effect. Titles not
 * listed do nothing.
 */
internal class ProfileItemClickListener(private val item: ProfileItem, private val holder: ProfileAdapter) : (View) -> Unit {
    override fun invoke(view: View) {
        val listener = holder.listener
        when (item.titleRes) {
            R.string.profile_edit -> listener.onEditProfileClicked()
            R.string.profile_change_password -> listener.onChangePasswordClicked()
            R.string.profile_notifications -> listener.onNotificationsClicked()
            R.string.profile_experiences -> listener.onExperiencesClicked()
            R.string.profile_submit_an_experience -> listener.onSubmitExperienceClicked()
            R.string.profile_location -> listener.onLocationClicked()
            R.string.profile_become_a_vendor -> listener.onBecomeVendorClicked()
            R.string.profile_payment -> listener.onPaymentClicked()
            R.string.buy_coins -> listener.onBuyCoinsClicked()
            R.string.profile_billing -> listener.onBillingClicked()
            R.string.profile_share_referral -> listener.onShareReferralClicked()
            R.string.feedback_report_action -> listener.onFeedbackReportClicked()
            R.string.profile_terms -> listener.onTermsClicked()
            R.string.privacy_policy_text -> listener.onPrivacyPolicyClicked()
        }
    }
}

/*
 * Handles a tap on a profile row by calling one method of the adapter's listener, chosen by the
 * row item's title string resource.
 */
package com.telraren.ui.profile.adapters

import android.view.View
import app.exchange.ProfileItem
import com.telraren.R

internal class ProfileItemClickListener(private val item: ProfileItem, private val holder: ProfileAdapter) : (View) -> Unit {
    override fun invoke(view: View) {
        val listener = holder.listener
        // The listener is read from the adapter at tap time; a title not listed here matches no
        // branch, and the tap does nothing.
        when (item.title) {
            R.string.profile_edit -> listener.onLogout()
            R.string.profile_change_password -> listener.onDeleteAccount()
            R.string.profile_notifications -> listener.onChangePassword()
            R.string.profile_experiences -> listener.onSupport()
            R.string.profile_submit_an_experience -> listener.onTerms()
            R.string.profile_location -> listener.onPrivacyPolicy()
            R.string.profile_become_a_vendor -> listener.onOrderHistory()
            R.string.profile_payment -> listener.onHelp()
            R.string.buy_coins -> listener.onNotifications()
            R.string.profile_billing -> listener.onAbout()
            R.string.profile_share_referral -> listener.onManageCards()
            R.string.feedback_report_action -> listener.onEditPersonalInfo()
            R.string.profile_terms -> listener.onPrivacy()
            R.string.privacy_policy_text -> listener.onManageAddresses()
        }
    }
}

/*
 * Fills the profile-edit screen from a User. It decides whether the email confirmation and
 * validation panels show, fills the email, phone, name and birthday fields, and starts observing
 * the profile picture URL. It reads the fragment's viewModel, preferences and binding, so it must
 * run while the fragment's view exists. The tutorial check runs last, after
 * refreshValidationState.
 */
package com.telraren.ui.profile.fragments

import android.view.View
import androidx.lifecycle.Observer
import com.telraren.db.entity.User
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber
import kotlin.jvm.internal.Lambda
import app.profile.ProfileEmailFocusListener

internal class ProfileEditFragmentLoadData1(
    private val fragment: ProfileEditFragment
) : Lambda<Unit>(1), Function1<User, Unit> {

    override fun invoke(user: User) {
        val lastChange: Long? = fragment.viewModel.prefsDataSource.getLong("lastEmailChangeTimeStamp")
        // Shown only within one minute of the last email change, for an unverified user. A change
        // stamped 30000 ms ago gives 30000 < 60000, so the panel is visible. A missing or zero
        // stamp keeps it hidden.
        val tooSoonToShowConfirmation = !user.emailVerified && (lastChange ?: 0L) != 0L && System.currentTimeMillis() - (lastChange
            ?: 0L) < 60000
        fragment.binding.emailConfirmationLayout.visibility =
            if (tooSoonToShowConfirmation) View.VISIBLE else View.GONE
        var isKeySend = false
        // Read before setText below, so this is the text already in the field, not user.email.
        val currentEmail = fragment.binding.emailEditText.text.toString().trim()
        val emailConfirmationResult =
            fragment.viewModel.emailConfirmationResult.value as Pair<String, Boolean>?
        if (emailConfirmationResult != null && emailConfirmationResult.second && emailConfirmationResult.first == currentEmail) isKeySend =
            true
        fragment.binding.emailValidationLayout.visibility =
            if (!isKeySend && !user.emailVerified && !user.email.isNullOrEmpty()) View.VISIBLE else View.GONE
        fragment.binding.emailEditText.onFocusChangeListener =
            ProfileEmailFocusListener(fragment, user)
        fragment.binding.emailEditText.setText(user.email ?: "")
        fragment.binding.phoneEditText.setText(user.phoneNumber)
        fragment.binding.fullNameEditText.setText(user.name ?: "")
        val birthdateStr = user.birthdate
        if (birthdateStr != null) {
            // For 1990-03-07, the day 7 becomes 07, the year becomes 1990, and the month is the
            // default locale's full name with a capital first letter, for example March.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            try {
                sdf.parse(birthdateStr)?.let { date ->
                    val calendar = Calendar.getInstance().apply {
                        this.time = date
                    }
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    val year = calendar.get(Calendar.YEAR)
                    val dayText = if (day < 10) "0$day" else day.toString()
                    fragment.binding.dayTextView.text = dayText
                    fragment.binding.yearTextView.text = year.toString()
                    val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
                    val monthString = monthFormat.format(date).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                    fragment.binding.monthTextView.text = monthString

                }
            } catch (e: ParseException) {
                // An unparsable birthdate is only logged, and the date fields keep their earlier
                // text.
                Timber.v(e)
            }
        }
        user.picture?.let { key ->
            val profileUrl = fragment.viewModel.getProfileURL(key)
            val owner = fragment.viewLifecycleOwner
            val processPicture = ProcessPictureAction(fragment)
            // The observer is tied to the view lifecycle, and null URLs are skipped.
            profileUrl.observe(owner, Observer { it?.let { url -> processPicture(url) } })
        }
        fragment.refreshValidationState()
        if (fragment.binding.emailValidationLayout.visibility == View.VISIBLE && !fragment.viewModel.prefsDataSource.preferences.getBoolean("confirmationEmailAlreadySeen", false)) {
            ConfirmationEmailTutorialFragment().show(fragment.childFragmentManager, "ConfirmationEmailTutorialFragment")
        }
    }
}

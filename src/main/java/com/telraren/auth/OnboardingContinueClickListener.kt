/*
 * Handles continue clicks on two onboarding screens, chosen by kind. Kind 0 sends the favorite
 * experiences with the edit-mode flag and whether phone location is available, and
 * FavoriteExperiencesContinueObserver handles the result. Any other kind validates the name and
 * birth-month fields and outlines each invalid field with an error background. Only when both pass
 * does it build the day, month and year, show the progress bar, request the onboarding version and
 * hand the date to NameBirthDateContinueCallback.
 */
package com.telraren.auth

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.telraren.R
import com.telraren.extensions.isPhoneLocationAvailable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnboardingContinueClickListener(
    val fragment: Fragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment as FragmentFavoriteExperiencesBase
                fragment.viewModel.sendExperiences(
                    fragment.isEditMode(),
                    fragment.requireContext().isPhoneLocationAvailable()
                ).observe(fragment.viewLifecycleOwner,
                    FavoriteExperiencesContinueObserver(fragment)
                )
            }
            else -> {
                fragment as FragmentNameAndBirthDateBase
                val month = fragment.binding.monthEditText.text.toString()
                val name = fragment.binding.nameEditText.text.toString().trim()

                var isError = false

                // A month field that still equals the placeholder string means no month was
                // picked. Both checks run with no early return, so both fields can be flagged in
                // one click.
                if (month == fragment.getString(R.string.birthday_month)) {
                    fragment.binding.monthContainer.background =
                        ResourcesCompat.getDrawable(
                            fragment.resources,
                            R.drawable.round_dark_primary50_error_bordered_background,
                            fragment.requireActivity().theme
                        )
                    isError = true
                }
                if (!fragment.isValidName(name)) {
                    fragment.binding.nameEditText.background =
                        ResourcesCompat.getDrawable(
                            fragment.resources,
                            R.drawable.round_dark_primary50_error_bordered_background,
                            fragment.requireActivity().theme
                        )
                    isError = true
                }

                if (!isError) {
                    val monthString = fragment.binding.monthEditText.text.toString()
                    // The month name is parsed in the default locale, so it must match that
                    // locale's full month names. For example, "March" in an English locale gives
                    // Calendar.MONTH 2, which is sent as 3. If parsing fails or returns null, 0 is
                    // used and sent as 1.
                    val monthInt: Int = try {
                        val sdf = SimpleDateFormat("MMMM", Locale.getDefault())
                        val date = sdf.parse(monthString)
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.get(Calendar.MONTH)
                        } else {
                            0
                        }
                    } catch (e: ParseException) {
                        0
                    }
                    // Day and year are parsed with no catch, so a blank or non-digit field makes
                    // parseInt throw NumberFormatException.
                    val day = Integer.parseInt(fragment.binding.dayEditText.text.toString())
                    val year = Integer.parseInt(fragment.binding.yearEditText.text.toString())

                    fragment.binding.progressBar.visibility = View.VISIBLE
                    // Calendar months are zero-based
                    fragment.enterNameViewModel.getOnboardingVersion().observe(fragment.viewLifecycleOwner,
                        NameBirthDateContinueCallback(fragment, day, monthInt + 1, year)
                    )
                }
            }
        }
    }
}

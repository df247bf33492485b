/*
 * Handles a click by branching on kind. 0 navigates up from a password screen, 1 triggers the
 * activity's back press from an SMS-code screen, and any other value submits the login phone
 * number. The number is parsed, checked with the fragment's validator and formatted as E.164. It
 * is then saved to secure preferences and sent to the view model, whose result
 * LoginContinueObserver receives. An invalid or unparsable number instead hides the loading view
 * and the keyboard and shows an error.
 */
package com.telraren.auth

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui2.KeyboardUtils
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.extensions.showGenericError
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * kind must match the fragment's concrete type, because each branch casts fragment and a
 * mismatched pair throws ClassCastException.
 */
class AuthNavClickListener(
    val fragment: Fragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment as FragmentEnterPasswordBase
                fragment.findNavController().navigateUp()
            }
            1 -> {
                fragment as FragmentEnterSmsCodeBase
                fragment.requireActivity().onBackPressed()
            }
            else -> {
                fragment as FragmentLogin

                try {
                    // A parse failure throws and lands in the catch below, so it gets the same
                    // handling as a number that parses but fails validation.
                    val phoneNumber = with(fragment) { binding.enterPhoneNumberEditText.text.parsePhoneNumber() }
                    if (fragment.phoneNumberValidator.isValidNumber(phoneNumber)) {
                        val phone = fragment.phoneNumberValidator.format(
                            phoneNumber,
                            PhoneNumberUtil.PhoneNumberFormat.E164
                        )
                        // The number is stored before the request is made, so it stays saved
                        // whether or not sending the code succeeds.
                        SecurePrefsDataSource.instance.sharedPreferences.edit().putString("phoneNumber", phone).apply()
                        fragment.enterPhoneNumberViewModel.sendSmsCode(phone).observe(fragment.viewLifecycleOwner,
                            LoginContinueObserver(fragment, phone)
                        )
                    } else {
                        fragment.binding.loadingView.visibility = View.GONE
                        KeyboardUtils.hideKeyboard(fragment.binding.enterPhoneNumberEditText)
                        fragment.showGenericError(R.string.error_phone_number, null)
                    }
                } catch (e: Exception) {
                    fragment.binding.loadingView.visibility = View.GONE
                    KeyboardUtils.hideKeyboard(fragment.binding.enterPhoneNumberEditText)
                    fragment.showGenericError(R.string.error_phone_number, null)
                }
            }
        }
    }
}

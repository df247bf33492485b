/*
 * Finishes login after the shared screen has verified the SMS code. It registers the phone number,
 * then checks whether the account has a name and birth date. If it has both, the activity-level
 * login runs, success is reported through a fragment result, and the back stack is popped to the
 * login entry. Otherwise the user is sent to the name-and-birth-date screen. Phone, password and
 * SMS type come lazily from navigation arguments.
 */
package com.telraren.auth

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.FragmentEnterSmsCodeLoginArgs
import com.telraren.R
import com.telraren.extensions.showGenericError
import keyboard.hideKeyboard
import com.telraren.ui.activities.MainActivity

/**
 * Fragment displayed for logging a user in.
 * Here users will enter the text message with verification code received
 */
class FragmentEnterSmsCodeLogin : FragmentEnterSmsCodeBase() {

    val args: FragmentEnterSmsCodeLoginArgs by navArgs()
    private val phone: String by lazy { args.phoneNumber }
    private val password: String by lazy { args.password }
    private val type: EnterSmsType by lazy { args.smsType }

    override fun onVerificationSucceeded() {
        viewModel.registerPhoneNumber(getPhoneNumber())
        viewModel.hasNameAndBirthDate().observe(viewLifecycleOwner) {
            // Any value other than true or false falls through to the else branch and shows a
            // generic account-details error.
            when (it) {
                true -> {
                    hideKeyboard()
                    // The loading view stays visible until the login result arrives below.
                    binding.loadingView.visibility = View.VISIBLE
                    activityViewModel.loginSuccess()
                        .observe(viewLifecycleOwner) {
                            val result = bundleOf("RESULT_USER_LOGIN_SUCCESS" to true)
                            // A listener registered for REQUEST_USER_LOGIN receives
                            // RESULT_USER_LOGIN_SUCCESS set to true.
                            setFragmentResult("REQUEST_USER_LOGIN", result)
                            binding.loadingView.visibility = View.GONE
                            // An inclusive pop removes fragmentLoginAction and every destination
                            // above it, which closes the whole login flow at once.
                            findNavController()
                                .popBackStack(R.id.fragmentLoginAction, true)
                        }
                }

                false -> {
                    findNavController()
                        .navigate(R.id.action_fragmentEnterSmsCodeLogin_to_fragmentNameAndBirthDate)
                }

                else -> {
                    showGenericError(R.string.lbl_failed_get_account_details, null)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // After the base setup, the bottom navigation is hidden; the as? cast skips this when the
        // host is not MainActivity.
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setBottomNavigationVisible(false)
    }

    override fun getVerificationId(): String {
        return password
    }

    override fun getPhoneNumber(): String {
        return phone
    }

    override fun getSmsType(): EnterSmsType {
        return type
    }
}

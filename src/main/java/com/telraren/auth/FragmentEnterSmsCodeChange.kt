/*
 * Gives the shared SMS-code screen the phone number, password and SMS type, each read lazily from
 * navigation arguments. When the code is verified, it shows a confirmation bottom sheet with the
 * password-changed message, and confirming that sheet navigates up.
 */
package com.telraren.auth

import android.text.SpannableString
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.FragmentEnterSmsCodeChangeArgs
import com.telraren.R
import com.telraren.getcoins.ConfirmationBottomSheetDialogFragment
import utils.CountryUtils

/**
 * Screen where the user enters the SMS verification code to confirm a password change.
 */
class FragmentEnterSmsCodeChange : FragmentEnterSmsCodeBase() {
    val args: FragmentEnterSmsCodeChangeArgs by navArgs()
    /**
     * Each lazy delegate reads the argument once, on first access, and then returns the cached
     * value.
     */
    private val phone: String by lazy { args.phoneNumber }
    private val password: String by lazy { args.password }
    private val type: EnterSmsType by lazy { args.smsType }

    override fun onVerificationSucceeded() {
        val confirmationDialog = ConfirmationBottomSheetDialogFragment()
        // Navigation waits for the user to confirm, so this screen stays underneath until the
        // message is acknowledged.
        confirmationDialog.onConfirm = {
            findNavController().navigateUp()
        }
        confirmationDialog.messageProvider = {
            SpannableString(CountryUtils.toSpanned(getString(R.string.msg_password_changed)))
        }
        confirmationDialog.show(childFragmentManager, "ConfirmationBottomSheetDialogFragment")
    }

    override fun getVerificationId(): String {
        // The base screen receives the password argument as the verification id.
        return password
    }

    override fun getPhoneNumber(): String {
        return phone
    }

    override fun getSmsType(): EnterSmsType {
        return type
    }
}

/*
 * Base screen for entering an SMS verification code. Subclasses supply the phone number, the
 * verification id, the SMS type and the success action. On view creation it highlights the phone
 * number in the label. It also routes the PIN field and the resend button to view model calls
 * chosen by the SMS type, and observes the view model's state to swap the loading view and the
 * content group. A verified state starts a sign-in whose result either calls
 * onVerificationSucceeded or shows an error, and the starting state is set only after the observer
 * is registered.
 */
package com.telraren.auth

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.transition.TransitionManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentSmsCodeBinding
import com.telraren.extensions.showGenericError
import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.onboarding.views.InfoResendCodeButton
import com.telraren.ui.onboarding.views.PinEditText
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel.SignInResult
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel.UiState
import com.telraren.viewBinding
import keyboard.hideKeyboard
import keyboard.showKeyboard

abstract class FragmentEnterSmsCodeBase : Fragment(R.layout.fragment_sms_code) {

  val binding by viewBinding(FragmentSmsCodeBinding::bind)
  val viewModel by viewModels<EnterSmsCodeViewModel>()
  internal val activityViewModel by activityViewModels<AppViewModel>()

  abstract fun getPhoneNumber(): String

  abstract fun getVerificationId(): String

  abstract fun getSmsType(): EnterSmsType

  abstract fun onVerificationSucceeded()

  /**
   * Final, so every subclass runs the injection. Touching viewModel here creates it and injects it
   * before any listener or observer in onViewCreated can call it.
   */
  final override fun onAttach(context: Context) {
    super.onAttach(context)
    (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val codePhoneText = getPhoneNumber()
    val text = getString(R.string.code_validate_enter).format(codePhoneText)
    val titleText = SpannableString(text)
    // Highlight the phone number inside the label
    val codePhoneTextColor =
      ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.app_yellow))
    // The span covers the first occurrence of the phone number in the formatted text, so the
    // string must contain it. For example, "+15551234" found at index 20 gives the range 20 to 29.
    titleText.setSpan(
      codePhoneTextColor,
      titleText.indexOf(codePhoneText),
      titleText.indexOf(codePhoneText) + codePhoneText.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    binding.codeValidationLabel.setText(titleText, TextView.BufferType.SPANNABLE)

    binding.backButton.setOnClickListener {
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    binding.enterSixDigitsPinCodeEditText.setOnPinEnteredListener(object : PinEditText.OnPinEnteredListener {
      override fun onPinEntered(sequence: CharSequence) {
        val pinCode = sequence.toString()
        // An empty sequence sends nothing to the view model and only shows the invalid PIN error.
        if (pinCode.isNotEmpty()) {
          when (getSmsType()) {
            EnterSmsType.SIGNUP, EnterSmsType.UNCONFIRMED -> viewModel.validateSignUp(
              getPhoneNumber(),
              pinCode
            )

            EnterSmsType.RESET -> viewModel.validateResetValidationCode(
              getPhoneNumber(),
              getVerificationId(),
              pinCode
            )

            else -> {}
          }
        } else {
          showGenericError(R.string.error_sign_in_valid_pin, null)
        }
        // The keyboard is hidden after every entry, whether or not a validation call was made.
        binding.enterSixDigitsPinCodeEditText.hideKeyboard()
      }

      override fun onPinChanged() {}
    })

    binding.resendView.setOnResendListener(object : InfoResendCodeButton.OnResendListener {
      override fun onResend() {
        // The resend uses the same SMS type split as PIN entry, so a resend asks for the same kind
        // of code that the entered PIN is checked against.
        when (getSmsType()) {
          EnterSmsType.SIGNUP, EnterSmsType.UNCONFIRMED -> viewModel.sendSignUpValidationCode(getPhoneNumber())
          // UNCONFIRMED resends a sign-up code, like its first send at start.
          EnterSmsType.RESET -> viewModel.sendResetCode(getPhoneNumber())
          else -> {}
        }
      }
    })

    viewModel.state.observe(viewLifecycleOwner) { uiState ->
      when (uiState) {
        // Idle hides the PIN form behind the loading view until a later state brings the content
        // back.
        UiState.IdleState -> {
          TransitionManager.beginDelayedTransition(binding.root)
          binding.loadingView.visibility = View.VISIBLE
          binding.contentGroup.visibility = View.GONE
        }

        UiState.SentState -> {
          TransitionManager.beginDelayedTransition(binding.root)
          binding.loadingView.visibility = View.GONE
          binding.contentGroup.visibility = View.VISIBLE
          // The keyboard opens only once the code is marked as sent, so the user can type the PIN
          // straight away.
          binding.enterSixDigitsPinCodeEditText.showKeyboard()
        }

        UiState.VerifiedState -> {
          when (getSmsType()) {
            EnterSmsType.SIGNUP, EnterSmsType.UNCONFIRMED, EnterSmsType.RESET -> {
              // signIn returns its own LiveData, tied to the view lifecycle. Each VerifiedState
              // that is delivered adds another observer on a new result.
              viewModel.signIn(getPhoneNumber(), getVerificationId())
                .observe(viewLifecycleOwner) { signInResult ->
                  when (signInResult) {
                    SignInResult.SignInSucceeded -> onVerificationSucceeded()

                    // On failure the form is shown again so the user can retry, without changing
                    // the view model state.
                    SignInResult.SignInFailed -> {
                      TransitionManager.beginDelayedTransition(binding.root)
                      binding.loadingView.visibility = View.GONE
                      binding.contentGroup.visibility = View.VISIBLE
                      showGenericError(R.string.error_sign_in, null)
                    }
                  }
                }
            }

            else -> {}
          }
        }

        // ErrorState and InvalidState both restore the form. They differ only in the message,
        // which is a send failure for the first and a rejected PIN for the second.
        UiState.ErrorState -> {
          TransitionManager.beginDelayedTransition(binding.root)
          binding.loadingView.visibility = View.GONE
          binding.contentGroup.visibility = View.VISIBLE
          showGenericError(R.string.lbl_failed_send_sms, null)
        }

        // Nothing to update while loading
        UiState.LoadingState -> {}

        UiState.InvalidState -> {
          TransitionManager.beginDelayedTransition(binding.root)
          binding.loadingView.visibility = View.GONE
          binding.contentGroup.visibility = View.VISIBLE
          showGenericError(R.string.lbl_failed_pin_code_validation, null)
        }
      }
    }

    // This runs after the observer above is registered, so the first state change reaches the UI.
    when (getSmsType()) {
      EnterSmsType.SIGNUP, EnterSmsType.RESET -> {
        // postValue applies the value later on the main thread. The form then appears through the
        // SentState branch without a new send.
        viewModel.state.postValue(UiState.SentState)
      }

      EnterSmsType.UNCONFIRMED -> {
        // UNCONFIRMED sends a fresh sign-up code first and relies on the view model to move the
        // state on.
        viewModel.sendSignUpValidationCode(getPhoneNumber())
      }

      else -> {}
    }
  }
}

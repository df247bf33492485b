/*
 * Drives the phone-number screens: it sends and checks SMS codes for sign-up and password reset,
 * registers a number, signs in and checks whether the profile is complete. The send and validate
 * methods share one state LiveData, which the screen reads through exposedState. Each of them
 * launches an IO coroutine and posts the outcome there. Registration, sign-in and the profile
 * check instead return a fresh LiveData per call, so each caller observes only its own result.
 * accountRepository must be assigned before any method that uses it runs.
 */
package com.telraren.ui.profile.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.models.NotificationKey
import com.telraren.models.ReferralStatus
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getProfile
import com.telraren.ui.onboarding.repository.registerPhoneNumber
import com.telraren.ui.onboarding.repository.resetPassword
import com.telraren.ui.onboarding.repository.sendUserValidationCode
import com.telraren.ui.onboarding.repository.validateForgotPassword
import app.exchange.NotificationTrigger
import app.exchange.NotificationTriggerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

class EnterSmsCodeViewModel() : ViewModel() {

  /**
   * Screen states posted to state: the send methods end in SentState or ErrorState, and the
   * validate methods end in VerifiedState or InvalidState.
   */
  sealed class UiState {
    object SentState : UiState()
    object IdleState : UiState()
    object ErrorState : UiState()
    object LoadingState : UiState()
    object InvalidState : UiState()
    object VerifiedState : UiState()
  }
  sealed class SignInResult {
    object SignInFailed : SignInResult()
    object SignInSucceeded : SignInResult()
  }

  /**
   * Starts as IdleState and is written from coroutines with postValue, so reading value right
   * after a post may still show the older state.
   */
  internal val state: MutableLiveData<UiState> = MutableLiveData(UiState.IdleState)
  val exposedState: LiveData<UiState> = state
  /**
   * Needed by validateSignUp, registerPhoneNumber, signIn and hasNameAndBirthDate; reading it
   * before assignment throws UninitializedPropertyAccessException. The reset and send-code calls
   * do not use it.
   */
  lateinit var accountRepository: AccountRepository

  /**
   * send a validation code for reset password process
   *
   * @param phoneNumber
   */
  fun sendResetCode(phoneNumber: String) {
    // LoadingState is posted only when the state is not Idle, so a first request from the initial
    // IdleState goes straight to SentState or ErrorState.
    if (state.value != UiState.IdleState) state.postValue(UiState.LoadingState)
    viewModelScope.launch(Dispatchers.IO) {
      // The result is matched only by type; its payload is not read.
      when (val result = resetPassword(phoneNumber)) {
        is Result.Error -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.ErrorState)
          }
        }
        is Result.Success -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.SentState)
          }
        }
      }
    }
  }

  /**
   * send sign in validation code for the process of signing up
   *
   * @param phoneNumber
   */
  fun sendSignUpValidationCode(phoneNumber: String) {
    // Same rule as in sendResetCode: from IdleState no loading state is shown.
    if (state.value != UiState.IdleState) state.postValue(UiState.LoadingState)
    viewModelScope.launch(Dispatchers.IO) {
      when (val result = sendUserValidationCode(phoneNumber)) {
        is Result.Error -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.ErrorState)
          }
        }
        is Result.Success -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.SentState)
          }
        }
      }
    }
  }

  /**
   * validate the validation code in the reset password process
   *
   * @param phoneNumber
   * @param newPassword
   * @param code
   */
  fun validateResetValidationCode(phoneNumber: String, newPassword: String, code: String) {
    // Resets to IdleState before the request, so observers see Idle and then InvalidState or
    // VerifiedState.
    state.postValue(UiState.IdleState)
    viewModelScope.launch(Dispatchers.IO) {
      // The code goes before the new password here, unlike this method's own parameter order.
      when (val result = validateForgotPassword(phoneNumber, code, newPassword)) {
        is Result.Error -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.InvalidState)
          }
        }
        is Result.Success -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.VerifiedState)
          }
        }
      }
    }
  }

  /**
   * validate sign up validation code
   *
   * @param phoneNumber
   * @param code
   */
  fun validateSignUp(phoneNumber: String, code: String) {
    // As in the reset check, Idle is posted first and any Error result maps to InvalidState.
    state.postValue(UiState.IdleState)
    viewModelScope.launch(Dispatchers.IO) {
      when (val result = accountRepository.validateSignUp(phoneNumber, code)) {
        is Result.Error -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.InvalidState)
          }
        }
        is Result.Success -> {
          withContext(Dispatchers.Main) {
            state.postValue(UiState.VerifiedState)
          }
        }
      }
    }
  }

  /**
   * register phone number
   *
   * @param phoneNumber
   */
  fun registerPhoneNumber(phoneNumber: String): LiveData<ViewState> {
    // Idle until the result, which nothing posted later replaces.
    val uiState = MutableLiveData<ViewState>(ViewState.Idle)
    viewModelScope.launch(Dispatchers.IO) {
      // Any result other than Success, not only Error, is treated as a failed registration and
      // logged.
      when (val registerRes = accountRepository.registerPhoneNumber(phoneNumber)) {
        is Result.Success -> {
          // Success is posted before the profile fetch and the referral step run, so observers may
          // act while those are still pending; the getProfile result is not used.
          uiState.postValue(ViewState.LoadingSuccessful())
          accountRepository.getProfile()
          acceptReferralCode()
        }
        else -> {
          uiState.postValue(ViewState.LoadingError(ViewState.ErrorType.REGISTER_PHONE))
          Timber.e("Error during phone registration: $registerRes")
        }
      }
    }
    return uiState
  }

  private suspend fun acceptReferralCode() {
    val prefs = SecurePrefsDataSource.instance.preferences

    // A missing key and a stored empty string both read as "", meaning there is no referral code
    // to send.
    val referralCode = prefs.getString("sharedReferralCode", "") ?: ""

    // if there is a saved referral code
    if (referralCode.isNotEmpty()) {
      // Reports the saved code with the accepted status under the referral-code notification key.
      val details = NotificationTrigger(
        NotificationKey.REFERRAL_CODE.key,
        NotificationTriggerDetails(
          referralCode,
          ReferralStatus.ACCEPTED.key
        )
      )

      // try to trigger an accepted referral code api
      val triggerResult = accountRepository.triggerNotification(details)

      // if succeeded, remove shared referral code from local
      if (triggerResult is Result.Success) {
        // Writes an empty string rather than removing the key, and the empty check above treats
        // that as no code. After a failed trigger the code stays saved and is sent again on the
        // next successful registration.
        prefs.edit()
          .putString("sharedReferralCode", "")
          .apply()
      }
    }
  }

  /**
   * Returns a new LiveData with no initial value on each call; it receives one SignInResult once
   * the repository call returns.
   */
  fun signIn(username: String, password: String): MutableLiveData<SignInResult> {
    val signInState: MutableLiveData<SignInResult> = MutableLiveData()

    viewModelScope.launch(Dispatchers.IO) {
      when (val signIn = accountRepository.signIn(username, password)) {
        is Result.Error -> {
          // Only this failure branch logs, and it includes the username and the exception.
          Timber.e("Error during sign in params $username: ${signIn.exception}")
          signInState.postValue(SignInResult.SignInFailed)
        }
        is Result.Success -> {
          signInState.postValue(SignInResult.SignInSucceeded)
        }
      }
    }

    return signInState
  }

  /**
   * The liveData builder runs the lookup once the result gets an active observer. True or false
   * comes from the repository, and null means the lookup returned an Error.
   */
  fun hasNameAndBirthDate(): LiveData<Boolean?> = liveData(Dispatchers.IO) {
    val hasNameAndBirthDateResult = accountRepository.hasNameAndBirthDate()

    when (hasNameAndBirthDateResult) {
      is Result.Success -> {
        val hasNameAndBirthDate = hasNameAndBirthDateResult.data
        emit(hasNameAndBirthDate)
      }
      is Result.Error -> emit(null)
    }
  }
}

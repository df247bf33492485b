/*
 * Exposes account operations (password reset, phone registration, account checks, password change,
 * sign-in and sign-up) as LiveData that screens observe. Each method calls AccountRepository off
 * the caller's thread and maps the repository's Result into a screen-specific state. Most calls
 * emit a Loading state before the outcome. Both lateinit dependencies must be assigned before any
 * method runs, or the first repository or analytics access throws.
 */
package com.telraren.ui.onboarding.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.registerPhoneNumber
import com.telraren.ui.onboarding.repository.sendUserValidationCode
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CreatePasswordViewModel : ViewModel() {

    lateinit var analyticsLogger: AnalyticsLogger

    lateinit var accountRepository: AccountRepository

    sealed class PasswordValidation {
        object Invalid : PasswordValidation()
        object Mismatch : PasswordValidation()
        object TooShort : PasswordValidation()
        object Valid : PasswordValidation()
    }

    sealed class OperationState {
        object Failure : OperationState()

        object Loading : OperationState()

        object Success : OperationState()
    }

    sealed class ChangePasswordState {
        object Failure : ChangePasswordState()

        object Loading : ChangePasswordState()

        object Success : ChangePasswordState()
    }

    /**
     * The liveData block starts only when the returned LiveData gains an active observer, so an
     * unobserved call never reaches the repository.
     */
    fun resetPassword(user: String): LiveData<OperationState> = liveData(Dispatchers.IO) {
        emit(OperationState.Loading)
        when (accountRepository.resetPassword(user)) {
            is Result.Success -> emit(OperationState.Success)
            is Result.Error -> emit(OperationState.Failure)
        }
    }

    fun registerPhoneNumber(phoneNumber: String): LiveData<ViewState> {
        // Idle until the result, which nothing posted later replaces.
        val output = MutableLiveData<ViewState>(ViewState.Idle)
        // Uses postValue because the work runs on Dispatchers.IO, not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountRepository.registerPhoneNumber(phoneNumber)
            if (result !is Result.Success) {
                output.postValue(ViewState.LoadingError(ViewState.ErrorType.REGISTER_PHONE))
                Timber.e("Error during phone registration: $result")
            } else {
                output.postValue(ViewState.LoadingSuccessful(null))
                // The validation code is requested only after the success state is posted, and its
                // outcome never changes output.
                sendUserValidationCode(phoneNumber)
            }
        }
        return output
    }

    /**
     * Null marks a repository error, so callers can tell a failed lookup from a real false.
     */
    fun hasNameAndBirthDate(): LiveData<Boolean?> = liveData(Dispatchers.IO) {
        when (val result = accountRepository.hasNameAndBirthDate()) {
            is Result.Success -> emit(result.data)
            is Result.Error -> emit(null)
        }
    }

    /**
     * Reuses the phone-entry screen's UiState, so that screen's observers can consume this result
     * directly.
     */
    fun checkAccountStatus(user: String): LiveData<EnterPhoneNumberViewModel.UiState> = liveData(Dispatchers.IO) {
        emit(EnterPhoneNumberViewModel.UiState.Loading)
        when (val result = accountRepository.checkAccountStatus(user)) {
            is Result.Success -> emit(EnterPhoneNumberViewModel.UiState.Status(result.data))
            is Result.Error -> emit(EnterPhoneNumberViewModel.UiState.Error)
        }
    }

    fun changePassword(
        phone: String,
        password: String,
        newPassword: String
    ): LiveData<ChangePasswordState> = liveData(Dispatchers.IO) {
        emit(ChangePasswordState.Loading)
        // A successful change is followed by a sign-in with the new password. Failure is emitted
        // if either step fails, so Failure can follow a password that did change.
        when (accountRepository.changePassword(phone, password, newPassword)) {
            is Result.Success -> {
                when (accountRepository.signIn(phone, newPassword)) {
                    is Result.Error -> emit(ChangePasswordState.Failure)
                    is Result.Success -> emit(ChangePasswordState.Success)
                }
            }
            is Result.Error -> emit(ChangePasswordState.Failure)
        }
    }

    /**
     * Invalid is emitted first as a placeholder, then replaced at once by the real verdict.
     */
    fun validatePassword(password: String, confirmPassword: String): LiveData<PasswordValidation> = liveData {
        emit(PasswordValidation.Invalid)
        // Mismatch is checked before length, so "abc" against "abcd" gives Mismatch, not TooShort.
        // "abcde" twice gives TooShort (5 < 6), and any matching pair of six or more characters
        // gives Valid.
        if (password != confirmPassword) {
            emit(PasswordValidation.Mismatch)
        } else if (password.length < 6) {
            emit(PasswordValidation.TooShort)
        } else {
            emit(PasswordValidation.Valid)
        }
    }

    /**
     * The returned LiveData holds no value until the sign-in finishes and one outcome is posted.
     */
    fun signIn(username: String, password: String): MutableLiveData<EnterSmsCodeViewModel.SignInResult> {
        val result = MutableLiveData<EnterSmsCodeViewModel.SignInResult>()
        viewModelScope.launch(Dispatchers.IO) {
            when (val signInResult = accountRepository.signIn(username, password)) {
                is Result.Error -> {
                    Timber.e("Error during sign in params $username: ${signInResult.exception}")
                    result.postValue(EnterSmsCodeViewModel.SignInResult.SignInFailed)
                }
                is Result.Success -> result.postValue(EnterSmsCodeViewModel.SignInResult.SignInSucceeded)
            }
        }
        return result
    }

    /**
     * countryCode is not sent to the repository; it only feeds the analytics event.
     */
    fun signUp(countryCode: String, phoneNumber: String, password: String): LiveData<OperationState> = liveData {
        emit(OperationState.Loading)
        when (accountRepository.signUp(phoneNumber, password)) {
            is Result.Success -> {
                // The sign-up is logged to analytics before Success is emitted, and only on
                // success.
                analyticsLogger.logSignUp(countryCode)
                emit(OperationState.Success)
            }
            is Result.Error -> emit(OperationState.Failure)
        }
    }

}

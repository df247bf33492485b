/*
 * Wraps the phone-number onboarding calls in LiveData for the UI. Each call builds a fresh
 * liveData block that runs on the IO dispatcher once it is observed, and the status check goes
 * through the injected repository.
 */
package com.telraren.ui.onboarding.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import analytics3.AnalyticsLogger
import app.common.result.Result
import com.telraren.models.auth.AccountStatus
import com.telraren.ui.onboarding.repository.AccountRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

import com.telraren.ui.onboarding.repository.sendUserValidationCode

class EnterPhoneNumberViewModel : ViewModel() {

    sealed class UiState {
        object Loading : UiState()
        data class Status(val status: AccountStatus) : UiState()
        object Error : UiState()
    }

    /**
     * These fields are filled by field injection after construction, so calling checkAccountStatus
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var accountRepository: AccountRepository
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    fun checkAccountStatus(phoneNumber: String): LiveData<UiState> = liveData(context = Dispatchers.IO) {
        // Loading is emitted first so observers can show progress before the repository call
        // returns.
        emit(UiState.Loading)
        val result = accountRepository.checkAccountStatus(phoneNumber)
        when (result) {
            is Result.Success -> emit(UiState.Status(status = result.data))
            is Result.Error -> emit(UiState.Error)
        }
    }

    /** Sends the SMS validation code to [phoneNumber]; the LiveData gets the one result once observed. */
    fun sendSmsCode(phoneNumber: String): LiveData<Result<Unit>> = liveData(context = Dispatchers.IO) {
        // The Result is passed through unchanged, so the observer must handle failure itself.
        emit(sendUserValidationCode(phoneNumber))
    }
}

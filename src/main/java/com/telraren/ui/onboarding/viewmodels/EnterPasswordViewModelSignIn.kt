package com.telraren.ui.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.models.auth.AccountStatus
import com.telraren.ui.onboarding.repository.TelrarenError
import com.telraren.ui.onboarding.viewmodels.EnterPasswordViewModel.SignInState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun EnterPasswordViewModel.runSignIn(
    email: String,
    password: String,
    accountStatus: AccountStatus?,
    liveData: MutableLiveData<SignInState>
) {
    com.telraren.ui.onboarding.repository.signIn(
        phoneNumber = email,
        password = password,
        accountRepository = accountRepository
    ).let { result ->
        when (result) {
            is Result.Error -> {
                // Any TelrarenError other than the four matched below posts no state at all.
                if (result.exception is TelrarenError) {
                    if (result.exception == TelrarenError.NotFoundException) {
                        withContext(Dispatchers.Main) {
                            liveData.postValue(SignInState.NotFound)
                        }
                    } else if (result.exception == TelrarenError.UnauthorizedException) {
                        withContext(Dispatchers.Main) {
                            liveData.postValue(SignInState.Unauthorized)
                        }
                    } else if (result.exception == TelrarenError.ForbiddenException || result.exception == TelrarenError.UnknownException) {
                        // Only Forbidden, Unknown and non-Telraren errors are logged. NotFound and
                        // Unauthorized are expected outcomes and are posted without logging.
                        Timber.e(result.exception)
                        withContext(Dispatchers.Main) {
                            liveData.postValue(SignInState.Blocked)
                        }
                    }
                } else {
                    // Errors that are not TelrarenError are treated the same as Forbidden.
                    Timber.e(result.exception)
                    withContext(Dispatchers.Main) {
                        liveData.postValue(SignInState.Blocked)
                    }
                }
            }

            is Result.Success -> {
                // The status passed in is acted on only after signIn succeeds. A null status falls
                // through to the final branch.
                when (accountStatus) {
                    AccountStatus.CONFIRMED -> {
                        // The name and birth date check runs in a separate coroutine on
                        // viewModelScope, so runSignIn returns before this state is posted, and
                        // the check is cancelled if the view model is cleared.
                        viewModelScope.launch {
                            accountRepository.hasNameAndBirthDate().let { response ->
                                when (response) {
                                    is Result.Error -> {
                                        liveData.postValue(SignInState.Blocked)
                                    }

                                    is Result.Success -> {
                                        // With a name and birth date the sign-in continues as
                                        // Loading; without, InvalidPassword, which the login
                                        // screen answers with the name and birth date screen.
                                        liveData.postValue(
                                            if (response.data) {
                                                SignInState.Loading
                                            } else {
                                                SignInState.InvalidPassword
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    AccountStatus.MIGRATED_ACCOUNT -> {
                        liveData.postValue(SignInState.Unauthorized)
                    }

                    AccountStatus.UNCONFIRMED -> {
                        liveData.postValue(SignInState.Error)
                    }

                    // Any other status, or none at all, proceeds as a normal sign-in
                    else -> {
                        liveData.postValue(SignInState.Loading)
                    }
                }
            }
        }
    }
}

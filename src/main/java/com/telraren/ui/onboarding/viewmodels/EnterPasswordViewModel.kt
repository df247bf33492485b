/*
 * Starts a sign-in on the IO dispatcher and returns at once with a LiveData the caller observes
 * for the outcome. runSignIn receives the user, the password, the account status and that same
 * LiveData. Each call builds its own LiveData starting at Idle, so an observer of one call never
 * sees results from another.
 */
package com.telraren.ui.onboarding.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telraren.models.auth.AccountStatus
import com.telraren.ui.onboarding.repository.AccountRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnterPasswordViewModel : ViewModel() {

    @Inject
    internal lateinit var accountRepository: AccountRepository

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    fun signIn(
        status: AccountStatus?,
        user: String,
        password: String?
    ): MutableLiveData<SignInState> {

        val state: MutableLiveData<SignInState> = MutableLiveData(SignInState.Idle)

        // Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {

            runSignIn(
                user,
                password.orEmpty(),
                status,
                state
            )
        }

        return state
    }

    /**
     * Every state is a singleton object, so observers can match them with `is` or plain equality.
     */
    sealed class SignInState {
        object NotFound: SignInState()
        object Idle: SignInState()
        object Loading: SignInState()
        object InvalidPassword: SignInState()
        object Error: SignInState()
        object Unauthorized: SignInState()
        object Success: SignInState()
        object Blocked: SignInState()
    }

}

/*
 * Chooses the screen the app starts on and, after a login, copies locally kept data to the
 * account. init reads the onboarding flag and the login status. For a logged-in user it fetches
 * the user before choosing between login-required and ready, and writes the result to appState,
 * which starts at LoadingState. All four repository fields must be assigned before init or
 * loginSuccess runs, because both read them directly.
 */
package com.telraren.ui.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.checkout.model.BagTicketLite
import com.telraren.datasource.PrefsDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.TelrarenRepository
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

class AppViewModel : ViewModel() {

    sealed class AppState {
        object LoadingState : AppState()
        object OnboardingState : AppState()
        object LoginRequiredState : AppState()
        object ReadyState : AppState()
    }

    private val _state = MutableStateFlow<AppState>(AppState.LoadingState)
    val appState = _state

    private val _loading = MutableLiveData<Boolean>()
    val loading = _loading

    /**
     * These are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferencesDataSource: PrefsDataSource
    lateinit var accountRepository: AccountRepository
    lateinit var eventsRepository: EventsRepository
    lateinit var telrarenRepository: TelrarenRepository

    fun init() {
        // A missing flag reads as false, so a fresh install goes to OnboardingState and skips the
        // login check.
        val onboardingAlreadySeen =
            preferencesDataSource.prefs.getBoolean("onboardingAlreadySeen", false)
        if (!onboardingAlreadySeen) {
            _state.value = AppState.OnboardingState
            return
        }

        if (SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn) {
            viewModelScope.launch {
                // Only a successful fetch with a null or empty name leads to LoginRequiredState; a
                // failed fetch still yields ReadyState.
                _state.value = when (val response = accountRepository.getUser(false)) {
                    is Result.Success -> {
                        if (response.data.name.isNullOrEmpty()) {
                            AppState.LoginRequiredState
                        } else {
                            AppState.ReadyState
                        }
                    }
                    else -> AppState.ReadyState
                }
            }
        } else {
            _state.value = AppState.ReadyState
        }
    }

    // Pushes the favourite experiences and the locally stored bag to the logged-in account.
    fun loginSuccess(): LiveData<Unit> = liveData {
        // The block starts when the returned LiveData gets an active observer, and it emits Unit
        // once at the end whether or not the steps succeeded.
        _loading.value = false

        withContext(Dispatchers.IO) {

            val favorites = eventsRepository.userFiltersDao.getUserFilter()
            // Only the ids of experience types marked selected are sent; if no filter is stored,
            // nothing is sent.
            favorites?.experienceTypes?.filter { it.selected }?.map { it.id }?.let {
                eventsRepository.sendFavoriteExperiences(it)
            }

            val bagItems = telrarenRepository.getLocalUserBag()

            // With no local bag, the user fetch is skipped.
            if (bagItems != null) {
                when (val response = accountRepository.getUser(false)) {
                    is Result.Success -> {
                        // A null name becomes an empty string, and an item with no event is sent
                        // with -1 as its event id.
                        val buyFor = response.data.name ?: ""
                        val buyForId = response.data.phoneNumber
                        val tickets = bagItems.map {
                            BagTicketLite(
                                it.id,
                                buyFor,
                                buyForId,
                                it.event?.id ?: -1
                            )
                        }

                        // The local bag is cleared only after the server accepts the tickets, so
                        // it stays stored if the upload fails.
                        when (val response = telrarenRepository.addTicketsToBag(ArrayList(tickets))) {
                            is Result.Success -> telrarenRepository.clearLocalUserBag()
                            is Result.Error -> Timber.d("Login success local data sync -> Failed to add tickets to bag")
                            else -> {}
                        }

                    }
                    is Result.Error -> Timber.d("Login success local data sync -> Failed to get logged user info")
                    else -> {}
                }
            }

            emit(Unit)
        }
    }
}

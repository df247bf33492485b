/*
 * Handles the onboarding name screen: it reads the user's onboarding versions, records which
 * versions were accepted, and saves a name and birthdate profile. Each method starts its own
 * background IO work and returns a new observable that receives a single result. The user id is
 * read from the secure prefs singleton on every call. Both lateinit collaborators must be assigned
 * before any method runs, or reading them throws.
 */
package com.telraren.ui.onboarding.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import profile.ProfileUpdate
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.setAcceptedOnboardingVersions
import com.telraren.ui.onboarding.repository.setProfile
import onboarding.OnboardingVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnterNameViewModel: ViewModel() {

    lateinit var accountRepository: AccountRepository
    lateinit var analyticsLogger: AnalyticsLogger

    fun getOnboardingVersion(): LiveData<OnboardingVersion?> {
        // The liveData builder runs its block only once the returned data has an active observer.
        return liveData(Dispatchers.IO) {
            val userId = SecurePrefsDataSource.instance.getUserId()
            // Any result other than Success emits null.
            when(val result = accountRepository.getOnboardingVersions(userId)) {
                is Result.Success -> {
                    emit(result.data)
                }
                else -> {
                    emit(null)
                }
            }
        }
    }

    fun setAcceptedVersions(versions: OnboardingVersion): LiveData<Boolean> {
        return liveData(Dispatchers.IO) {
            val userId = SecurePrefsDataSource.instance.getUserId()
            // Only Success maps to true; every other result emits false.
            when(setAcceptedOnboardingVersions(userId, versions)) {
                is Result.Success -> {
                    emit(true)
                }
                else -> {
                    emit(false)
                }
            }
        }
    }

    /**
     * Returns at once with no value set; the outcome is posted later.
     */
    fun updateAttribute(username: String, dob: String?): MutableLiveData<ViewState> {
        val v = MutableLiveData<ViewState>()
        // Runs off the main thread, so it uses postValue; any result other than Error or Success
        // posts nothing.
        viewModelScope.launch(Dispatchers.IO) {
            when (setProfile(
                ProfileUpdate(
                birthdate = dob,
                name = username
            ), accountRepository
            )) {
                is Result.Error -> v.postValue(ViewState.LoadingError(ViewState.ErrorType.SIGN_UP))
                is Result.Success -> v.postValue(ViewState.LoadingSuccessful(null))
                else -> {}
            }
        }
        return v
    }
}

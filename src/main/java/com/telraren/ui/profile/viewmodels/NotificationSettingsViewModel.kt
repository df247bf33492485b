/*
 * Loads and saves notification settings through accountRepository, which must be assigned before
 * either method is called. Each call makes a fresh LiveData, posts Idle and then runs the
 * repository call on the IO dispatcher within viewModelScope. The result is posted as
 * LoadingSuccessful or LoadingError. A NoConnectivityException maps to the NO_INTERNET_CONNECTION
 * error type, and any other error gives a LoadingError with a null type.
 */
package com.telraren.ui.profile.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import app.common.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class NotificationSettingsViewModel : ViewModel() {

    /**
     * Calling either method before this is set throws an UninitializedPropertyAccessException.
     */
    lateinit var accountRepository: AccountRepository

    fun getNotifications(): MutableLiveData<ViewState> {
        val liveData = MutableLiveData<ViewState>()
        // postValue keeps only the latest pending value. If the result is posted before Idle
        // reaches the main thread, observers see only the result.
        liveData.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountRepository.getNotificationSettings()
            // A Result that is neither Success nor Error posts nothing after Idle.
            if (result is Result.Success) {
                liveData.postValue(ViewState.LoadingSuccessful(result.data))
            }else if (result is Result.Error) {
                Timber.e("Error during getting notification settings: $result")
                when (result.exception) {
                    is NoConnectivityException -> {
                        liveData.postValue(
                            ViewState.LoadingError(
                                ViewState.ErrorType.NO_INTERNET_CONNECTION
                            )
                        )
                    }
                    else -> {
                        liveData.postValue(ViewState.LoadingError(null))
                    }
                }
            }
        }
        // Each call returns its own LiveData, so an observer of an earlier call gets no updates
        // from later calls.
        return liveData
    }

    fun updateNotifications(selectedIds: ArrayList<Int>): MutableLiveData<ViewState> {
        val liveData = MutableLiveData<ViewState>()
        liveData.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountRepository.updateNotificationSettings(selectedIds)
            if (result is Result.Success) {
                // Success carries no data here; it only signals that the update completed.
                liveData.postValue(ViewState.LoadingSuccessful(null))
            }else if (result is Result.Error) {
                Timber.e("Error during setting notification settings: $result")
                when (result.exception) {
                    is NoConnectivityException -> {
                        liveData.postValue(
                            ViewState.LoadingError(
                                ViewState.ErrorType.NO_INTERNET_CONNECTION
                            )
                        )
                    }
                    else -> {
                        liveData.postValue(ViewState.LoadingError(null))
                    }
                }
            }
        }
        return liveData
    }
}

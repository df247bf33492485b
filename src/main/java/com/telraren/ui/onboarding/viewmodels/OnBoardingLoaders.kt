/*
 * Loads the onboarding content, policy and terms from the view model's onboarding repository. Each
 * loader maps the repository Result to a UI state posted on the LiveData it is given, and treats a
 * NoConnectivityException apart from other failures. The content loader uses OnBoardingState,
 * while the policy and terms loaders use ViewState.
 */
package com.telraren.ui.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.viewmodels.OnBoardingViewModel.OnBoardingState
import timber.log.Timber
import app.common.result.Result

suspend fun loadOnBoardingData(vm: OnBoardingViewModel, onBoardingLiveData: MutableLiveData<OnBoardingState>) {
    when (val result = vm.onBoardingRepository.getOnboarding()) {
        is Result.Success -> onBoardingLiveData.postValue(OnBoardingState.Success(result.data))
        else -> {
            when {
                // Only a connectivity error becomes Error. Any other non-success result is logged
                // and posts Loading, so the screen stays in its loading state.
                result is Result.Error && result.exception is NoConnectivityException ->
                    onBoardingLiveData.postValue(OnBoardingState.Error)
                else -> {
                    Timber.d("Error during getting onboarding content: $result")
                    onBoardingLiveData.postValue(OnBoardingState.Loading)
                }
            }
        }
    }
}

suspend fun loadOnBoardingPolicy(vm: OnBoardingViewModel, liveData: MutableLiveData<ViewState>) {
    when (val result = vm.onBoardingRepository.getOnBoardingPolicy()) {
        is Result.Success -> liveData.postValue(ViewState.LoadingSuccessful(result.data))
        is Result.Error -> {
            Timber.d("Error during getting on boarding policy: $result")
            // A connectivity failure maps to NO_INTERNET_CONNECTION, and any other exception to
            // LoadingError with a null error type.
            liveData.postValue(
                when (result.exception) {
                    is NoConnectivityException -> ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                    else -> ViewState.LoadingError(null)
                }
            )
        }
    }
}

/**
 * This uses the same result-to-state mapping as loadOnBoardingPolicy, but with the terms call.
 */
suspend fun loadOnBoardingTerms(vm: OnBoardingViewModel, liveData: MutableLiveData<ViewState>) {
    when (val result = vm.onBoardingRepository.getOnBoardingTerms()) {
        is Result.Success -> liveData.postValue(ViewState.LoadingSuccessful(result.data))
        is Result.Error -> {
            Timber.d("Error during getting on boarding terms: $result")
            liveData.postValue(
                when (result.exception) {
                    is NoConnectivityException -> ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                    else -> ViewState.LoadingError(null)
                }
            )
        }
    }
}

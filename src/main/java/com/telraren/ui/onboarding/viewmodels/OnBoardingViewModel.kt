/*
 * Exposes three loaders, for onboarding content, policy and terms, as property getters. Each read
 * starts a new IO coroutine and returns a new LiveData. Reading the same property twice starts two
 * loads with two separate LiveData, so a caller should keep the one it first gets. The load
 * functions receive the ViewModel itself, which gives them the injected repository, preferences
 * and logger.
 */
package com.telraren.ui.onboarding.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.PrefsDataSource
import com.telraren.models.onboarding.OnBoardingContentResponse
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.OnBoardingRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnBoardingViewModel : ViewModel(){

    @Inject
    internal lateinit var onBoardingRepository: OnBoardingRepository
    @Inject
    internal lateinit var prefsDataSource: PrefsDataSource
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    /**
     * A computed getter, not a stored value: every access repeats the load.
     */
    val onBoardingData: MutableLiveData<OnBoardingState> get() {

        // Idle is passed to the constructor, so it is the value at once. The other two getters
        // post Idle, which arrives later.
        val responseLoader =
            MutableLiveData<OnBoardingState>(OnBoardingState.Idle)

        viewModelScope.launch(Dispatchers.IO) {
            loadOnBoardingData(
                this@OnBoardingViewModel,
                responseLoader
            )
        }

        return responseLoader
    }

    val onBoardingPolicy: MutableLiveData<ViewState> get() {
        val policyLoader = MutableLiveData<ViewState>()
        // Posting makes Idle appear only after the main thread runs the post.
        policyLoader.postValue(ViewState.Idle)

        viewModelScope.launch(Dispatchers.IO) {
            loadOnBoardingPolicy(
                this@OnBoardingViewModel,
                policyLoader
            )
        }

        return policyLoader
    }

    val onBoardingTerms: MutableLiveData<ViewState> get() {

        val updater = MutableLiveData<ViewState>()
        updater.postValue(ViewState.Idle)

        viewModelScope.launch(Dispatchers.IO) {
            loadOnBoardingTerms(
                this@OnBoardingViewModel,
                updater
            )
        }

        return updater
    }

    sealed class OnBoardingState {
        object Idle: OnBoardingState()
        object Loading: OnBoardingState()
        object Error: OnBoardingState()
        /**
         * Success carries the loaded content list. Being a data class, two Success values are
         * equal when their lists are equal.
         */
        data class Success(val onBoarding:List<OnBoardingContentResponse>): OnBoardingState()
    }

}

/*
 * Loads experience types and submits the user's selection of them, using the view model's
 * experiences list as shared state. loadExperiences fetches the types, sorts them by name and can
 * restore the saved selection flags from the user filter. It then fills vm.experiences and posts
 * the list as a view state. submitExperiences later saves that same list, so the list must be
 * loaded and its selection changed before a submit.
 */
package com.telraren.ui.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.common.ViewState
import timber.log.Timber
import app.common.result.Result

suspend fun loadExperiences(
    vm: FavoriteGenreViewModel,
    applySavedFilters: Boolean,
    experiencesLiveData: MutableLiveData<ViewState>
) {

    when (val response = vm.favoriteExperiencesRepository.getExperiencesWs()) {
        is Result.Success -> {
            val experiences = response.data.sortedWith(ExperienceNameComparator()).toMutableList()

            if (applySavedFilters) {
                // Restore the selection state saved in the user's filter
                val filter = vm.eventsRepository.userFiltersDao.getUserFilter()
                // A missing filter restores nothing. Saved ids absent from the fetched list are
                // skipped, and entries with no saved match keep the flag from the response.
                filter?.experienceTypes?.forEach { expType ->
                    experiences.find { it.id == expType.id }?.apply {
                        selected = expType.selected
                    }
                }
            }

            // The contents are replaced in place, because submitExperiences reads vm.experiences.
            vm.experiences.clear()
            vm.experiences.addAll(experiences)
            experiencesLiveData.postValue(ViewState.LoadingSuccessful(experiences))
        }
        else -> {
            // Any non-success result leaves vm.experiences as it was.
            experiencesLiveData.postValue(ViewState.LoadingError(ViewState.ErrorType.EXPERIENCES))
        }
    }
}

suspend fun submitExperiences(
    vm: FavoriteGenreViewModel,
    experiencesLiveData: MutableLiveData<ViewState>,
    saveAndSendPreferences: Boolean
) {
    // Logged-in users' selection is sent to the server and stored in the user filter (which
    // loadExperiences reads); otherwise it is only stored, after the filter is fetched.
    if (SecurePrefsDataSource.isLoggedIn()) {
        // postValue delivers only the latest pending value, so observers may see only the later
        // state.
        experiencesLiveData.postValue(ViewState.Idle)

        when (val result = vm.eventsRepository.saveExperienceTypes(vm.experiences)) {
            is Result.Success -> experiencesLiveData.postValue(ViewState.LoadingSuccessful(null))
            else -> {
                experiencesLiveData.postValue(ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_SELECTION))
                // The failed result is logged in full for debugging.
                Timber.d("Experiences sent failed: $result")
            }
        }
    } else {
        experiencesLiveData.postValue(ViewState.Idle)
        // The fetch and save results are not checked on this path, so success is posted whatever
        // they return.
        vm.eventsRepository.fetchUserFilter(saveAndSendPreferences, false)
        vm.eventsRepository.saveExperienceTypes(vm.experiences)
        experiencesLiveData.postValue(ViewState.LoadingSuccessful(null))
    }
}

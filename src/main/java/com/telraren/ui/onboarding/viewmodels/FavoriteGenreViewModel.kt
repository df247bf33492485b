/*
 * Holds the experience types the user picks from and offers calls to load that list and to submit
 * the choice. Each runs on the IO dispatcher and reports through its own ViewState LiveData.
 * loadExperiences and submitExperiences receive the ViewModel itself, which gives them the shared
 * experiences list and the injected repositories. getSelectedExperiences reads that same list.
 */
package com.telraren.ui.onboarding.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dao.UserFilterDao
import com.telraren.events.model.ExperienceType
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.FavoriteExperiencesRepository
import com.telraren.ui.common.ViewState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteGenreViewModel : ViewModel() {
    @Inject
    internal lateinit var userFilterDao: UserFilterDao
    @Inject
    internal lateinit var eventsRepository: EventsRepository
    @Inject
    internal lateinit var favoriteExperiencesRepository: FavoriteExperiencesRepository
    /**
     * Shared by the loading, logging and submitting paths, so its contents at any moment depend on
     * which of them ran last.
     */
    val experiences = arrayListOf<ExperienceType>()
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    fun sendExperiences(skipLog: Boolean, sendAll: Boolean) : MutableLiveData<ViewState> {
        val state = MutableLiveData<ViewState>()
        // Logging happens before the coroutine starts, so it records the list as it is at call
        // time, whatever the submission later reports.
        if(!skipLog) {
            analyticsLogger.logExperiences(experiences)
        }
        viewModelScope.launch(Dispatchers.IO) {
            submitExperiences(
                this@FavoriteGenreViewModel,
                state,
                sendAll
            )
        }
        return state
    }

    fun getExperiences(applyUserFilter: Boolean) :  MutableLiveData<ViewState> {
        val updater = MutableLiveData<ViewState>()
        viewModelScope.launch(Dispatchers.IO) {
            loadExperiences(
                this@FavoriteGenreViewModel,
                applyUserFilter,
                updater
            )
        }
        // Posted rather than set, so Idle reaches observers only once the main thread handles the
        // post.
        updater.postValue(ViewState.Idle)
        return updater
    }

    /**
     * Builds a new list on every call. For example, three experiences with two selected give a
     * two-element list, and none selected gives an empty one.
     */
    fun getSelectedExperiences(): ArrayList<ExperienceType> = experiences.filterTo(ArrayList()) { it.selected }

}

/*
 * Loads event reviews, the active and unrated review lists and review content from the events
 * repository off the main thread, and publishes each outcome as a state the screen observes.
 * Callers must assign eventsRepository and analyticsLogger before calling any loader, or the
 * lateinit access throws. The three property streams are reused by every call to their loader,
 * while saveEventReview and getEventReviewContent each return a new LiveData for that one request.
 */
package com.telraren.events.reviews

import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.ReviewEntry
import com.telraren.events.model.ReviewSearch
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventReviewsViewModel : ViewModel() {

  private val reviewsState = MutableLiveData<ViewState>()
  val reviewsStateData = reviewsState

  private val activeEventsState = MutableLiveData<ActiveEventReviewsState>()
  val activeEventsStateData = activeEventsState

  private val unratedState = MutableLiveData<ViewState>()
  val unratedStateData = unratedState

  lateinit var eventsRepository: EventsRepository
  lateinit var analyticsLogger: AnalyticsLogger

  fun activeEventReviews() {
    // A signed-out user gets no request and no state change, so observers keep whatever value they
    // last received.
    if (!SecurePrefsDataSource.isLoggedIn()) return

    viewModelScope.launch(Dispatchers.IO) {
      activeEventsState.postValue(ActiveEventReviewsState.Loading)
      when (val event = eventsRepository.getActiveEventReviews()) {
        is Result.Success -> {
          activeEventsState.postValue(ActiveEventReviewsState.ActiveEventReviews(event.data))
        }
        is Result.Error -> {
          // Only a NoConnectivityException maps to NoConnectivity; any other error, including a
          // null-free generic failure, maps to Failed.
          if (event.exception is NoConnectivityException) {
            activeEventsState.postValue(ActiveEventReviewsState.NoConnectivity)
          } else {
            activeEventsState.postValue(ActiveEventReviewsState.Failed)
          }
        }
      }
    }
  }

  fun getEventReviews(eventId: Long, search: ReviewSearch) {
    viewModelScope.launch(Dispatchers.IO) {
      // Each call first resets the stream to Idle, so observers see the previous result cleared
      // before the new one arrives.
      reviewsState.postValue(ViewState.Idle)
      when (val result = eventsRepository.getEventReviews(eventId, search)) {
        is Result.Success -> {
          reviewsState.postValue(ViewState.LoadingSuccessful(result.data))
        }
        is Result.Error -> {
          // Errors here carry no ErrorType, unlike saveEventReview, so the observer cannot tell
          // failure causes apart.
          reviewsState.postValue(ViewState.LoadingError(null))
        }
      }
    }
  }

  fun logRate(source: String, rate: Double, reviewsCount: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      analyticsLogger.logEventRate(source, rate, reviewsCount)
    }
  }

  /**
   * Each call builds its own LiveData, so overlapping saves do not overwrite each other's results;
   * the caller must observe the returned value to see the outcome.
   */
  fun saveEventReview(eventId: Long, reviews: ArrayList<ReviewEntry>): LiveData<ViewState> {
    val state = MutableLiveData<ViewState>()
    viewModelScope.launch(Dispatchers.IO) {
      state.postValue(ViewState.Idle)
      when (val query = eventsRepository.saveEventReview(eventId, reviews)) {
        is Result.Success -> {
          state.postValue(ViewState.LoadingSuccessful(query.data))
        }
        is Result.Error -> {
          try {
            // The exception message is parsed as an integer: 406 gives the days error, while any
            // other number or a null message falls to else; a non-numeric message such as
            // "timeout" throws NumberFormatException, which the catch below maps to the same
            // generic error.
            when (query.exception.message?.toInt()) {
              406 -> state.postValue(ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_REVIEW_DAYS))
              else -> state.postValue(ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_REVIEW))
            }
          } catch (e: NumberFormatException) {
            state.postValue(ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_REVIEW))
          }

        }
      }
    }
    return state
  }

  fun unratedEventReviews() {
    viewModelScope.launch(Dispatchers.IO) {
      unratedState.postValue(ViewState.Idle)
      when (val result = eventsRepository.getUnratedReviews()) {
        is Result.Success -> {
          unratedState.postValue(ViewState.LoadingSuccessful(result.data))
        }
        is Result.Error -> {
          unratedState.postValue(ViewState.LoadingError(null))
        }
      }
    }
  }

  /**
   * The liveData block starts when the returned value gains an active observer; only the
   * repository call is moved to IO, while emit runs in the builder's own context.
   */
  fun getEventReviewContent(eventId: Long) = liveData<ViewState> {
    emit(ViewState.Idle)
    when (val result = withContext(Dispatchers.IO) {
      eventsRepository.getEventReviewContent(eventId)
    }) {
      is Result.Success -> {
        emit(ViewState.LoadingSuccessful(result.data))
      }
      is Result.Error -> {
        emit(ViewState.LoadingError(null))
      }
    }
  }

  /**
   * Outcomes of activeEventReviews; a successful load carries the list of event ids.
   */
  sealed class ActiveEventReviewsState {
    object Loading : ActiveEventReviewsState()
    data class ActiveEventReviews(val eventIds: List<Long>) : ActiveEventReviewsState()
    object Failed : ActiveEventReviewsState()
    object NoConnectivity : ActiveEventReviewsState()
  }

}

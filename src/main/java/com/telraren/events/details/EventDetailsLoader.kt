/*
 * Loads one event's details through the view model's repository and turns them into the ordered
 * rows of the details screen, published through the view model's bag items together with a view
 * state. If the fetch fails, an error state and an empty row list are set and nothing else runs.
 * If it succeeds, rows are appended in a fixed order: header, gallery, experience types,
 * scheduler, ratings, about, health rules, friends, location, tickets, similar experiences and
 * divider. Along the way the loader stores row indexes and a loaded flag on the view model.
 * Similar events are posted separately, paired with their placeholder row, so they can fill it
 * later.
 */
package com.telraren.events.details

import android.content.ContentResolver
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.home.Listing
import com.telraren.events.model.Event
import com.telraren.events.model.ExperienceType
import com.telraren.extensions.setFriendsExperiencedAndWishListPhotos
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Handles loading an event and assembling the full List<EventDetailsListItem>.
 * Internal state (loaded, pendingQuantity, pendingTicketId) is mutated on viewModel.
 */
internal class EventDetailsLoader(
    private val viewModel: EventDetailsViewModel,
    private val viewStateData: MutableLiveData<ViewState>,
    private val eventId: Long,
    private val withContext: Boolean,
    private val showBonus: Boolean,
    private val resultData: MutableLiveData<Pair<EventDetailsListItem.SimilarExperiencesListItem, Listing<Event>>>,
    private val contentResolver: ContentResolver
) {

    suspend fun load() {
        if (SecurePrefsDataSource.isLoggedIn()) {
            // User info is checked only for logged-in users; an error sets a generic loading error
            // state, but loading still goes on.
            val user = EventDetailsViewModel.getUserInfo(viewModel)
            if (user is Result.Error) {
                viewStateData.value = ViewState.LoadingError(null)
            }
        }

        val bagItems = viewModel.bagItems
        val eventDetailsResponse = viewModel.eventsRepository.getEventDetails(eventId)
        val eventDetails = when (eventDetailsResponse) {
            is Result.Success -> {
                Timber.d("Event details fetch success: ${eventDetailsResponse.data}")
                // The calendar lookup queries the content resolver, so it runs on the IO
                // dispatcher and finishes before the event is stored below.
                if (withContext) {
                    kotlinx.coroutines.withContext(Dispatchers.IO) {
                        updateCalendarStatus(
                            eventDetailsResponse.data,
                            viewModel,
                            contentResolver
                        )
                    }
                }

                // Analytics is logged only while no event has been stored yet, so reloading an
                // event that is already shown logs nothing.
                if (viewModel.eventLiveData.value == null) {
                    viewModel.analyticsLogger.logEventDetailsViewed(eventDetailsResponse.data)
                }
                viewModel.eventLiveData.value = eventDetailsResponse.data
                eventDetailsResponse.data
            }
            is Result.Error -> {
                Timber.d("Event details fetch failed: $eventDetailsResponse")
                when (eventDetailsResponse.exception) {
                    is NoConnectivityException -> viewStateData.value =
                        ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                    else -> viewStateData.value = ViewState.LoadingError(null)
                }
                // Clearing the rows and returning here skips all row building.
                bagItems.value = arrayListOf()
                return
            }
        }

        val items = mutableListOf<EventDetailsListItem>()
        items.add(EventDetailsListItem.TopHeaderListItem(eventDetails.name, eventDetails.mainExperience))

        val media = eventDetails.media
        // A gallery row needs at least one non-empty image or video list.
        if (media != null && (media.images?.isNotEmpty() == true || media.videos?.isNotEmpty() == true)) {
            items.add(EventDetailsListItem.GalleryListItem(media))
        }

        // The main experience comes first, then the other experiences without its id, sorted by
        // name; e.g. main B with others [C, B, A] gives [B, A, C].
        val experiences = mutableListOf<ExperienceType>().apply {
            eventDetails.mainExperience?.also { mainExperience ->
                add(mainExperience)
            }
            eventDetails.experiences?.takeIf { it.isNotEmpty() }?.also { experiences ->
                addAll(experiences.filter { it.id != eventDetails.mainExperience?.id }.sortedBy { it.name })
            }
        }
        items.add(EventDetailsListItem.ExperienceTypesListItem(experiences))

        // Only the first date decides the scheduler: a start date of 0 selects the anytime
        // variant.
        eventDetails.dates?.firstOrNull()?.also { dates ->
            if (dates.startDate == 0L) {
                items.add(EventDetailsListItem.SchedulerAnytimeListItem(dates, eventDetails.packages))
            } else {
                items.add(EventDetailsListItem.SchedulerListItem(eventDetails))
            }
        }

        eventDetails.eventReview?.also { eventReview ->
            if (eventReview.totalElements > 0) {
                items.add(EventDetailsListItem.RatingsListItem(eventDetails))
            }
        }

        eventDetails.description?.takeIf { !it.isBlank() }
            ?.also { description ->
                items.add(EventDetailsListItem.ExpandableTextListItem(R.string.about_label, description, collapsedLines = 5))
            }

        // The row count at this point is the index where the next row lands; e.g. header,
        // experience types and about give 3, which is the health rules row if added, otherwise the
        // friends row.
        viewModel.pendingQuantity = items.size

        if (eventDetails.hasHealthTerms) {
            val healthTerms = EventDetailsViewModel.getEventHealthTerms(viewModel, eventDetails.id)
            healthTerms?.description?.takeIf { !it.isBlank() }
                ?.also { description ->
                    items.add(EventDetailsListItem.ExpandableTextListItem(R.string.experience_rules, description, collapsedLines = 3))
                }
        }

        // The invite bonus falls back to 30 when the preference yields null.
        val bonus = viewModel.telrarenRepository.preferences.getInt("PREFS_KEY_INVITE_FRIEND_BONUS") ?: 30
        // maxOrNull gives null for an empty package list, so both null and empty packages give 0.
        val maxBonus = eventDetails.packages?.map { it.bonus }?.maxOrNull() ?: 0
        items.add(EventDetailsListItem.FriendsListItem(eventDetails, showBonus, bonus, maxBonus))

        // The stored event is read back so friends and wish-list photos are resolved into URLs
        // through the repository.
        val updatedEvent = viewModel.eventLiveData.value
        if (updatedEvent != null) {
            updatedEvent.setFriendsExperiencedAndWishListPhotos { viewModel.eventsRepository.getPhotoUrl(it) }
        }

        val userLocation = kotlinx.coroutines.withContext(Dispatchers.IO) {
            viewModel.eventsRepository.userLocationsDao.getCurrentLocation()
        }

        if (userLocation != null) {
            // The provider names only label each Location; distanceTo returns meters between the
            // user's saved location and the event.
            val locOrigin = Location("user").apply {
                latitude = userLocation.latitude
                longitude = userLocation.longitude
            }
            val locDest = Location("eventLocation").apply {
                latitude = eventDetails.latitude
                longitude = eventDetails.longitude
            }

            items.add(
                EventDetailsListItem.LocationListItem(
                    eventDetails, locOrigin.distanceTo(locDest)
                )
            )
        }

        // This index is where the first ticket row, or the empty row, is placed.
        viewModel.pendingTicketId = items.size
        // True when the packages are missing or there is at least one package
        viewModel.loaded = eventDetails.packages?.isNotEmpty() ?: true

        val experiencePackages = eventDetails.packages
        if (!experiencePackages.isNullOrEmpty()) {
            // Each package adds one ticket row, and only index 0 is flagged as the first ticket.
            experiencePackages.forEachIndexed { index, experiencePackage ->
                items.add(
                    EventDetailsListItem.TicketListItem(
                        experiencePackage, eventDetails.userCoins, firstTicket = index == 0
                    )
                )
            }
        } else {
            items.add(EventDetailsListItem.EmptyListItem)
        }

        val similarExperiencesListItem = EventDetailsListItem.SimilarExperiencesListItem()
        items.add(similarExperiencesListItem)
        // postValue hands the similar-events listing over together with the placeholder row it
        // belongs to; the listing request is tied to the view model's scope.
        resultData.postValue(
            similarExperiencesListItem to viewModel.eventsRepository.getSimilarEvents(
                eventId, viewModel.viewModelScope
            )
        )

        // The bag status is read right after the fetch call, and a divider is added only when the
        // count is above 0.
        EventDetailsViewModel.fetchBagStatus(viewModel)
        val bagStatus = viewModel.bagStatusSource.value

        if ((bagStatus?.count ?: 0) > 0) {
            items.add(EventDetailsListItem.DividerListItem)
        }
        // The success state is set before the rows are published.
        viewStateData.value = ViewState.LoadingSuccessful(null)
        bagItems.value = items
    }
}

/**
 * Marks each date of the event that already has a matching entry in the device calendar.
 */
private fun updateCalendarStatus(event: Event, viewModel: EventDetailsViewModel, resolver: ContentResolver) {
    // A date counts as in the calendar when at least one matching calendar event id is found.
    event.dates?.forEach { it.isInCalendar = viewModel.eventsRepository.findCalendarEventIds(it, resolver).isNotEmpty() }
}

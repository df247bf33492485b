/*
 * Adds a ticket to the user's bag for the event currently loaded in the view model, then emits the
 * bag entries that the add produced. Its type is a suspend function on a LiveDataScope, so it can
 * be passed straight in as the block of a liveData builder. It fills in the view model's cached
 * user name and phone, calls the repository, refreshes the bag status and then emits the entries.
 */
package com.telraren.events.details

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.EventLite
import com.telraren.events.model.EventTicket
import timber.log.Timber
import app.common.result.Result

class AddTicketsToBagAction(
    private val model: EventDetailsViewModel,
    private val ticket: EventTicket,
    private val quantity: Int
) : suspend (LiveDataScope<List<EventTicket>>) -> Unit {

    override suspend operator fun invoke(scope: LiveDataScope<List<EventTicket>>) {
        // With no event loaded it returns without emitting, so the returned LiveData never gets a
        // value.
        val event = model.eventLiveData.value ?: return

        val eventId = event.id
        val eventName = event.name ?: ""


        // The user info is reloaded when either field is missing; if that fetch fails, the empty
        // strings below are used instead.
        if (model.userName.isNullOrBlank() || model.userPhone.isNullOrBlank()) {
            EventDetailsViewModel.getUserInfo(model)
        }

        val name = model.userName ?: ""
        val phone = model.userPhone ?: ""

        val photo = event.photoUrl ?: event.media?.images?.firstOrNull()?.photoUrl
        val eventLite = EventLite(eventId, eventName, photo, event.mainExperience)

        // One (name, phone) pair is made for each unit of quantity, so every ticket is bought for
        // the current user; the ticket copy carries a lite form of the event.
        val result = model.telrarenRepository
                .addTicketToBag(
                    ticket.copy(event = eventLite),
                    List(quantity) { Pair(name, phone) }
                )

        when (result) {
            is Result.Success -> {
                Timber.d("Add package to bag success: $result")

                EventDetailsViewModel.fetchBagStatus(model)

                // newest matching tickets first
                val addedItems = result.data.packages.filter {
                    it.id == ticket.id &&
                            it.event?.id == eventId &&
                            it.buyFor?.name == name &&
                            it.buyFor?.phone == phone
                }.sortedByDescending { it.dateAdded }

                // The list is trimmed to the quantity. For example, quantity 2 with 5 matching
                // entries left over from earlier adds keeps only the two newest; fewer matches are
                // emitted as they are.
                val addedItemsSubList = if (addedItems.size > quantity) {
                    addedItems.subList(0, quantity)
                } else {
                    addedItems
                }

                scope.emit(addedItemsSubList)
                model.analyticsLogger.logAddedTickets(addedItemsSubList)
            }
            is Result.Error -> {
                Timber.e("Add package to bag failed: $result")
                // An empty list on failure looks the same as a success that matched nothing.
                scope.emit(listOf())
            }
        }
    }
}

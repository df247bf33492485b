/*
 * Records the contacts-permission answer on a friends row. When granted, it shows loading, redraws
 * the row and observes the view model's contacts event details for the row's event id through
 * ContactEventUpdater, which clears loading. When denied, it only clears loading and redraws.
 */
package com.telraren.events.details

internal class ContactsPermissionResultListener(
    private val item: EventDetailsListItem.FriendsListItem,
    private val fragment: EventDetailsFragment,
    private val position: Int,
) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        item.hasReadContactsPermission = isGranted
        if (isGranted) {
            item.isLoadingData = true
            fragment.adapter.notifyItemChanged(position)
            val viewModel = fragment.viewModel
            val eventId = item.event.id
            val liveData = viewModel.getContactsEventDetails(eventId)
            val owner = fragment.viewLifecycleOwner
            val observer = ContactEventUpdater(item, fragment, position)
            liveData.observe(owner, observer)
        } else {
            item.isLoadingData = false
            fragment.adapter.notifyItemChanged(position)
        }
    }
}

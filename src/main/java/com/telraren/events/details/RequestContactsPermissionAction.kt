/*
 * Asks for READ_CONTACTS for a friends row and routes the answer through a
 * ContactsPermissionResultListener stored on the fragment.
 */
package com.telraren.events.details

import android.Manifest
import com.telraren.extensions.hasContactsPermission

internal class RequestContactsPermissionAction(
    private val fragment: EventDetailsFragment,
    private val item: EventDetailsListItem.FriendsListItem,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        fragment.permissionCallback = ContactsPermissionResultListener(item, fragment, position)
        if (!fragment.requireActivity().hasContactsPermission()) {
            fragment.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 113)
        } else {
            // When the permission is already held, the stored listener is called directly with
            // true, so both paths end in the same handling.
            fragment.permissionCallback?.invoke(true)
        }
    }
}

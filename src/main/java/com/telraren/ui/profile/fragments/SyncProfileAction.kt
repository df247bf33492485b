package com.telraren.ui.profile.fragments

import com.telraren.db.entity.User

/**
 * Handles the action of requesting a profile sync again.
 *
 * @property fragment The ProfileEditFragment instance
 */
class SyncProfileAction(
    private val fragment: ProfileEditFragment,
    private val callback: (User) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The callback is forwarded unchanged; this action adds no handling of its own.
        fragment.requestSyncProfile(callback)
    }
}

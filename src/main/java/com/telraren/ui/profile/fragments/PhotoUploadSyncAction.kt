/*
 * Run after a successful profile update; it only asks the fragment to reload its data.
 */
package com.telraren.ui.profile.fragments

internal class PhotoUploadSyncAction(private val fragment: ProfileEditFragment) : () -> Unit {
    override fun invoke() {
        val fragment = fragment
        fragment.loadData()
    }
}

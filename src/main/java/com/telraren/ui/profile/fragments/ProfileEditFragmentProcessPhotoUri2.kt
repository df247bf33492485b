/*
 * Starts the upload of the three profile-photo files and passes each state to
 * PhotoUploadStateObserver while the fragment's view lifecycle lasts.
 */
package com.telraren.ui.profile.fragments

import androidx.lifecycle.Observer
import java.io.File

internal fun observeProfilePhotoUpload(
    fragment: ProfileEditFragment,
    thumbnail: File,
    medium: File,
    large: File
) {
    val upload = fragment.viewModel.uploadProfilePhoto(thumbnail, medium, large)
    val owner = fragment.viewLifecycleOwner
    val onUploaded = PhotoUploadStateObserver(fragment, thumbnail, medium, large)
    upload.observe(owner, Observer { onUploaded(it) })
}

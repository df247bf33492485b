package com.telraren.ui.profile.fragments

/**
 * Handles the action of opening the photo library for selecting a profile picture.
 *
 * @property fragment The ProfileEditFragment instance
 */
class OpenPhotoLibraryAction(private val fragment: ProfileEditFragment) : () -> Unit {
    override fun invoke() {
        // Wraps openPhotoLibrary so it can be passed as a function value.
        fragment.openPhotoLibrary()
    }
}

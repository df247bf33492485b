package com.telraren.ui.profile.fragments

/**
 * Handles the action of opening the camera.
 *
 * @property fragment The ProfileEditFragment instance
 */
class OpenCameraAction(private val fragment: ProfileEditFragment) : () -> Unit {
    override fun invoke() {
        // Wraps openCamera so it can be passed as a function value.
        fragment.openCamera()
    }
}

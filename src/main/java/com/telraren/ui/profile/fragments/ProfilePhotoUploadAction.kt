/*
 * Starts the three-size photo upload and watches its states with PhotoUploadStateObserver, tied to
 * the fragment's view lifecycle so observation stops when the view is destroyed.
 */
package com.telraren.ui.profile.fragments

import androidx.lifecycle.Observer
import java.io.File

internal class ProfilePhotoUploadAction(
    private val fragment: ProfileEditFragment,
    private val firstMedia: File?,
    private val secondMedia: File?,
    private val thirdMedia: File?,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            // All three files must be non-null here, or the !! throws NullPointerException; each
            // call, retries included, adds a new observer.
            viewModel.uploadProfilePhoto(
                smallFile = firstMedia!!,
                mediumFile = secondMedia!!,
                largeFile = thirdMedia!!,
            ).observe(
                viewLifecycleOwner,
                Observer(
                    PhotoUploadStateObserver(
                        fragment = fragment,
                        firstMedia = firstMedia,
                        secondMedia = secondMedia,
                        thirdMedia = thirdMedia,
                    ),
                ),
            )
        }
    }
}

package com.telraren.ui.profile.fragments

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Handles the result of taking a photo.
 *
 * @property fragment the fragment that owns the photo
 */
class TakeAPhotoResultHandler(
    private val fragment: ProfileEditFragment,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Processes the photo stored at the fragment's photo URI, if there is one.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike the picker handler, this stays on the caller's dispatcher. With no photoUri or no
        // resolved path, nothing happens.
        fragment.photoUri?.let { uri ->
            val context = fragment.requireContext()

            fragment.getFilePath(context, uri)?.let { imagePath ->
                fragment.processPhotoUri(File(imagePath))
            }
        }
    }

}

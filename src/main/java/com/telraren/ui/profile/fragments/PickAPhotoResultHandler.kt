/*
 * Resolves a picked image's URI to a file on the IO dispatcher and hands that file to the
 * fragment's photo processing.
 */
package com.telraren.ui.profile.fragments

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PickAPhotoResultHandler(
    private val result: ActivityResult,
    private val fragment: ProfileEditFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A result without an intent or data URI is ignored.
        result.data?.data?.let { uri ->
            withContext(Dispatchers.IO) {
                val context = fragment.requireContext()

                // A null path skips processing silently.
                fragment.getFilePath(context, uri)?.let { imagePath ->
                    fragment.processPhotoUri(File(imagePath))
                }
            }
        }
    }

}

/*
 * Reacts to photo-upload states from the view model. Success hides the second loader and syncs the
 * profile, passing the state on so the uploaded photo keys can be read afterwards. Errors hide the
 * loader and either offer a retry for a lost connection or show a generic dialog. The three files
 * are held only so a retry can rebuild the same upload.
 */
package com.telraren.ui.profile.fragments

import android.view.View
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import java.io.File

internal class PhotoUploadStateObserver(
    private val fragment: ProfileEditFragment,
    private val firstMedia: File?,
    private val secondMedia: File?,
    private val thirdMedia: File?,
) : (ViewState) -> Unit {
    override fun invoke(state: ViewState) {
        with(fragment) {
            when (state) {
                is ViewState.LoadingSuccessful -> {
                    binding.secondLoader.visibility = View.GONE
                    requestSyncProfile(
                        onSuccess = ProfilePhotoUploadedCallback(
                            state = state,
                            fragment = fragment,
                        ),
                    )
                }
                is ViewState.LoadingError -> {
                    binding.secondLoader.visibility = View.GONE
                    if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                        // The retry sends the same three files through a fresh upload.
                        showNoInternetConnection(
                            ProfilePhotoUploadAction(
                                fragment = fragment,
                                firstMedia = firstMedia,
                                secondMedia = secondMedia,
                                thirdMedia = thirdMedia,
                            ),
                        )
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                // Idle shows the loader; any other state leaves the view untouched.
                ViewState.Idle -> binding.secondLoader.visibility = View.VISIBLE
                else -> Unit
            }
        }
    }
}

package com.telraren.bag

import android.view.View
import androidx.lifecycle.Observer
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

// Lambda function to handle the result of fetchUserBag() API call in case of error, loading, or success
internal class FetchBagDataHandler(
    private val fragment: MyBagFragment, // Reference to the fragment to access UI components and state
    ): Function1<Resource<*>, Unit> {

    /**
     * Only toggles loading and shows error dialogs. The bag contents are not read from the result
     * here.
     */
    override// Callback function that takes the result state of the API call
    operator fun invoke(state: Resource<*>) {
        if (state is Resource.Error) {
            // If an error occurred, hide the loading animation and show an error message
            with(fragment.binding) {
                loadingAnimation.visibility = View.GONE

                when (state.errorType) {
                    BagErrorType.NetworkErrorReason -> fragment
                        .showGenericErrorDialog(null) // Show a generic error message dialog

                    // The retry reloads the whole bag, not just the failed part.
                    BagErrorType.ErrorKind -> fragment
                        .showNoInternetConnection(
                            RetryFetchBagData( // Provide retry logic
                                fragment // Pass the fragment for retry
                            )
                        )

                    else -> {
                        // Default case (no action)
                        Unit
                    }
                }
            }
        }

        else if(state is Resource.Loading<*>) {
            // Show the loading animation while waiting for the result
            fragment.binding.loadingAnimation.visibility = View.VISIBLE
        }
        else if(state is Resource.Success<*>) {
            // Data loaded, hide the loading animation
            fragment.binding.loadingAnimation.visibility = View.GONE
        }
    }
}

// Lambda function to handle the retry logic for fetching data from the API
internal class RetryFetchBagData(
    private val fragment: MyBagFragment
): Function0<Unit> {

    // On retry, we attempt to fetch bag data again
    operator override fun invoke() = with(fragment.viewModel) {
            // A new observer and handler are attached on each retry, so a repeated failure offers
            // retry again. Observation ends with the view lifecycle.
            fetchUserBag().observe(
            fragment.viewLifecycleOwner, // Use the fragment's lifecycle owner for observing changes
            Observer(
                FetchBagDataHandler(fragment) // Handle the result again with a new handler
            )
        )
    }
}

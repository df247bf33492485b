/*
 * Wraps onboarding-related API calls in safeApiCall and turns each HTTP response into a Result.
 * Every method builds a fresh API through ApiFactory, awaits the deferred response, and maps it to
 * Success or to an Error carrying an IOException. The policy, terms and content fetches need both
 * a successful status and a non-null body. Fetching onboarding content also refreshes the phone
 * prefixes through PhonePrefixesRepository.
 */
package com.telraren.ui.onboarding.repository

import com.telraren.models.onboarding.OnBoardingContentResponse
import com.telraren.repositories.BaseRepository
import content.TextContent
import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import java.io.IOException

/**
 * The prefixes repository is used only by getOnboarding.
 */
class OnBoardingRepository(
    private val phonePrefixesRepository: PhonePrefixesRepository
) :
    BaseRepository() {

    /**
     * Fetch on boarding policy.
     */

    suspend fun getOnBoardingPolicy(): Result<TextContent> {
        return safeApiCall(
            call = {
                val response = ApiFactory.createResourcesApi().getOnBoardingPolicyAsync().await()
                val content = response.body()

                if (response.isSuccessful && content != null) {
                    // A successful status with a null body still yields an Error.
                    Success(content)
                }
                else { Error(IOException("Error occurred during getting on boarding policy")) }
            },
            errorMessage = "Error occurred"
        )
    }

    /**
     * Fetch terms.
     */

    suspend fun getOnBoardingTerms(): Result<TextContent> {
        return safeApiCall(
            call = {
                val response = ApiFactory.createResourcesApi().getOnboardingTermsAsync().await()
                val content = response.body()

                if (response.isSuccessful && content != null) {
                    Success(content)
                }
                else { Error(IOException("Error occurred during getting on boarding terms")) }
            },
            errorMessage = "Error occurred"
        )
    }

    /**
     * Fetch onboarding content and refresh the phone prefixes.
     */

    suspend fun getOnboarding(): Result<List<OnBoardingContentResponse>> {
        // getPrefixes(true) skips the in-memory and database copies, so every onboarding fetch
        // also calls the prefix endpoint and stores the result. The onboarding content is returned
        // only if that prefix refresh also ends in Success.
        return safeApiCall(
            call = {
                val response = ApiFactory.createResourcesApi().getOnboardingContentAsync().await()
                val content = response.body()
                val phonePrefixes = phonePrefixesRepository.getPrefixes(true)

                if (response.isSuccessful && content != null && phonePrefixes is Success) {
                    Success(content)
                }
                else { Error(IOException("Error occurred during getting on boarding content")) }
            },
            errorMessage = "Error occurred"
        )
    }

    /**
     * Function to register firebase token in backend
     */
    suspend fun registerFirebaseToken(
        firebaseToken: String
    ): Result<Boolean> {
        return safeApiCall(
            call = {
                val response = ApiFactory.createUserApi().registerFirebaseTokenAsync(firebaseToken).await()

                if (response.isSuccessful) {
                    // Only the status code is checked and the body is ignored, so the result is
                    // either Success(true) or an Error.
                    Success(true)
                } else Error(IOException("Error occurred during sending firebase token."))
            },
            errorMessage = "Error occurred"
        )
    }
}

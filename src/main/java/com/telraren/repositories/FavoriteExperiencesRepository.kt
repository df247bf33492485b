/*
 * Fetches the experience types from the resources API and wraps the outcome in a Result. The call
 * is handed to safeApiCall along with a generic error message.
 */
package com.telraren.repositories

import com.telraren.events.model.ExperienceType
import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

class FavoriteExperiencesRepository : BaseRepository() {
    suspend fun getExperiencesWs(): Result<List<ExperienceType>> = safeApiCall(
        call = {
            val response = ApiFactory.createResourcesApi().getExperiencesAsync().await()
            val list = response.body()
		    if (response.isSuccessful && list != null)
			    Result.Success(list)
            else Result.Error(IOException("Error occurred during getting experiences"))
	    },
	    errorMessage = "Error occurred"
    )
}

package com.telraren.ui.onboarding.repository

import com.telraren.db.entity.PhonePrefix
import com.telraren.repositories.BaseRepository
import dao.PhonePrefixDao
import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import java.io.IOException

class PhonePrefixesRepository(private val prefixesDao: PhonePrefixDao) : BaseRepository() {

    /**
     * Local copy of the phone prefixes to reduce amount of DB calls
     */
    private var prefixes: List<PhonePrefix>? = null

    /**
     * Returns the phone prefixes from memory or the database, or fetches them from the server
     * when both are empty or the cache is ignored.
     */
    suspend fun getPrefixes(ignoreCache: Boolean): Result<List<PhonePrefix>> {
        // Lookup order is memory, then database, then server; an empty list at either level counts
        // as missing and falls through.
        if (!ignoreCache) {
            prefixes?.let { if (it.isNotEmpty()) return Success(it) }

            // The database result is not stored in prefixes, so later calls read the database
            // again until a server fetch succeeds.
            val cached = prefixesDao.getAllPrefixes()
            if (cached.isNotEmpty()) return Success(cached)
        }

        return when(val result =  safeApiCall(
            call = {
                val response =
                    ApiFactory.createResourcesApi().getPhonePrefixesAsync().await()
                val content = response.body()

                if (!response.isSuccessful || content == null) {
                    Error(IOException("Error occurred during getting phone prefixes"))
                } else {
                    prefixes = content
                    prefixesDao.insertAll(content)
                    Success(content)
                }
            },
            errorMessage = "Error occurred"
        )) {
            is Error -> {
                // The original failure is replaced by a generic message.
                Error(IOException("Failed to retrieve phone prefixes"))
            }

            is Success -> Success(result.data)
        }
    }
}

package com.telraren.ui.onboarding.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.result.Result
import com.telraren.db.entity.User

/**
 * Without forceRefresh the lookup goes memory, then database, then server; forceRefresh skips both
 * caches.
 */
// Room refuses the main thread, so the lookup runs on the IO dispatcher.
suspend fun AccountRepository.getUser(forceRefresh: Boolean): Result<User> = withContext(Dispatchers.IO) { when {
    forceRefresh.not() && cachedUser != null -> Result.Success(cachedUser!!)
    forceRefresh.not() -> {
        val userFromDb = userDao.loadUser()
        if (userFromDb != null) {
            // A database hit also fills the memory cache, so the next call skips the database.
            cachedUser = userFromDb
            Result.Success(userFromDb)
        } else {
            fetchAndCacheUser()
        }
    }
    else -> fetchAndCacheUser()
} }

// Loads the profile from the server, then caches it in memory and in the database.
private suspend fun AccountRepository.fetchAndCacheUser(): Result<User> =
    when (val result = safeApiCall({ getProfile() }, "Failed to retrieve user profile")) {
        is Result.Error -> result
        is Result.Success -> {
            cachedUser = result.data
            userDao.refresh()
            userDao.save(result.data)
            Result.Success(result.data)
        }
    }

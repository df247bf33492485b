/*
 * Fetches the current user's profile from the server. On a 2xx reply with a body, it copies four
 * fields into secure preferences, passes the user to userDao's refresh and save, and returns the
 * user.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.db.entity.User

suspend fun AccountRepository.getProfile(): Result<User> {
    val response = ApiFactory.createUserApi().getProfileAsync().await()
    with(response) {
        val user = body()
        return if (isSuccessful && user != null) {

            fun saveToPrefs(key: String, value: String) {
                SecurePrefsDataSource.instance.prefs.edit().putString(key, value)
                    .apply()
            }

            saveToPrefs("userName", user.username)
            // A null name, referral code or email is stored as an empty string, so every key is
            // written on each call and replaces the value from a previous profile.
            saveToPrefs("name", user.name ?: "")
            saveToPrefs("referralCode", user.referralCode ?: "")
            saveToPrefs("email", user.email ?: "")
            userDao.refresh()
            userDao.save(user)

            Result.Success(user)
        } else {
            Result.Error(Exception("Failed to retrieve user profile ${this.code()} ${this.body()}"))
        }
    }
}

package com.telraren.events.repo

import app.common.result.Result
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.ExperienceType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Sends ids of selected experience types to the server when logged in and stores
 * the types sorted by name. If all types are selected, the selection is cleared.
 */
internal suspend fun EventsRepository.persistExperienceTypes(
    types: List<ExperienceType>,
): Result<*> {
    var selected: List<Int>

    // Negative ids are left out of both the request and the stored list.
    val valid = types.filter { it.id > -1 }
    // An empty list also counts as all selected.
    val all = valid.all { it.selected }

    if (all) {
        selected = emptyList()

        // This changes the caller's objects, so they are also stored unselected.
        valid.forEach { it.selected = false }
    } else {
        selected = valid
            .filter { it.selected }
            .map { it.id }
    }

    val isLoggedIn = SecurePrefsDataSource.isLoggedIn()

    // Logged-out users get success with no request.
    val result =
        if (!isLoggedIn) Result.Success(Unit)
        else sendFavoriteExperiences(selected)

    val token = object : TypeToken<List<ExperienceType>?>() {}

    val sorted = valid.sortedWith(NameComparator())

    val gson = Gson()
    val data = gson.toJson(sorted, token.type)

    // Stored even when the request failed; that failure is still returned.
    userFiltersDao.updateExperienceTypes(data)

    return result
}

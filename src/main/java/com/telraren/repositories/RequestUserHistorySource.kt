package com.telraren.repositories

/**
 * Delegates straight to getPhotoUrl.
 */
suspend fun TelrarenRepository.requestUserHistorySource(scope: String) = getPhotoUrl(scope)

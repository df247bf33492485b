package com.telraren.repositories

/**
 * Delegates straight to getPhotoUrl; a null scope is passed through unchanged.
 */
suspend fun TelrarenRepository.requestUserHistorySource(scope: String?) = getPhotoUrl(scope)

package com.telraren.repositories

// Loader handed to the user purchases source factory
suspend fun TelrarenRepository.loadUserPurchasesPage(pageKey: String) = getPhotoUrl(pageKey)

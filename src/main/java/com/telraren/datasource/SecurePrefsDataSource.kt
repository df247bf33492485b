package com.telraren.datasource

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import com.telraren.PassesApplication

/**
 * Keys are encrypted with AES256-SIV, which is deterministic so the same key always maps to the
 * same entry; values use AES256-GCM.
 */
class SecurePrefsDataSource(application: PassesApplication) {
    private val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        "secureTelraren",
        "mainKeyTelraren",
        application,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    companion object {
        // One shared instance, built from PassesApplication.instance on first access.
        val instance: SecurePrefsDataSource by lazy { SecurePrefsDataSource(PassesApplication.instance) }
        // Missing values read as an empty string, never null.
        val accessKey: String
            get() = instance.preferences.getString(
                "accessKey",
                ""
            ) ?: ""
        val phoneNumber: String
            get() = instance.preferences.getString(
                "phoneNumber",
                ""
            ) ?: ""
        val referralCode: String
            get() = instance.preferences.getString(
                "referralCode",
                ""
            ) ?: ""
        val refreshKey: String
            get() = instance.preferences.getString(
                "refreshKey",
                ""
            ) ?: ""
        val userName: String
            get() = instance.preferences.getString(
                "userName",
                ""
            ) ?: ""
        // Depends only on a non-blank refresh key; the access key is not checked.
        val isLoggedIn: Boolean
            get() = refreshKey.isNotBlank()
    }
}

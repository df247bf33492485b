/*
 * Opens an encrypted SharedPreferences file and exposes the stored login values, namely the
 * tokens, user name, phone number and referral code, through a lazily created singleton. Every
 * companion read goes through that singleton's preferences and yields an empty string when the key
 * is absent. Login status depends only on the refresh key. SecurePrefsAccessors is the only
 * writer, and it writes only the two tokens.
 */
package com.telraren.datasource

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import com.telraren.PassesApplication

class SecurePrefsDataSource(application: PassesApplication) {
    /**
     * The file and key are set up in the constructor, with the first argument naming the file and
     * the second the master key alias. Key names use deterministic AES256-SIV, so a given name
     * maps to the same stored entry on every lookup, and values use AES256-GCM.
     */
    internal val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        "secureTelraren",
        "mainKeyTelraren",
        application,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // The same preferences under the names callers use; the user id is the stored userName.
    val prefs: SharedPreferences get() = preferences
    val sharedPreferences: SharedPreferences get() = preferences
    /**
     * Reads through the companion singleton, not through this object's own preferences.
     */
    fun getUserId(): String = userName

    companion object {
        /**
         * by lazy creates the instance once, synchronized across threads, using
         * PassesApplication.instance at first access.
         */
        val instance: SecurePrefsDataSource by lazy { SecurePrefsDataSource(PassesApplication.instance) }
        /**
         * Each property getter gets a JVM name ending in Value, so it does not clash with the
         * getX() functions declared below.
         */
        @get:JvmName("accessKeyValue")
        val accessKey: String
            get() = instance.preferences.getString(
                "accessKey",
                ""
            ) ?: ""
        @get:JvmName("phoneNumberValue")
        val phoneNumber: String
            get() = instance.preferences.getString(
                "phoneNumber",
                ""
            ) ?: ""
        @get:JvmName("referralCodeValue")
        val referralCode: String
            get() = instance.preferences.getString(
                "referralCode",
                ""
            ) ?: ""
        @get:JvmName("refreshKeyValue")
        val refreshKey: String
            get() = instance.preferences.getString(
                "refreshKey",
                ""
            ) ?: ""
        @get:JvmName("userNameValue")
        val userName: String
            get() = instance.preferences.getString(
                "userName",
                ""
            ) ?: ""
        /**
         * True when the refresh key has any non-blank character. A stored value of only spaces
         * reads as logged out, and the access key plays no part.
         */
        @get:JvmName("isLoggedInValue")
        val isLoggedIn: Boolean
            get() = refreshKey.isNotBlank()

        // The values above as the functions callers call.
        fun isLoggedIn(): Boolean = isLoggedIn
        fun isUserLoggedIn(): Boolean = isLoggedIn
        fun getUserName(): String = userName
        fun userId(): String = userName
        fun getReferralCode(): String = referralCode
        fun getPhoneNumber(): String = phoneNumber
        fun phoneNumber(): String = phoneNumber
        fun getAccessKey(): String = accessKey
        fun getRefreshKey(): String = refreshKey
    }

    /**
     * The login values under the names the token code uses. Setting accessKey or refreshKey stores
     * the new token.
     */
    object SecurePrefsAccessors {
        @get:JvmName("isLoggedInValue")
        val isLoggedIn: Boolean
            get() = Companion.isLoggedIn
        @JvmStatic
        fun isLoggedIn(): Boolean = isLoggedIn
        /**
         * apply() updates the in-memory map at once and writes the file later, so a following get
         * sees the new value. Assigning an empty refreshKey makes isLoggedIn false.
         */
        var accessKey: String
            get() = Companion.accessKey
            set(value) = instance.preferences.edit().putString("accessKey", value).apply()
        var refreshKey: String
            get() = Companion.refreshKey
            set(value) = instance.preferences.edit().putString("refreshKey", value).apply()
    }
}

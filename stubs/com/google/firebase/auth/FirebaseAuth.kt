// Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served): keeps one signed-in
// user per FirebaseApp in memory. signInWithCustomToken takes the uid from the token's "uid" claim
// (or the whole token when it is not a JWT); no sign-in service is contacted.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        require(token.isNotEmpty()) { "Given String is empty or null" }
        val user = FirebaseUser(uidOf(token), null)
        currentUser = user
        return TaskCompletionSource<AuthResult>().apply { setResult(object : AuthResult { override val user = user }) }.task
    }

    fun signOut() {
        currentUser = null
    }

    private fun uidOf(token: String): String {
        val parts = token.split('.')
        if (parts.size == 3) {
            val claims = runCatching { String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)) }.getOrNull()
            Regex("\"uid\"\\s*:\\s*\"([^\"]*)\"").find(claims ?: "")?.let { return it.groupValues[1] }
        }
        return token
    }

    companion object {
        private val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth() } }
    }
}

class FirebaseUser internal constructor(val uid: String, val displayName: String?)

interface AuthResult {
    val user: FirebaseUser?
}

package com.telraren

import com.google.gson.JsonPrimitive
import com.telraren.datasource.SecurePrefsDataSource.SecurePrefsAccessors
import com.telraren.firebase.TelrarenMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A12 (the session kept authorised) and A13 (the push token reaches the backend). */
@RunWith(AppTestRunner::class)
class SessionTest {
    private val server = AppStart.server()
    private val phone = "+14155550123"

    @After
    fun stop() = server.stop()

    /** A signed-in user whose access token has run out while the app was closed. */
    private fun signedInWithExpiredToken() {
        server.accounts.create(phone, "secret12", "Ada")
        val ttl = server.accounts.accessTtlMillis
        server.accounts.accessTtlMillis = -1
        AppStart.returningUser(server, phone)
        server.accounts.accessTtlMillis = ttl
    }

    @Test
    fun `A12 an expired access token is refreshed and the call goes through`() {
        signedInWithExpiredToken()
        val expired = SecurePrefsAccessors.accessKey
        val activity = AppStart.launch()
        AppStart.waitFor("the tabs") { activity.destination() == R.id.homeFragment }
        AppStart.waitFor("a new access token") { SecurePrefsAccessors.accessKey != expired }
        assertEquals(true, SecurePrefsAccessors.isLoggedIn)
    }

    @Test
    fun `A12 a refused refresh logs the user out`() {
        server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        // The session runs out and the server no longer honours its refresh token; the next call is refused.
        SecurePrefsAccessors.accessKey = "expired"
        SecurePrefsAccessors.refreshKey = "revoked"
        Robolectric.buildService(TelrarenMessagingService::class.java).create().get().onNewToken("push-token-2")
        AppStart.waitFor("the logout") { !SecurePrefsAccessors.isLoggedIn }
    }

    @Test
    fun `A13 a new push token is registered for the signed-in account`() {
        server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        AppStart.launch()
        Robolectric.buildService(TelrarenMessagingService::class.java).create().get().onNewToken("push-token-1")
        AppStart.waitFor("the token on the server") { server.accounts.find(phone).get("pushToken") != null }
        assertEquals(JsonPrimitive("push-token-1"), server.accounts.find(phone).get("pushToken"))
    }
}

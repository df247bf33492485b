package com.telraren.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class RequestSignerTest {

    @Before
    fun clearCache() {
        RequestSigner.cachedSignature = null
        RequestSigner.expiresAt = 0
    }

    @Test
    fun signatureCarriesExpiryAndIsReusedUntilItExpires() {
        val first = RequestSigner.buildSignature(1_000_000_000L)
        assertTrue(first, Regex("app=your-app-id;ts=1000060000;sig=[0-9A-F]{32};").matches(first))
        assertEquals(first, RequestSigner.buildSignature(1_000_059_999L))

        val renewed = RequestSigner.buildSignature(1_000_060_000L)
        assertNotEquals(first, renewed)
        assertTrue(renewed, renewed.contains("ts=1000120000;"))
    }
}

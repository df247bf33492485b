/*
 * Builds a request signature string from app, timestamp and MD5 fields, and keeps it in shared
 * mutable state for one minute. The embedded ts value is the expiry time, not the call time. That
 * same value also picks which slices of a fixed key string go into the digest.
 */
package com.telraren.utils

import java.security.MessageDigest
import java.util.Locale

object RequestSigner {

    @JvmField
    var cachedSignature: String? = null

    @JvmField
    var expiresAt: Long = 0

    @JvmStatic
    fun buildSignature(timestamp: Long?): String {
        val now = timestamp ?: System.currentTimeMillis()
        // A null timestamp falls back to the clock; the also block stores whichever value is
        // returned, cached or new.
        return cachedSignature?.takeIf { now < expiresAt } ?: buildString {
            append("app=your-app-id;")
            // Set before ts is appended, so ts carries now plus 60000.
            expiresAt = now + 60 * 1000L
            append("ts=$expiresAt;")
            // For example, expiresAt = 25 days plus 7000 ms gives dayOffset 5 and secondOffset 7,
            // so the slices are [0,15), [15,27) and from 27 on.
            val dayOffset = (expiresAt / 86400000L % 20L).toInt()
            val secondOffset = (expiresAt / 1000L % 20L).toInt()
            // Upper-case hex MD5 of the timestamp mixed with slices of the secret and the app id
            append(
                "sig=" + MessageDigest.getInstance("MD5").digest(
                    String(
                        ("$expiresAt${"SIGNING_SECRET_PLACEHOLDER_0123456789012345678901234567890123456789012345".substring(0, 10 + dayOffset)}" +
                                "${"your-app-id".lowercase(Locale.ROOT)}" +
                                "${"SIGNING_SECRET_PLACEHOLDER_0123456789012345678901234567890123456789012345".substring(10 + dayOffset, 15 + dayOffset + secondOffset)}" +
                                "$expiresAt${"SIGNING_SECRET_PLACEHOLDER_0123456789012345678901234567890123456789012345".substring(15 + dayOffset + secondOffset)}")
                            .toByteArray()
                    ).toByteArray()
                ).joinToString("", transform = HexFormatter).uppercase(Locale.ROOT) +
                        ";"
            )
        }
            .also { cachedSignature = it }
    }
}

/*
 * Holds one lazily created Amplitude client in the companion, built from a string-resource key and
 * the application instance, plus event options carrying a fixed app version.
 */
package com.telraren.analytics

import com.amplitude.android.Configuration
import com.amplitude.core.events.EventOptions
import com.amplitude.android.Amplitude
import com.telraren.PassesApplication
import com.telraren.R

class AmplitudeEventLogger {

    val config = EventOptions().apply {
        appVersion = "1.3.5"
    }

    companion object {
        val amplitude: Amplitude by lazy {
            Amplitude(Configuration(PassesApplication.instance.getString(R.string.amplitude_api_key), PassesApplication.instance))
        }
    }
}

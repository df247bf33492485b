package com.telraren.analytics

import analyticsoptions.AmplitudeConfig
import analyticssetup.AmplitudeConfiguration
import com.amplitude.android.Amplitude
import com.telraren.PassesApplication

class AmplitudeEventLogger {

    val config = AmplitudeConfig().apply {
        version = "1.3.5"
    }

    companion object {
        /**
         * Created on first use, which must follow PassesApplication.onCreate since instance is
         * read here.
         */
        val logger: Amplitude by lazy {
            Amplitude(AmplitudeConfiguration(PassesApplication.instance))
        }
    }
}

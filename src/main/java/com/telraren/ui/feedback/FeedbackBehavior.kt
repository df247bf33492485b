package com.telraren.ui.feedback

import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import app.common.result.DefaultEnvironment

enum class FeedbackBehavior(
    val minutesInAppBeforePrompt: Long,
    val askMeLaterDelayHours: Long,
    val doNotAskAgainDelayDays: Long
) {
    /**
     * PROD prompts after 3 minutes, waits 720 hours (30 days) after ask-later and 90 days after
     * do-not-ask.
     */
    PROD(3, 30 * 24, (3 * 30).toLong()),
    DEV_STAGING(0, 1, 1);

    val minAppLaunches: Int = 3 // Minimum app launches before prompt

    companion object {
        fun current(): FeedbackBehavior {
            val default = DefaultEnvironment.environment.name
            // valueOf throws if the stored string is not an TelrarenEnvironment name. A missing key
            // falls back to the default environment.
            val env = TelrarenEnvironment.valueOf(
                PreferencesManager.ePassesPrefs.getString(
                    "app_environment",
                    default
                ) ?: default
            )
            return when (env) {
                TelrarenEnvironment.PROD -> PROD
                TelrarenEnvironment.STAGING, TelrarenEnvironment.LOCAL -> DEV_STAGING
            }
        }
    }
}

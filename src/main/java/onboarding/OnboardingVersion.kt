package onboarding

import com.google.gson.annotations.SerializedName

data class OnboardingVersion(@SerializedName("version") val version: Int? = null)

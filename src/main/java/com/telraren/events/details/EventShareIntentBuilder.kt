/*
 * Builds a shareable deep link for an event and passes it to Branch to create a short URL, which
 * reaches intentData through MediaItem. build first launches a referral notification in the view
 * model's scope when a referral code exists; this coroutine is not awaited. It then composes an
 * https URL carrying the event id and referral code. That URL is wrapped in a
 * BranchUniversalObject with a random identifier and a shortened description, and the desktop URL
 * is added from the stored environment.
 */
package com.telraren.events.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.result.DefaultEnvironment
import sharing.MediaItem
import com.telraren.ui.onboarding.repository.notifyReferral
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Builds the share intent for an event.
 */
internal class EventShareIntentBuilder(
    private val viewModel: EventDetailsViewModel,
    private val eventId: String,
    private val title: String,
    private val description: String,
    private val context: Context,
    private val intentData: MutableLiveData<Intent>
) {

    fun build() {
        val referralCode = SecurePrefsDataSource.getReferralCode()

        viewModel.viewModelScope.launch {

            if (referralCode.isNotEmpty()) {
                // The id comes from the loaded event in the view model, not from the eventId
                // field, and is 0 when no event is loaded.
                val configEventId = viewModel.eventLiveData.value?.id?.toInt() ?: 0
                viewModel.accountRepository.notifyReferral(
                    configEventId, referralCode
                )
            }
        }

        val deeplinkUrlBuilder = Uri.Builder()
        deeplinkUrlBuilder.scheme("https")
        deeplinkUrlBuilder.authority("app.links.example")
        deeplinkUrlBuilder.path("eventDetails")
        // Appending an empty segment ends the path with a slash before the query string.
        deeplinkUrlBuilder.appendPath("")
        deeplinkUrlBuilder.appendQueryParameter("eventId", eventId)
        // The referralCode parameter is appended whether or not the code is empty.
        deeplinkUrlBuilder.appendQueryParameter("referralCode", referralCode)
        val deeplinkUrl = deeplinkUrlBuilder.toString()
        val universalObject = BranchUniversalObject().apply {
            // A fresh random UUID gives each share its own canonical identifier.
            setCanonicalIdentifier(UUID.randomUUID().toString())
            setCanonicalUrl(deeplinkUrl)
            setTitle(title)
            setContentDescription(description.run {
                // Longer descriptions keep their first 250 characters plus "..."; e.g. 300
                // characters become 253.
                if (this.length > 250) {
                    "${this.substring(0, 250)}..."
                } else {
                    this
                }
            })
            setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
            setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
        }
        val linkProperties = LinkProperties()
        // The deeplink control parameter carries the full URL built above.
        linkProperties.addControlParameter("deeplink", deeplinkUrl)

        // The stored environment name falls back to the default environment
        val defaultEnvironment = DefaultEnvironment.value.name
        // valueOf throws IllegalArgumentException if the stored name matches no TelrarenEnvironment
        // constant.
        val environmentName = PreferencesManager.ePassesPrefs.getString("app_environment", defaultEnvironment)
        linkProperties.addControlParameter(
            "\$desktop_url",
            TelrarenEnvironment.valueOf(environmentName ?: defaultEnvironment).getDesktopUrl()
        )

        // MediaItem gets intentData and is passed as the short-URL callback.
        val branchShareSheetBuilder = MediaItem(description, intentData, title)

        // Short URL creation finishes asynchronously, so the intent reaches intentData only after
        // build has returned.
        universalObject.generateShortUrl(
            context,
            linkProperties,
            branchShareSheetBuilder
        )
    }
}

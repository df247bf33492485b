/*
 * Drops deprecated AppEvent objects from an outgoing batch. loadDeprecatedEvents parses the JSON
 * in the fetched settings' sdkUpdateMessage. It puts flagged names into deprecatedEvents and
 * records the other entries in events. filterEvents then removes each event whose l value is in
 * that set. All this state sits in the companion object, so every caller shares it. Nothing is
 * removed until enabled is true and a load has filled the set.
 */
package analytics2

import androidx.annotation.RestrictTo
import app.analytics.AnalyticsFlags
import app.errors.ErrorReporter
import app.facebook.graph.FeatureManager2
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DeprecatedEventFilter private constructor() {

    class DeprecatedEvent(val eventName: String, var params: List<String>)

    companion object {
        val instance: DeprecatedEventFilter = DeprecatedEventFilter()
        /**
         * Starts false, and filterEvents returns without touching the list until something sets it
         * to true.
         */
        var enabled = false
        val events = mutableListOf<DeprecatedEvent>()
        val deprecatedEvents = hashSetOf<String>()

        @JvmStatic
        fun filterEvents(eventsToSend: ArrayList<AppEvent>) {
            if (ErrorReporter.isDisabled(DeprecatedEventFilter::class.java)) {
                return
            }
            try {
                if (!enabled) return
                // Removing through the iterator is required; removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                val iterator = eventsToSend.iterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (deprecatedEvents.contains(event.l)) {
                        iterator.remove()
                    }
                }
            } catch (e: Throwable) {
                ErrorReporter.handleThrowable(DeprecatedEventFilter::class.java, e)
            }
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (ErrorReporter.isDisabled(this)) return
        try {
            // A null result leaves both collections as they were.
            val settings = FetchedAppSettingsManager.f(AnalyticsFlags.getApplicationId(), false) ?: return
            settings.sdkUpdateMessage?.let { message ->
                if (message.isNotEmpty()) {
                    val result = JSONObject(message)
                    events.clear()
                    // For example, {"A": {"is_deprecated_event": true}, "B": {"deprecated_param":
                    // [...]}} adds A to deprecatedEvents and appends DeprecatedEvent B with the
                    // parsed params. A value that is not a JSON object makes getJSONObject throw,
                    // which stops the loop at that key.
                    result.keys().forEach { key ->
                        result.getJSONObject(key).takeIf { it != null }?.let {
                            if (it.optBoolean("is_deprecated_event")) {
                                deprecatedEvents.add(key)
                            } else {
                                DeprecatedEvent(key, mutableListOf()).also { event ->
                                    it.optJSONArray("deprecated_param")?.let { arr ->
                                        event.params = FeatureManager2.parseDeprecatedParams(arr)
                                    }
                                    events.add(event)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (e: Throwable) {
            ErrorReporter.handleThrowable(this, e)
        }
    }

}

/*
 * Dagger factory that builds a new AnalyticsEventTracker on every get. It combines the provided
 * PurchaseTracker and AmplitudeEventLogger with a newly created FirebaseAnalyticsHelper, and
 * caches nothing between calls.
 */
package app.datasource

import analytics3.AnalyticsEventTracker
import analytics3.FirebaseAnalyticsHelper
import analytics3.PurchaseTracker
import com.telraren.analytics.AmplitudeEventLogger
import dagger.internal.Factory
import javax.inject.Provider

class EventTrackerProvider(
    private val module: DataSourceModule,
    private val facebookEventsModuleProvider: Provider<PurchaseTracker>,
    private val loggerProvider: Provider<AmplitudeEventLogger>
) : Factory<AnalyticsEventTracker> {
    override fun get() = AnalyticsEventTracker(
        facebookEventsModuleProvider.get(),
        loggerProvider.get(),
        FirebaseAnalyticsHelper())
}

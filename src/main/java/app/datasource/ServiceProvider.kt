/*
 * Dagger factory that chooses by index. Index 0 wraps a Facebook AppEventsLogger for the provided
 * Context in a PurchaseTracker. Index 1 returns the userDao, checked for null. Any other index
 * builds a ContactsDataSourceImpl from the Context. Each call to get builds a new object for
 * indexes 0 and 2.
 */
package app.datasource

import analytics3.PurchaseTracker
import android.content.Context
import com.telraren.contacts.datasource.ContactsDataSourceImpl
import com.telraren.db.AppDatabase
import com.facebook.appevents.AppEventsLogger
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ServiceProvider(
    private val instanceModule: Any,
    private val contextProvider: Provider<*>,
    private val index: Int
) : Factory<Any> {
    override fun get(): Any = when (index) {
        0 -> PurchaseTracker(AppEventsLogger.newLogger(contextProvider.get() as Context))
        1 -> Preconditions.checkNotNullFromProvides((contextProvider.get() as AppDatabase).userDao())
        else -> {
           ContactsDataSourceImpl(contextProvider.get() as Context)
        }
    }
}

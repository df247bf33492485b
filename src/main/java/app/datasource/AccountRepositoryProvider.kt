/*
 * Dagger factory whose result depends on index. Index 0 returns the database's phonePrefixDao,
 * checked for null. Any other index casts the provider's value to UserDao and wraps it in a new
 * AccountRepository.
 */
package app.datasource

import app.dao.UserDao
import com.telraren.db.AppDatabase
import com.telraren.ui.onboarding.repository.AccountRepository
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class AccountRepositoryProvider(
    private val module: DatabaseModule,
    private val databaseProvider: Provider<*>,
    private val index: Int
) : Factory<Any> {
    override fun get(): Any = when (index) {
        0 -> Preconditions.checkNotNullFromProvides((databaseProvider.get() as AppDatabase).phonePrefixDao())
        else -> AccountRepository((databaseProvider.get() as UserDao))
    }
}

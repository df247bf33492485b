package app.datasource

import com.telraren.db.AppDatabase
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class  DaoProvider(
    private val module: DatabaseModule,
    private val databaseProvider: Provider<*>,
    private val index: Int
) : Factory<Any> {
    /**
     * Index 0 gives bannerDao, any other index userLocationDao; the provider must yield an
     * AppDatabase.
     */
    override fun get(): Any = when (index) {
        0 -> Preconditions.checkNotNullFromProvides((databaseProvider.get() as AppDatabase).bannerDao())
        else -> Preconditions.checkNotNullFromProvides((databaseProvider.get() as AppDatabase).userLocationDao())
    }
}

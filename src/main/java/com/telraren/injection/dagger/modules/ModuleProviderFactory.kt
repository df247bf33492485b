/*
 * Acts as a Dagger factory that uses kind to choose what get builds from the injected context.
 * Kind 0 builds a Room database, and any other value builds a PrefsDataSource.
 */
package com.telraren.injection.dagger.modules

import android.content.Context
import androidx.room.Room
import com.telraren.datasource.PrefsDataSource
import com.telraren.db.AppDatabase
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ModuleProviderFactory(
    private val source: Any,
    private val contextProvider: Provider<Context>,
    private val kind: Int
) : Factory<Any> {

    companion object {
        const val ROOM_DATABASE_KIND = 0
    }

    override fun get(): Any {
        val context = contextProvider.get()

        return when (kind) {
            // Each call builds a new database instance. When no migration matches a version
            // change, Room recreates the tables. A coroutine on the IO dispatcher clears the
            // banner, ticket and user location tables after the instance has already been
            // returned.
            ROOM_DATABASE_KIND -> Room.databaseBuilder(context, AppDatabase::class.java, "passes-app-database")
                .fallbackToDestructiveMigration()
                .build().also { db ->
                    GlobalScope.launch(Dispatchers.IO) {
                        db.bannerDao().deleteAll()
                        db.ticketDao().deleteAll()
                        db.userLocationDao().deleteAll()
                    }
                }
        // Any other kind provides the preferences data source.
        else -> PrefsDataSource(context)
        }
    }
}

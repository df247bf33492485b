/*
 * Opens the private "epasses" preferences at startup and shares them through a static lateinit
 * field that the other initializers read.
 */
package com.telraren.init

import android.content.Context
import android.content.SharedPreferences
import androidx.startup.Initializer

class PreferencesManager : Initializer<Unit> {

    companion object {
        /**
         * Reading it before create has run throws.
         */
        lateinit var ePassesPrefs: SharedPreferences
    }

    override fun create(context: Context) {
        ePassesPrefs = context.getSharedPreferences("epasses", Context.MODE_PRIVATE)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}

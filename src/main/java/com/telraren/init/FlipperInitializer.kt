package com.telraren.init

import android.content.Context
import androidx.startup.Initializer

class FlipperInitializer : Initializer<Unit> {
    /**
     * Intentionally empty. TelrarenStartupInitializer still lists it as a dependency.
     */
    override fun create(context: Context) {
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}

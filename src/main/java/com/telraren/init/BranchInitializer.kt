package com.telraren.init

import android.content.Context
import androidx.startup.Initializer
import io.branch.referral.Branch

class BranchInitializer : Initializer<Unit> {
    /**
     * Creates the Branch instance that MainActivity's sessions and deep links use.
     */
    override fun create(context: Context) {
        Branch.getAutoInstance(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
